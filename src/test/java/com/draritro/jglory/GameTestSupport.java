package com.draritro.jglory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.config.SoundConfigManager;
import com.draritro.jglory.manager.SQLiteManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts MainActivity as the launcher does, lets the engine run on the main looper's clock, and
 * taps and presses keys the way a player would.
 */
public abstract class GameTestSupport {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void resetSingletons() throws Exception {
		// The singletons outlive a test's application; each test starts as a fresh process would.
		for (Class<?> type : new Class<?>[] { SoundConfigManager.class, AudioManager.class, SQLiteManager.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// The loading task runs where it is started, so the test sees its result in order.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void resetExecutor() {
		ShadowPausedAsyncTask.reset();
	}

	/** Launches the game and plays until the home menu is on. */
	protected HomeScene startGame() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		play(2f);
		return (HomeScene) activity.scene;
	}

	/** Advances the clock, so the engine runs that many seconds of frames. */
	protected void play(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A tap at camera coordinates, then time for the button's animation and the scene change. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		play(2f);
	}

	protected void touch(int action, float x, float y) {
		View view = activity.findViewById(android.R.id.content);
		View gameView = ((android.view.ViewGroup) view).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action,
				x * gameView.getWidth() / 480f, y * gameView.getHeight() / 800f, 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void pressBack() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play(2f);
	}
}
