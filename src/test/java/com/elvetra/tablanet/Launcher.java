package com.elvetra.tablanet;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.elvetra.tablanet.gui.GuiActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host as a device would (README: "Start the app"), not a test: surefire
 * leaves it out unless asked for by name. Keeps the main looper running for launcher.seconds,
 * prints the texts of the visible views and saves the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void launch() throws Exception {
		GuiActivity activity = Robolectric.buildActivity(GuiActivity.class).setup().get();
		AppDriver.createSurface(activity, 1280, 800);
		// The run time comes from the system property launcher.seconds, with 5 s if it is unset.
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("launcher.seconds", 5);
		while (System.currentTimeMillis() < end) {
			// 100 ms of looper time per 100 ms of sleep, so the looper roughly keeps up with real
			// time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		View window = activity.getWindow().getDecorView();
		// Measured and laid out at the surface's size before the texts are read and the window is
		// drawn.
		window.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 1280, 800);
		System.out.println("Visible texts:");
		for (String text : AppDriver.texts(window)) {
			System.out.println("  " + text);
		}
		// NATIVE graphics mode is what makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the window: " + file.getAbsolutePath());
	}
}
