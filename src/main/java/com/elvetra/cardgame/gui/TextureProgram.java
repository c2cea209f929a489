package com.elvetra.cardgame.gui;

import android.content.Context;
import android.opengl.GLES20;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.RawIds;
import com.elvetra.cardgame.gui.gl.ShaderLoader;
import com.elvetra.cardgame.gui.gl.ShaderProgram;
import com.elvetra.cardgame.gui.gl.TextureLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates an OpenGL shader program, along with all its uniform locations and internally-managed textures
 */

public class TextureProgram {
	public int programHandle;

	public int mvpMatrixLocation;
	public int mvMatrixLocation;
	public int lightPosLocation;

	public int positionLocation;
	public int texCoordLocation;
	public int normalLocation;

	public int textureLocation;
	public int fullLightLocation;

	public Map<String, Integer> textureIds = new HashMap<>();
	
	/**
	 * Creates the shader program
	 * @param context An Android Context, for accessing the application's assets and resources
	 */
	public TextureProgram(Context context) {
		String vertexCode = ShaderLoader.readSource(context, RawIds.per_pixel_vertex_shader);
		String fragmentCode = ShaderLoader.readSource(context, RawIds.per_pixel_fragment_shader);
		int vertexShader = ShaderProgram
				.compile(GLES20.GL_VERTEX_SHADER, vertexCode);
		int fragmentShader = ShaderProgram
				.compile(GLES20.GL_FRAGMENT_SHADER, fragmentCode);
		programHandle = ShaderProgram.link(vertexShader, fragmentShader,
				new String[] { "a_Position", "a_Normal", "a_TexCoordinate" });

		// Texture ids come from the controller's map; the loader fills them in for this program.
		textureIds.putAll(CardApp.getController().getTextureIds());
		TextureLoader.loadTextures(context, textureIds);
	}

	/**
	 * Retrieves locations of uniforms and attributes for the shader program
	 */
	public void initLocations() {
		GLES20.glUseProgram(programHandle);

		mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle,
				"u_MVPMatrix");
		mvMatrixLocation = GLES20.glGetUniformLocation(programHandle,
				"u_MVMatrix");
		lightPosLocation = GLES20.glGetUniformLocation(programHandle,
				"u_LightPos");
		
		positionLocation = GLES20.glGetAttribLocation(programHandle,
				"a_Position");
		normalLocation = GLES20.glGetAttribLocation(programHandle, "a_Normal");
		texCoordLocation = GLES20.glGetAttribLocation(programHandle,
				"a_TexCoordinate");
		textureLocation = GLES20.glGetUniformLocation(programHandle,
				"u_Texture");
		fullLightLocation = GLES20.glGetUniformLocation(programHandle,
				"u_FullLight");
	}

	/**
	 * Binds a named texture to the current GLES20 context
	 * @param textureKey the texture's key in the texture map
	 */
	public void bindTexture(String textureKey) {
		// Unboxing throws NullPointerException for a key that is not in the map.
		int textureId = textureIds.get(textureKey);

		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		// Tell the texture uniform sampler to use this texture in the shader
		// by binding to texture unit 0.
		GLES20.glUniform1i(textureLocation, 0);
	}

	/**
	 * Deletes all textures encapsulated by this shader program.
	 */
	public void deleteTextures() {
		// Copies the map values into an array, since glDeleteTextures takes an int array.
		int[] textureIds = new int[this.textureIds.size()];
		int index = 0;
		for (int id : this.textureIds.values()) {
			textureIds[index] = id;
			index++;
		}

		GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
	}
}
