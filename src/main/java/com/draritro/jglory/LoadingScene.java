/*
 * Shows a loading background. loadResource runs game-resource and level loading off the UI thread
 * and tells the listener, on the UI thread, when loading starts and when it has finished.
 */
package com.draritro.jglory;

import android.os.AsyncTask;

import com.draritro.jglory.element.Level.LevelLoader;
import com.draritro.jglory.entity.MTAnimationScene;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.entity.scene.background.EntityBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.ui.activity.BaseGameActivity;

public class LoadingScene extends MTAnimationScene {

	public interface MTLoadingListener {

		void onFinishLoading();

		void onStartLoading();
	}

	MTLoadingListener loadingListener;
	private static final String loadingSceneTag = LoadingScene.class
			.getSimpleName();

	public LoadingScene(BaseGameActivity baseGameActivity) {
		super(baseGameActivity);
	}

	public void setMTLoadingListener(MTLoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public void loadResource() {

		// AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
		// worker thread. The task must be created and executed from the UI thread.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loadingListener != null) {
					loadingListener.onStartLoading();
				}
			}

			@Override
			protected Void doInBackground(
					Void... params) {
				// Memory is released before the game resources and levels are loaded.
				System.gc();
				recycleMemory();
				ResourceManager.getInstance().loadGameResource();
				LevelLoader.loadLevel();
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (loadingListener != null) {
					// Called only after loadGameResource and loadLevel have both returned.
					loadingListener.onFinishLoading();
				}
			}

		}.execute();

	}

	public void recycle() {
	}

	public void createScene() {
		createBackground();
	}

	public void createBackground() {
		Sprite bg = new Sprite(0, 0, ResourceManager
				.getInstance().loadingSceneResource.loadingScene,
				GameContants.vertexBufferObjectManager);
		setBackground(new EntityBackground(bg));
	}

	final void recycleMemory() {
	}
}
