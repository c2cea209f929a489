/*
 * Drives the GL surface for the card table. Surface creation sets GL state, builds the shader
 * program and places the camera. A size change updates the projection, lays out the table again
 * and calls the refresher. Each frame loads resources once, updates state, rebuilds seat matrices
 * when the camera moved, advances animations and draws every visible scene object. Render state
 * and scene are read through the shared GuiController on the GL thread. setRefresher has to be
 * called before the first surface change, since onSurfaceChanged calls refresher.refresh() without
 * a null check.
 */
package com.elvetra.cardgame.gui;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.gui.gl.ViewState;
import com.elvetra.cardgame.gui.scene.CardGroup;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.scene.RenderState;
import com.elvetra.cardgame.gui.table.SeatList;
import com.elvetra.cardgame.protocol.server.CreateGameMessage;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;
import com.elvetra.cardgame.util.Prefs;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CardRenderer implements GLSurfaceView.Renderer {

	private Context context;
	private TextureProgram program;
	public ViewState tiltLayer;
	private Refreshable refresher;
	private GuiController game;
	
	/**
	 * Shares the controller's tilt layer and initializes the controller only while its ready flag
	 * is false, so a renderer created again for a new surface keeps the existing game state.
	 */
	public CardRenderer(Context context, GuiController game) {
		this.context = context;
		this.game = game;
		tiltLayer = game.tiltLayer;
		if (!game.ready) {
			game.initialize();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Set the background clear color to black.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		// Enable face culling and depth testing
		GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		// Enable use of alpha channel
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        game.renderState.initialize();

        // connect shader program
		program = new TextureProgram(context);
		CardApp.getController().renderState.program = program;
		program.initLocations();
		
		// set the camera
		game.renderState.updateCamera(Prefs.getViewport(), true);
		game.renderState.cameraState.dirty = true;
		
		// The clientRegistered flag keeps later surface recreations from setting the role and
		// logging another create-game message.
		if (!game.clientRegistered) {
			CardApp.getInstance().preferences.setRole("client");
			CreateGameMessage createGame = ServerMessageParser.newCreateGame();
			createGame.deviceId = Prefs.getDeviceId();
			CardApp.log(createGame.serialize());
			game.clientRegistered = true;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The camera is marked dirty so the next frame rebuilds the seat matrices against the new
		// projection.
		game.renderState.projection.onResize(game.renderState.camera, width, height);
		game.renderState.cameraState.dirty = true;
		game.layout();
		refresher.refresh();
		game.renderState.updateCamera(Prefs.getViewport(), true);
	}

	public void setRefresher(Refreshable refresher) {
		this.refresher = refresher;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		RenderState rs = game.renderState;
		if (!rs.loader.loaded) {
			rs.loader.load();
		}
		rs.update();
		
		// camera changed: recompute the seat matrices and mark card groups dirty
		if (rs.cameraState.dirty) {
			rs.cameraState.apply(rs.camera);
			for (SeatList list : game.seatLists.values()) {
				Matrix.multiplyMM(list.worldMatrix, 0, 
						rs.camera.viewMatrix, 0, 
						list.matrix, 0);
			}
			for (SceneObject obj : game.sceneObjects) {
				if (obj instanceof CardGroup) {
					((CardGroup) obj).dirty = true;
				}
			}
		}

		if (tiltLayer != null) {
			tiltLayer.update();
		}

		// Clear screen and depth buffer
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
				| GLES20.GL_DEPTH_BUFFER_BIT);

		// update animations
		rs.animator.update();

		// upload light position uniform
		rs.light.apply(rs.camera);
		GLES20.glUniform3f(program.lightPosLocation, rs.light.position[0],
				rs.light.position[1], rs.light.position[2]);

		// render objects in scene graph
		for (SceneObject obj : game.sceneObjects) {
			if (obj.isVisible()) {
				obj.render(program, rs);
			}
		}
		
		CardApp.getResourceCache().flush();
	}

}
