/*
 * Runs the game as an AndEngine activity on a fixed 480 by 800 portrait camera with sound and
 * music. The loading scene is shown first and loads the rest of the game; its finish listener
 * builds the home scene. From there, listeners send home-menu actions and level choices to
 * switchScene, which fades the current scene out before the engine gets the next one. The scene
 * field tracks what the engine shows, so back presses reach it. gameScene and homeScene keep the
 * scenes the activity returns to.
 */
package com.draritro.jglory;

import android.view.KeyEvent;

import com.draritro.jglory.HomeScene.OnHomeActionListener;
import com.draritro.jglory.LevelScene.OnGameLevelSelectedListener;
import com.draritro.jglory.LoadingScene.MTLoadingListener;
import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.entity.MTAnimationScene;
import com.draritro.jglory.entity.MTAnimationScene.MTSceneChangeAnimationListener;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Starts the game: loads the resources behind the loading scene, then switches between the home,
 * level chooser and game scenes.
 */
public class MainActivity extends BaseGameActivity {

	/**
	 * The logical size of the camera. RatioResolutionPolicy scales it to the screen at this 3:5
	 * ratio, so scene and touch coordinates are in these units.
	 */
	private static final float CAMERA_WIDTH = 480f;
	private static final float CAMERA_HEIGHT = 800f;

	// 当前显示的场景, 对话框在它上面注册按钮
	public MTAnimationScene scene;
	// 正在进行的游戏场景
	public GameScene gameScene;
	private HomeScene homeScene;

	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument asks the engine for full screen.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		GameContants.initContants(this);
		// The loading image and every sound; the game images load behind the loading scene.
		ResourceManager.getInstance().loadingSceneResource.loadResource();
		// Reporting resources as done lets the engine go on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		LoadingScene loadingScene = new LoadingScene(this);
		loadingScene.createScene();
		// The listener is set before onPopulateScene starts loadResource, so the end of loading
		// always reaches loadingListener.
		loadingScene.setMTLoadingListener(loadingListener);
		// switchScene starts its dismiss animation on this field, so it must hold the loading
		// scene before the first switch.
		scene = loadingScene;
		pOnCreateSceneCallback.onCreateSceneFinished(loadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		final LoadingScene loadingScene = (LoadingScene) pScene;
		// Loading starts on the UI thread. When it ends, loadingListener.onFinishLoading moves on
		// to the home scene.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingScene.loadResource();
			}
		});
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * The current scene fades out, then the next one is put on the engine and fades in.
	 */
	private void switchScene(final MTAnimationScene nextScene, final MTSceneChangeAnimationListener displayListener) {
		// The old scene stays on screen until its dismiss animation ends. displayListener may be
		// null, as showLevelScene and the menu-to-home path pass.
		scene.startSwitchSceneDismissAnimation(new MTSceneChangeAnimationListener() {

			@Override
			public void onSceneChangeAnimationStart() {
			}

			@Override
			public void onSceneChangeAnimationEnd() {
				getEngine().setScene(nextScene);
				// scene changes together with the engine's scene, so back presses never reach a
				// scene that is already gone.
				scene = nextScene;
				nextScene.startSwitchSceneDisplayAnimation(displayListener);
			}
		});
	}

	private void showLevelScene() {
		LevelScene levelScene = new LevelScene(this);
		levelScene.createScene();
		levelScene.setOnGameLevelSelectedListener(levelSelectedListener);
		switchScene(levelScene, null);
	}

	private void showGameScene(int mode, int level) {
		gameScene = new GameScene(this);
		gameScene.createScene(mode, level);
		// The listener keeps this scene. If gameScene is replaced before the fade-in ends,
		// startGame still goes to the scene built here.
		final GameScene startingScene = gameScene;
		switchScene(gameScene, new MTSceneChangeAnimationListener() {

			@Override
			public void onSceneChangeAnimationStart() {
			}

			@Override
			public void onSceneChangeAnimationEnd() {
				// Play begins only after the scene has fully faded in.
				startingScene.startGame();
			}
		});
	}

	private void showHomeScene(MTSceneChangeAnimationListener displayListener) {
		// The pause dialog may have changed both audio settings.
		homeScene.refreshGameAudioState();
		switchScene(homeScene, displayListener);
	}

	public void showMainSceneFromGameScene() {
		// Kept so the game scene being left is recycled only after home has faded in, because it
		// is still drawn while it fades out.
		final GameScene leftScene = gameScene;
		showHomeScene(new MTSceneChangeAnimationListener() {

			@Override
			public void onSceneChangeAnimationStart() {
			}

			@Override
			public void onSceneChangeAnimationEnd() {
				leftScene.recycle();
			}
		});
	}

	public void showMainSceneFromMainLevelChooseScene() {
		showHomeScene(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current scene handles back itself. Other keys, and a back press before any scene
		// exists, get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && scene != null) {
			return scene.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// homeScene is null until loading finishes, so music is neither stopped nor started during
		// the loading scene.
		if (homeScene != null) {
			AudioManager.getInstance().stopBackgroundSound();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (homeScene != null) {
			AudioManager.getInstance().playBackgroundSound();
		}
	}

	private final MTLoadingListener loadingListener = new MTLoadingListener() {

		@Override
		public void onStartLoading() {
		}

		@Override
		public void onFinishLoading() {
			homeScene = new HomeScene(MainActivity.this);
			homeScene.createScene();
			homeScene.setOnHomeActionListener(homeActionListener);
			switchScene(homeScene, null);
			// The music starts here for the first time. From then on, onPause and onResume stop
			// and restart it.
			AudioManager.getInstance().playBackgroundSound();
		}
	};

	private final OnHomeActionListener homeActionListener = new OnHomeActionListener() {

		@Override
		public void onHomeActionClick(int actionId) {
			// 0 opens the level chooser, 5 starts mode 1 at level 1, and 6 starts mode 2 at level
			// 1. Any other id not listed does nothing.
			switch (actionId) {
			case 0:
				showLevelScene();
				break;
			case 3:
				// The home scene stays, so its buttons take taps again.
				homeScene.openHotApp();
				homeScene.animating = false;
				break;
			case 5:
				showGameScene(1, 1);
				break;
			case 6:
				showGameScene(2, 1);
				break;
			}
		}
	};

	private final OnGameLevelSelectedListener levelSelectedListener = new OnGameLevelSelectedListener() {

		@Override
		public void onGameLevelSelected(int level) {
			// Levels picked in the chooser always open in mode 0, with the chosen number passed
			// through unchanged.
			showGameScene(0, level);
		}
	};
}
