// Stand-in for AndEngine (GLES2 API): the activity that makes the engine, takes touches and calls the game's hooks.
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
	private Engine mEngine;

	/** The hooks run in order, each from the callback of the one before. */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = new Engine(this.onCreateEngineOptions());
		this.setContentView(new TouchView(this, this.mEngine));
		// Runs the hooks at once inside onCreate, unlike AndEngine, which starts them only once
		// its GL surface exists.
		try {
			this.onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					BaseGameActivity.this.createScene();
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void createScene() {
		try {
			this.onCreateScene(new OnCreateSceneCallback() {
				@Override
				public void onCreateSceneFinished(final Scene pScene) {
					BaseGameActivity.this.mEngine.setScene(pScene);
					BaseGameActivity.this.populateScene(pScene);
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void populateScene(final Scene pScene) {
		try {
			this.onPopulateScene(pScene, new OnPopulateSceneCallback() {
				@Override
				public void onPopulateSceneFinished() {
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		// Only stops the engine, where AndEngine also destroys resources and calls
		// onGameDestroyed.
		this.mEngine.stop();
		super.onDestroy();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	/** Draws nothing; hands its touches to the engine with its size, for mapping onto the camera. */
	private static class TouchView extends View {
		private final Engine mEngine;

		TouchView(final Context pContext, final Engine pEngine) {
			super(pContext);
			this.mEngine = pEngine;
		}

		@Override
		public boolean onTouchEvent(final MotionEvent pMotionEvent) {
			this.mEngine.onTouchEvent(pMotionEvent, this.getWidth(), this.getHeight());
			return true;
		}
	}
}
