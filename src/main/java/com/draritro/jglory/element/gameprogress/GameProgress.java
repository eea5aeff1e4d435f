package com.draritro.jglory.element.gameprogress;

import com.draritro.jglory.entity.MTProgressBar;
import com.draritro.jglory.entity.MTProgressBar.OnMTProgressChangeListener;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;
import com.draritro.jglory.util.TimeFormate;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * It just abstract the game progress and you should implement it by yourself.
 * 
 */
public abstract class GameProgress extends Sprite {

	private Text timeText;
	private MTProgressBar progressBar;
	private int maxTime = 0;
	int currentProgress = 0;
	OnMTProgressChangeListener progressChangeListener;
	/**
	 * Repeats every 1 second: subtracts one unit, then reports the already decremented value to
	 * the listener.
	 */
	private final TimerHandler timer = new TimerHandler(1.0f, true,
			new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					addTime(-1);
					if (progressChangeListener != null) {
						progressChangeListener.onProgressChange(currentProgress);
					}
				}
			});

	/**
	 * Fixed placement is applied by the public constructor; this one only forwards to Sprite.
	 */
	private GameProgress(float x, float y,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(x, y, pTextureRegion, pVertexBufferObjectManager);
	}

	public GameProgress() {
		this(0, 664, ResourceManager.getInstance().globalResource.progressBg,
				GameContants.vertexBufferObjectManager);
	}

	/**
	 * Reads the abstract getters, so a subclass calls it once the fields they use are set.
	 */
	void createGameProgressElement() {
		createProgressTime();
		createProgressBar();
		// Text and bar must already exist, because initGameProgress writes to both.
		maxTime = getGameMaxTime();
		currentProgress = getGameInitialTime();
		initGameProgress();
	}

	/**
	 * create game progress time.
	 */
	private void createProgressTime() {
		timeText = new Text(37, 5,
				ResourceManager.getInstance().globalResource.smallFont, "04:59",
				GameContants.vertexBufferObjectManager);
		timeText.setScale(0.8f);
		attachChild(timeText);
	}

	/**
	 * create a progressbar display game inprogress.
	 */
	private void createProgressBar() {
		progressBar = new MTProgressBar(93, 7, -1, -1,
				GameContants.vertexBufferObjectManager);
		attachChild(progressBar);
	}

	/**
	 * start a game timer,and the timer can record every last time.
	 */
	public void startTimer() {
		registerUpdateHandler(timer);
	}

	/**
	 * stop game timer include 'last time record count'.
	 */
	public void stopTimer() {
		// Resetting clears the partial second, so a later resume or start waits a full second
		// before the first tick.
		timer.reset();
		unregisterUpdateHandler(timer);
	}

	/**
	 * resume game timer to go on "last time record".
	 */
	public void resumeTimer() {
		registerUpdateHandler(timer);
	}

	/**
	 * restart game timer,it will reset record to initial time record and
	 * then start the timer.
	 */
	public void restartTimer() {
		// Only the current value is reset; maxTime keeps the value read during construction.
		currentProgress = getGameInitialTime();
		initGameProgress();
		startTimer();
	}

	/**
	 * initalize game progress.
	 */
	private void initGameProgress() {
		progressBar.setMaxProgress(maxTime);
		progressBar.setProgress(currentProgress);
		timeText.setText(TimeFormate.formatTime(currentProgress));
	}

	/**
	 * add a progress to current progress at your will and it plus currentProgress.
	 * a negative value reduces the current progress.
	 * 
	 * @param time
	 */
	public synchronized void addTime(int time) {
		// No clamping: the value can go below zero or above the bar's maximum.
		currentProgress += time;
		progressBar.setProgress(currentProgress);
		timeText.setText(TimeFormate.formatTime(currentProgress));
	}

	/**
	 * 
	 * it indicate the game current progress,and it is different of game.
	 * 
	 * @return game current progress.
	 */
	public int getGameCurrentProgress() {
		return currentProgress;
	}

	/**
	 * set game progress changed listener.
	 * 
	 * @param listener
	 */
	public void setOnMTProgressChangeListener(
			OnMTProgressChangeListener listener) {
		this.progressChangeListener = listener;
	}

	/**
	 * return the real x value of progress in progressbar.
	 * 
	 * @return getX() + progressBar.getX() + progressBar.getProgressX();
	 */
	public float getProgressX() {
		// Screen x is the sum of three offsets, e.g. 0 + 93 + progress x within the bar.
		return getX() + progressBar.getX() + progressBar.getProgressX();
	}

	/**
	 * return the real y value of progress in progressbar.
	 * 
	 * @return getY() + progressBar.getY();
	 */
	public float getProgressY() {
		return getY() + progressBar.getY();
	}

	/**
	 * setting game maxTime at every level,this value was progressbar max
	 * progress.
	 */
	public abstract int getGameMaxTime();

	/**
	 * setting game initial time at every level,this value was current progress.
	 */
	public abstract int getGameInitialTime();
}
