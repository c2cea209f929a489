/*
 * Drawn each frame by CardRenderer, in scene list order, only while isVisible returns true.
 */
package com.elvetra.cardgame.gui;

import com.elvetra.cardgame.gui.scene.RenderState;

public interface SceneObject {
	public boolean isVisible();
	public void render(TextureProgram program, RenderState rs);
}
