/*
 * Checks the settings' sensors button and how accelerometer and magnetometer readings tilt the
 * table, using Robolectric's sensor shadows. Both sensors are added to the shadow SensorManager
 * before the activity is built. The button does nothing until a reading has arrived; the first
 * reading applies the saved choice, off by default. Once on, readings change TiltView.pitchOffset,
 * which tiltLayer.update copies into the camera state; switching off through the label leaves the
 * offset where it was.
 */
package com.elvetra.cardgame.gui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.DrawableIds;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.gui.table.TiltView;
import com.elvetra.cardgame.util.Prefs;
import com.elvetra.tablanet.gui.GuiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Job: the settings' sensors button and the table tilt that the sensor readings drive. */
@RunWith(RobolectricTestRunner.class)
public class TiltTest {
	/**
	 * Shadow of the application's SensorManager; feed sends its events to every listener
	 * registered there.
	 */
	private ShadowSensorManager sensors;
	private Sensor accelerometer;
	private Sensor magnetometer;

	/** Readings of a device held upright, tipped back by the given angle (degrees). */
	private void feed(int events, double tipped) {
		float g = 9.81f;
		// Each round sends one accelerometer event, then one magnetometer event. Gravity splits by
		// the tip angle t into y = g·cos t and z = g·sin t: at 60° that is about 4.9 and 8.5, at
		// 20° about 9.2 and 3.4. The magnetic reading stays (0, 20, -40), so only the tilt differs
		// between calls.
		for (int i = 0; i < events; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 0, (float) (g * Math.cos(Math.toRadians(tipped))),
							(float) (g * Math.sin(Math.toRadians(tipped))) }).build());
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
					.setValues(new float[] { 0, 20, -40 }).build());
		}
	}

	@Test
	public void buttonTurnsTiltOnAndOffAndReadingsTiltTheTable() {
		SensorManager manager = (SensorManager) CardApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(manager);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetometer);
		GuiActivity activity = Robolectric.buildActivity(GuiActivity.class).setup().get();
		ImageButton button = (ImageButton) activity.findViewById(ViewIds.sensors_btn);
		TextView label = (TextView) activity.findViewById(ViewIds.sensors_status_text);
		// Read straight from the controller's tilt layer, so the test sees the offset the readings
		// set.
		TiltView tilt = CardApp.getController().tiltLayer.tiltView;

		// No reading yet: the button does nothing.
		assertEquals("Unavailable", label.getText().toString());
		// With no reading yet the status stays "Unavailable" and the click changes nothing.
		button.performClick();
		assertEquals("Unavailable", label.getText().toString());

		// The first reading takes the saved choice, off by default; off, readings move nothing.
		feed(10, 60);
		assertEquals("Sensors off", label.getText().toString());
		assertEquals(0f, tilt.pitchOffset, 0f);

		// Turning on changes the label, the button's drawable and the saved preference together.
		button.performClick();
		assertEquals("Sensors on", label.getText().toString());
		assertEquals(DrawableIds.sensors_on, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertTrue(Prefs.isSensorsEnabled());
		feed(10, 60);
		float pitch = tilt.pitchOffset;
		assertTrue(pitch != 0f);
		// The GL thread hands the tilt to the camera.
		CardApp.getController().tiltLayer.update();
		// A delta of 0 demands that the camera holds the very same float as the TiltView.
		assertEquals(pitch, CardApp.getController().renderState.cameraState.pitchOffset, 0f);

		// The status label toggles too, the same way the button does.
		label.performClick();
		assertEquals("Sensors off", label.getText().toString());
		assertEquals(DrawableIds.sensors_off, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertFalse(Prefs.isSensorsEnabled());
		// Readings at a different angle, 20°, would move the offset if they were applied; it must
		// stay at the 60° value.
		feed(10, 20);
		assertEquals(pitch, tilt.pitchOffset, 0f);
	}
}
