/*
 * Compiles shader source into shader handles and links a vertex and a fragment shader into a
 * program. Each step checks its GL status, logs the driver's info log, deletes the failed object
 * and throws a RuntimeException, so a handle that is returned has passed its check.
 */
package com.elvetra.cardgame.gui.gl;

import android.opengl.GLES20;

import com.elvetra.cardgame.common.log.AppLog;

/**
 * Compiles shaders and links them into a program.
 */
public class ShaderProgram {

	/**
	 * @return the shader handle
	 */
	public static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// A zero handle means glCreateShader itself failed, and either failure is reported with
		// the info log.
		if (shader == 0 || status[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shader);
			AppLog.error("ShaderProgram", "Error compiling shader: " + log);
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("Error compiling shader: " + log);
		}
		return shader;
	}

	/**
	 * Links the two shaders, binding attributes[i] to location i.
	 * 
	 * @return the program handle
	 */
	public static int link(int vertexShader, int fragmentShader, String[] attributes) {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		// Bindings take effect only at the next link, so they are set first; attributes[0] gets
		// location 0, attributes[1] location 1, and so on.
		for (int i = 0; i < attributes.length; i++) {
			GLES20.glBindAttribLocation(program, i, attributes[i]);
		}
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (program == 0 || status[0] == 0) {
			String log = GLES20.glGetProgramInfoLog(program);
			AppLog.error("ShaderProgram", "Error linking program: " + log);
			GLES20.glDeleteProgram(program);
			throw new RuntimeException("Error linking program: " + log);
		}
		return program;
	}
}
