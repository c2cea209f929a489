package com.elvetra.cardgame.gui.scene;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.elvetra.cardgame.gui.SceneObject;
import com.elvetra.cardgame.gui.TextureProgram;
import com.elvetra.cardgame.gui.table.AnimationTarget;
import com.elvetra.cardgame.gui.table.SeatView;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a set of animation targets as textured quads. Card views show the texture of their code
 * (or "back" when hidden) in front and backKey behind; other targets show frontKey.
 */
public class CardGroup implements SceneObject {
	/** set when the camera changed: every cached matrix is recomputed */
	public boolean dirty = true;
	/**
	 * A copy taken at construction; targets added to the caller's list later are not drawn.
	 */
	public final List<AnimationTarget> targets;
	private final String frontKey;
	private final String backKey;
	private final boolean tableQuad;
	/**
	 * Per-index caches, grown lazily. Index i belongs to targets.get(i), so reordering targets
	 * needs dirty set.
	 */
	private final List<float[]> lastModel = new ArrayList<float[]>();
	private final List<float[]> mvCache = new ArrayList<float[]>();
	private final List<float[]> mvpCache = new ArrayList<float[]>();

	/**
	 * @param frontKey  texture of the front face; null takes the card code of each SeatView
	 * @param backKey   texture of the back face; null draws the front face only
	 * @param tableQuad draw the table-sized quad instead of a card
	 */
	public CardGroup(List<? extends AnimationTarget> targets, String frontKey, String backKey, boolean tableQuad) {
		this.targets = new ArrayList<AnimationTarget>(targets);
		this.frontKey = frontKey;
		this.backKey = backKey;
		this.tableQuad = tableQuad;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	/**
	 * Hook run before the targets are drawn.
	 */
	protected void prepare() {
	}

	@Override
	public void render(TextureProgram p, RenderState rs) {
		prepare();
		bindQuad(p, rs);
		for (int i = 0; i < targets.size(); i++) {
			AnimationTarget target = targets.get(i);
			if (!target.visible) {
				continue;
			}
			if (mvCache.size() <= i) {
				lastModel.add(new float[16]);
				mvCache.add(new float[16]);
				mvpCache.add(new float[16]);
				// A new cache slot forces every later target to be recomputed this frame.
				dirty = true;
			}
			float[] mv = mvCache.get(i);
			float[] mvp = mvpCache.get(i);
			float[] last = lastModel.get(i);
			// Recomputed only when the camera changed or the target moved; exact float compare, so
			// any change counts.
			if (dirty || !same(last, target.matrix)) {
				System.arraycopy(target.matrix, 0, last, 0, 16);
				Matrix.multiplyMM(mv, 0, rs.camera.viewMatrix, 0, last, 0);
				Matrix.multiplyMM(mvp, 0, rs.camera.projectionMatrix, 0, mv, 0);
			}
			GLES20.glUniformMatrix4fv(p.mvMatrixLocation, 1, false, mv, 0);
			GLES20.glUniformMatrix4fv(p.mvpMatrixLocation, 1, false, mvp, 0);
			boolean selected = (target instanceof SeatView) && ((SeatView) target).selected;
			// fullLight is 1 only for a selected SeatView.
			GLES20.glUniform1f(p.fullLightLocation, selected ? 1f : 0f);
			p.bindTexture(frontTexture(target));
			// Vertices 0..5 are the front face of the quad, 6..11 the back face of the card quad.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
			if (backKey != null) {
				p.bindTexture(backKey);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 6, 6);
			}
		}
		// Cleared only after the loop, so every visible target sees a camera change.
		dirty = false;
	}

	private String frontTexture(AnimationTarget target) {
		if (frontKey != null) {
			return frontKey;
		}
		// With frontKey null, every target must be a SeatView.
		SeatView view = (SeatView) target;
		String code = view.code;
		return (view.hidden || code == null) ? "back" : code;
	}

	private void bindQuad(TextureProgram p, RenderState rs) {
		int buffer = tableQuad ? rs.loader.tableBuffer : rs.loader.cardBuffer;
		// Stride in bytes: 8 floats of 4 bytes = 32; offsets 12 and 24 skip position and normal.
		int stride = RenderState.STRIDE * 4;
		// buffer is 0 until the loader has uploaded, or if no buffer id was made; then the
		// client-side arrays are used.
		if (buffer != 0) {
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
			GLES20.glVertexAttribPointer(p.positionLocation, 3, GLES20.GL_FLOAT, false, stride, 0);
			GLES20.glVertexAttribPointer(p.normalLocation, 3, GLES20.GL_FLOAT, false, stride, 12);
			GLES20.glVertexAttribPointer(p.texCoordLocation, 2, GLES20.GL_FLOAT, false, stride, 24);
		} else {
			FloatBuffer data = tableQuad ? rs.loader.tableData : rs.loader.cardData;
			// Unbound, else GL would read the pointer as an offset into the bound buffer.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			// Positions here count floats, not bytes: float 3 is byte 12 above.
			data.position(0);
			GLES20.glVertexAttribPointer(p.positionLocation, 3, GLES20.GL_FLOAT, false, stride, data);
			data.position(3);
			GLES20.glVertexAttribPointer(p.normalLocation, 3, GLES20.GL_FLOAT, false, stride, data);
			data.position(6);
			GLES20.glVertexAttribPointer(p.texCoordLocation, 2, GLES20.GL_FLOAT, false, stride, data);
			data.position(0);
		}
		GLES20.glEnableVertexAttribArray(p.positionLocation);
		GLES20.glEnableVertexAttribArray(p.normalLocation);
		GLES20.glEnableVertexAttribArray(p.texCoordLocation);
	}

	private static boolean same(float[] a, float[] b) {
		for (int i = 0; i < 16; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}
}
