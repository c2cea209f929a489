package com.elvetra.cardgame.gui.scene;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.gui.TextureProgram;
import com.elvetra.cardgame.gui.animation.Animator;
import com.elvetra.cardgame.gui.table.SeatInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Everything the renderer needs per frame: camera, projection, light, the shared quads, the
 * animator and the shader program.
 */
public class RenderState {
	/** floats per vertex: position 3, normal 3, texture 2 */
	public static final int STRIDE = 8;
	/** card half width and half height */
	public static final float CARD_W = 0.7f, CARD_H = 1.0f;
	/**
	 * Table half size; the table quad spans -10..10.
	 */
	public static final float TABLE_SIZE = 10f;

	public static class Camera {
		public float[] viewMatrix = new float[16];
		public float[] projectionMatrix = new float[16];
		public int width, height;

		public Camera() {
			Matrix.setIdentityM(viewMatrix, 0);
			Matrix.setIdentityM(projectionMatrix, 0);
		}
	}

	/**
	 * The camera orbits the table centre: pitch degrees above the table, yaw around it (0 = behind
	 * seat 0), distance away; tilt offsets come from the device sensors.
	 */
	public static class CameraState {
		/**
		 * These volatile fields are read without a lock. dirty tells the GL thread to rebuild the
		 * view matrix.
		 */
		public volatile boolean dirty = true;
		/**
		 * fromAngle and toAngle are pitches for a swing; targetAngle is a yaw, used by seatOnPlace
		 * and by a reset.
		 */
		public float fromAngle = Angles.CENTER_ANGLE, toAngle = Angles.CENTER_ANGLE, targetAngle;
		public volatile float pitch = Angles.CENTER_ANGLE, yaw, distance = 14f, pitchOffset, rollOffset;

		public void apply(Camera camera) {
			// Pitch plus tilt is clamped to 5..89. At 90 the up vector (0,1,0) would run parallel
			// to the view direction and setLookAtM would degenerate.
			float p = Math.max(5f, Math.min(89f, pitch + pitchOffset));
			double pr = Math.toRadians(p), yr = Math.toRadians(yaw);
			// Pitch 40, yaw 0 and distance 14 put the eye at (0, 9.0, 10.7).
			float ex = (float) (distance * Math.cos(pr) * Math.sin(yr));
			float ey = (float) (distance * Math.sin(pr));
			float ez = (float) (distance * Math.cos(pr) * Math.cos(yr));
			float[] view = new float[16];
			Matrix.setLookAtM(view, 0, ex, ey, ez, 0, 0, 0, 0, 1, 0);
			float[] roll = new float[16];
			Matrix.setRotateM(roll, 0, rollOffset, 0, 0, 1);
			// Roll is applied after the look-at, turning the image about the view axis.
			Matrix.multiplyMM(camera.viewMatrix, 0, roll, 0, view, 0);
			dirty = false;
		}
	}

	public static class Projection {
		public void onResize(Camera camera, int width, int height) {
			GLES20.glViewport(0, 0, width, height);
			camera.width = width;
			camera.height = height;
			// 45 degree vertical field, near plane 1, far plane 100.
			Matrix.perspectiveM(camera.projectionMatrix, 0, 45f, (float) width / height, 1f, 100f);
		}
	}

	public static class Light {
		/**
		 * Must be applied again after every view matrix change, or the light moves with the
		 * camera.
		 */
		private final float[] world = new float[] { 0f, 10f, 3f, 1f };
		/** in eye space */
		public float[] position = new float[4];

		public void apply(Camera camera) {
			Matrix.multiplyMV(position, 0, camera.viewMatrix, 0, world, 0);
		}
	}

	/**
	 * Uploads the shared quads to GL buffer objects on the first frame.
	 */
	public static class Loader {
		public volatile boolean loaded;
		public FloatBuffer cardData, tableData;
		public int cardBuffer, tableBuffer;

		public void load() {
			// An id left at 0 is skipped by upload, and CardGroup then falls back to the client
			// arrays.
			int[] ids = new int[2];
			GLES20.glGenBuffers(2, ids, 0);
			cardBuffer = upload(ids[0], cardData);
			tableBuffer = upload(ids[1], tableData);
			// Unbound so later client-side attribute pointers are not read as buffer offsets.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			loaded = true;
		}

		private static int upload(int id, FloatBuffer data) {
			if (id != 0) {
				data.position(0);
				GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id);
				// Size in bytes, capacity times 4: the card quad is 96 floats, 384 bytes.
				GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.capacity() * 4, data, GLES20.GL_STATIC_DRAW);
			}
			return id;
		}
	}

	public final Camera camera = new Camera();
	public final CameraState cameraState = new CameraState();
	public final Projection projection = new Projection();
	public final Light light = new Light();
	public final Loader loader = new Loader();
	public final Animator animator = new Animator();
	public SeatInfo seat;
	public TextureProgram program;
	public volatile long frameTime;

	/**
	 * Builds the card quad (two-sided, front normal +z) and the table quad; they are uploaded on the
	 * next frame. Runs on the GL thread, once per surface.
	 */
	public void initialize() {
		float w = CARD_W, h = CARD_H, s = TABLE_SIZE;
		// Texture v runs downward, with y = -h at v 1. The back face runs u the other way, so its
		// texture is not mirrored when seen from -z.
		loader.cardData = buffer(new float[] {
				// front, seen from +z
				-w, -h, 0, 0, 0, 1, 0, 1,
				w, -h, 0, 0, 0, 1, 1, 1,
				w, h, 0, 0, 0, 1, 1, 0,
				-w, -h, 0, 0, 0, 1, 0, 1,
				w, h, 0, 0, 0, 1, 1, 0,
				-w, h, 0, 0, 0, 1, 0, 0,
				// back, seen from -z
				w, -h, 0, 0, 0, -1, 0, 1,
				-w, -h, 0, 0, 0, -1, 1, 1,
				-w, h, 0, 0, 0, -1, 1, 0,
				w, -h, 0, 0, 0, -1, 0, 1,
				-w, h, 0, 0, 0, -1, 1, 0,
				w, h, 0, 0, 0, -1, 0, 0 });
		loader.tableData = buffer(new float[] {
				-s, -s, 0, 0, 0, 1, 0, 1,
				s, -s, 0, 0, 0, 1, 1, 1,
				s, s, 0, 0, 0, 1, 1, 0,
				-s, -s, 0, 0, 0, 1, 0, 1,
				s, s, 0, 0, 0, 1, 1, 0,
				-s, s, 0, 0, 0, 1, 0, 0 });
		// Marks the new data for upload; a new surface has lost the old buffers.
		loader.loaded = false;
	}

	private static FloatBuffer buffer(float[] data) {
		// Direct memory in native order, as GL reads it outside the Java heap.
		FloatBuffer fb = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(data).position(0);
		return fb;
	}

	/**
	 * Frame start.
	 */
	public void update() {
		frameTime = Clock.now();
	}

	/**
	 * @param viewport zoom factor from the settings (1 = default distance)
	 * @param reset    put the camera at the end of its last swing at once
	 */
	public void updateCamera(float viewport, boolean reset) {
		// A viewport of 2 halves the distance to 7.
		cameraState.distance = 14f / viewport;
		if (reset) {
			// A CameraAnimation that is still running keeps writing pitch and yaw until it ends.
			cameraState.pitch = cameraState.toAngle;
			cameraState.yaw = cameraState.targetAngle;
		}
		cameraState.dirty = true;
	}
}
