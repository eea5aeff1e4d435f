/*
 * Holds process-wide static handles to the main activity and its engine managers, all set by
 * initContants; until that call they are null, so resource loading and update-thread posting must
 * happen after it.
 */
package com.draritro.jglory.util;

import android.content.res.AssetManager;

import com.draritro.jglory.MainActivity;

import java.util.ArrayList;

import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameContants {
	public static MainActivity activity;
	public static VertexBufferObjectManager vertexBufferObjectManager;
	public static TextureManager textureManager;
	public static AssetManager assetManager;
	public static FontManager fontManager;
	public static ArrayList<String[]> stringArrayCache = new ArrayList<String[]>(100);
	public static void initContants(MainActivity mactivity){
		activity = mactivity;
		vertexBufferObjectManager = activity.getVertexBufferObjectManager();
		textureManager = activity.getTextureManager();
		assetManager = activity.getAssets();
		fontManager = activity.getFontManager();
	}

	/**
	 * Posts to the engine's update thread through the stored activity, so it needs initContants to
	 * have run first.
	 */
	public static void runOnUpdateThread(Runnable pRunnable) {
		activity.runOnUpdateThread(pRunnable);
	}
	
}
