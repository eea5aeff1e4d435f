/*
 * Loads game assets from the app's asset folder and builds engine objects from them through the
 * managers held in GameContants, so GameContants.initContants must run first. Each loader prefixes
 * the given name with a fixed subfolder: images, font or audio. The image and audio loaders catch
 * their failures, print the stack trace and return null, so callers must check for null; the font
 * loader lets exceptions pass to the caller.
 */
package com.draritro.jglory.util;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class ResourceLoader {
	static String imagePathPrefix = "images/";
	private static String fontPathPrefix = "font/";
	private static String  audioPathPrefix = "audio/";
	
	
	/**
	 * Loads a whole image into its own texture and returns one region covering all of it; any
	 * exception, such as a missing asset, gives null.
	 */
	public static ITextureRegion loadResources(final String path){
		ITextureRegion textureRegion;
		try {
			// The asset is read through this opener, so path "hero.png" opens "images/hero.png".
			ITexture texture = new BitmapTexture(GameContants.textureManager, new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return GameContants.assetManager.open(imagePathPrefix + path);
				}
			} , TextureOptions.BILINEAR);
			// Loads the texture through the texture manager before the region is cut from it.
			texture.load();
			textureRegion = TextureRegionFactory.extractFromTexture(texture);
		} catch (Exception e) {
			textureRegion = null;
			e.printStackTrace();
		}
		
		return textureRegion;
	}
	
	public static TiledTextureRegion loadTileResources(final String path,int col,int row){
		TiledTextureRegion tiledTextureRegion;
		try {
			ITexture texture = new BitmapTexture(GameContants.textureManager, new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return GameContants.assetManager.open(imagePathPrefix + path);
				}
			} , TextureOptions.BILINEAR);
			texture.load();
			// Cuts the texture into col by row equal tiles; a 256x128 image with col 4 and row 2
			// gives eight 64x64 tiles.
			tiledTextureRegion = TextureRegionFactory.extractTiledFromTexture(texture,col,row);
		} catch (Exception e) {
			tiledTextureRegion = null;
			e.printStackTrace();
		}
		
		return tiledTextureRegion;
	}
	
	/**
	 * Only IllegalStateException and IOException are caught and turned into null; other runtime
	 * exceptions reach the caller.
	 */
	public static Sound loadSound(String fileName){
		try {
			return SoundFactory.createSoundFromAsset(GameContants.activity.getEngine().getSoundManager(), GameContants.activity, audioPathPrefix + fileName);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Music loadMusic(String fileName){
		try {
			return MusicFactory.createMusicFromAsset(GameContants.activity.getEngine().getMusicManager(), GameContants.activity, audioPathPrefix + fileName);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Font loadTTFFont(String fileName,int fontSize,int colorValue){
		// Glyphs for this font are drawn into one fixed 256x256 atlas, whatever fontSize is asked
		// for.
		ITexture texture = new BitmapTextureAtlas(GameContants.textureManager, 256, 256, TextureOptions.BILINEAR);
		Font font = FontFactory.createFromAsset(GameContants.fontManager, texture, GameContants.assetManager, fontPathPrefix + fileName, fontSize, true, colorValue);
		// Both the atlas and the font are loaded before the font is returned.
		texture.load();
		font.load();
		return font;
	}

}
