/*
 * Runs one match of the jewel game for a chosen mode and level. createScene builds the background,
 * board sprite, title bar, progress timer, pause button and hidden pause dialog, and startGame
 * starts the timer once the board's display animation ends. During play the board reports score
 * and time bonuses through listeners, which update the title and progress bar. The scene goes to
 * game over when the progress reaches zero, or to a level-up dialog when the arcade board reports
 * a level-up. The `paused` flag and the touch-area registrations are shared state: pauseGame,
 * resumeGame and restartGame must keep them in step.
 */
package com.draritro.jglory;

import android.view.KeyEvent;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.element.dialog.ClassicGameOverDialog;
import com.draritro.jglory.element.dialog.GameOverDialog;
import com.draritro.jglory.element.dialog.GameOverDialog.OnGameOverDialogActionListener;
import com.draritro.jglory.element.dialog.LevelUpDialog;
import com.draritro.jglory.element.dialog.LevelUpDialog.OnLevelUpActionListener;
import com.draritro.jglory.element.dialog.MineralGameOverDialog;
import com.draritro.jglory.element.dialog.PauseDialog;
import com.draritro.jglory.element.dialog.PauseDialog.OnGamePauseActionListener;
import com.draritro.jglory.element.gameprogress.GameProgress;
import com.draritro.jglory.element.gameprogress.GameProgressFactory;
import com.draritro.jglory.element.gamesprite.ArcadeGameSprite;
import com.draritro.jglory.element.gamesprite.ArcadeGameSprite.OnLevelUpListener;
import com.draritro.jglory.element.gamesprite.CustomeGameSprite;
import com.draritro.jglory.element.gamesprite.CustomeGameSprite.OnGameScoreChangeListener;
import com.draritro.jglory.element.gamesprite.CustomeGameSprite.OnGameTimerChangeListener;
import com.draritro.jglory.element.gamesprite.MineralGameSprite;
import com.draritro.jglory.element.gamesprite.MineralGameSprite.OnMineralDeepChangeListener;
import com.draritro.jglory.element.gamesprite.TimerGameSprite;
import com.draritro.jglory.element.gametitle.ArcadeGameTitle;
import com.draritro.jglory.element.gametitle.CustomeGameTitle;
import com.draritro.jglory.element.gametitle.GameTitleFactory;
import com.draritro.jglory.entity.MTAnimationScene;
import com.draritro.jglory.entity.MTEntityAnimationListener;
import com.draritro.jglory.entity.MTEntityClickListener;
import com.draritro.jglory.entity.MTProgressBar.OnMTProgressChangeListener;
import com.draritro.jglory.entity.MTRectangle.MTRectangleAnimationListener;
import com.draritro.jglory.entity.MTScaleEffectEntity;
import com.draritro.jglory.entity.MTSpriteButton;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.manager.SQLiteManager;
import com.draritro.jglory.util.EntityRecycleUtil;
import com.draritro.jglory.util.GameContants;
import com.draritro.jglory.util.Log;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.EntityBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

public class GameScene extends MTAnimationScene {
    private static final String TAG = GameScene.class.getSimpleName();

    public CustomeGameSprite gameSprite;
    public GameProgress gameProgress;
    CustomeGameTitle gameTitle;
    MTSpriteButton pauseButton;
    private PauseDialog pauseDialog;
    private Sprite titleSeparator;

    // 当前游戏模式
    int mode = 0;
    // 游戏关卡
    int level = 1;
    // 当前游戏得分
    int score;
    /**
     * Set by pauseGame and cleared by resumeGame and restartGame. While true, clicks are ignored
     * and the back key does not reopen the pause dialog.
     */
    boolean paused = false;

    public GameScene(BaseGameActivity activity) {
        super(activity);
    }

    /**
     * Releases each entity this scene created through the recycle helper; call it only after the
     * scene is no longer shown.
     */
    public void recycle() {
        EntityRecycleUtil.release(pauseButton);
        EntityRecycleUtil.release(pauseDialog);
        EntityRecycleUtil.release(gameTitle);
        EntityRecycleUtil.release(gameProgress);
        EntityRecycleUtil.release(gameSprite);
    }

    /**
     * Stores mode and level before building, because each create step below branches on these
     * fields.
     */
    public void createScene(int mode, int level) {
        this.mode = mode;
        this.level = level;
        createScene();
        Log.e("game level is ", "" + this.level);
    }

    /**
     * Children attached later draw on top in AndEngine, so this order fixes the layering. The
     * mineral overlay goes above the board, the title, separator, progress and pause button go
     * above that, and the pause dialog is attached last so it covers everything.
     */
    public void createScene() {
        createBackground();
        createGameArea();
        if(mode == 1) {
            createMineralSecondBg();
        }
        createGameTitle();
        createGameTitleSeparator();
        createGameProgress();
        createPauseGameButton();
        createPauseDialog();
    }

    /**
     * Mode 0 uses the arcade background and mode 2 the timer background; any other mode falls back
     * to the mineral background, stretched to 480x800. The board sprite is a child of the
     * background, at (9,70) relative to it.
     */
    public void createBackground() {
        Sprite bg = null;
        if(mode == 0) {
            bg = new Sprite(0, 0, ResourceManager.getInstance().globalResource.arcadeSceneBg, GameContants.vertexBufferObjectManager);
        } else if(mode == 2) {
            bg = new Sprite(0, 0, ResourceManager.getInstance().globalResource.timerSceneBg, GameContants.vertexBufferObjectManager);
        } else {
            bg = new Sprite(0, 0, ResourceManager.getInstance().globalResource.mineralSceneBg, GameContants.vertexBufferObjectManager);
            bg.setWidth(480f);
            bg.setHeight(800f);
        }

        Sprite chessboard = new Sprite(9, 70, 
                ResourceManager.getInstance().globalResource.chessboard,
                GameContants.vertexBufferObjectManager);
        bg.attachChild(chessboard);
        setBackground(new EntityBackground(bg));
    }

    private void createMineralSecondBg() {
        Sprite bg = new Sprite(0, 0, ResourceManager.getInstance().globalResource.mineralSceneBg2, GameContants.vertexBufferObjectManager);
        attachChild(bg);
    }

    /**
     * The progress timer is not started here directly; it starts only when the board's display
     * animation ends, so no time runs out while the jewels are still appearing.
     */
    public void startGame() {
        gameSprite.startDisplayAnimation(new MTEntityAnimationListener() {

            @Override
            public void onEntityAnimationStart(IEntity entity) {
                // do nothing
            }

            @Override
            public void onEntityAnimationEnd(IEntity entity) {
                gameProgress.startTimer();
            }
        });
    }

    /**
     * Registering the touch area is what makes the button clickable; pauseGame unregisters it and
     * resumeGame or restartGame registers it again.
     */
    private void createPauseGameButton() {
        pauseButton = new MTSpriteButton(386, 8, 
                ResourceManager.getInstance().globalResource.gamePauseTiles,
                GameContants.vertexBufferObjectManager);
        pauseButton.setOnClickListener(clickListener);
        registerTouchArea(pauseButton);
        attachChild(pauseButton);
    }

    /**
     * The dialog is attached before createRectangle, and it stays hidden until showPauseDialog
     * calls showRectangle.
     */
    private void createPauseDialog() {
        pauseDialog = new PauseDialog(0, 0, 480f, 800f,
                GameContants.vertexBufferObjectManager);
        attachChild(pauseDialog);
        pauseDialog.createRectangle();
        pauseDialog.setOnGamePauseActionListener(pauseDialogListener);
        pauseDialog.setVisible(false);
    }

    /**
     * The title type comes from the mode. Only arcade shows a level and only mineral shows a
     * depth. The best score is read per mode, and for a mode outside 0 to 2 it stays 0.
     */
    private void createGameTitle() {
        gameTitle = GameTitleFactory.getGameTitle(mode);
        gameTitle.createGameTitle();

        int bestScore = 0;
        if(mode == 0) {
            gameTitle.setLevel(level);
            bestScore = SQLiteManager.getInstance(GameContants.activity).getArcadeModeBestScore(level);
        } else if(mode == 1) {
            gameTitle.setDeep(0);
            bestScore = SQLiteManager.getInstance(GameContants.activity).getMineralModeBestScore();
        } else if(mode == 2) {
            bestScore = SQLiteManager.getInstance(GameContants.activity).getTimerModeBestScore();
        }
        gameTitle.setScore(0);
        gameTitle.setBestScore(bestScore);
        attachChild(gameTitle);
    }

    private void createGameTitleSeparator() {
        titleSeparator = new Sprite(0, 54, ResourceManager.getInstance().globalResource.titleSeparator,
                GameContants.vertexBufferObjectManager);
        attachChild(titleSeparator);
    }

    /**
     * Pauses play, then builds a new level-up dialog each time. The arcade result is saved when
     * the dialog's show animation starts, with the star count reduced by one, and the star
     * animation runs once the show animation ends.
     */
    public void arcadeGameLevelUp(final int bestScore, final int progress, final int score, final int stars) {
        pauseGame();
        final LevelUpDialog dialog = new LevelUpDialog(0, 0, 480f, 800f,
                GameContants.vertexBufferObjectManager);
        dialog.createRectangle();
        dialog.showScoreDetails(bestScore, progress, score);
        dialog.showRectangle(new MTRectangleAnimationListener() {

            @Override
            public void onAniamtionStart(IEntity entity) {
                SQLiteManager.getInstance(GameContants.activity).aracadeSuccess(level, score, bestScore, stars-1);
            }

            @Override
            public void onAnimationEnd(IEntity entity) {
                dialog.showLevelStarAnimation(stars);
            }
        });
        attachChild(dialog);
        dialog.setOnLevelUpActionListener(levelUpDialogListener);
    }

    /**
     * Mode 1 builds a mineral board and mode 0 an arcade board for the current level; any other
     * mode gets a timer board. Only the mineral and arcade boards get their extra listener, and
     * every board gets the score and timer listeners.
     */
    private void createGameArea() {
        if(mode == 1) {
            gameSprite = new MineralGameSprite();
            ((MineralGameSprite)gameSprite).setOnMineralDeepChangeListener(mineralListener);
        } else if(mode == 0) {
            gameSprite = new ArcadeGameSprite(level);
            ((ArcadeGameSprite)gameSprite).setOnLevelUpListener(levelUpListener);
        } else {
            gameSprite = new TimerGameSprite();
        }
        gameSprite.create();
        registerTouchArea(gameSprite);
        attachChild(gameSprite);
        gameSprite.setOnGameScoreChangeListener(scoreListener);
        gameSprite.setOnGameTimerChangeListener(timerListener);
    }

    /**
     * The progress bar's listener is what ends the game: a reported percentage of 0 calls
     * onGameOver.
     */
    private void createGameProgress() {
        gameProgress = GameProgressFactory.getInstance().getGameProgress(0,
                level);
        gameProgress.setOnMTProgressChangeListener(progressListener);
        attachChild(gameProgress);
    }
    
    /**
     * Always pauses first. The dialog is shown only if it is not already on screen, so repeated
     * calls do not replay its show animation.
     */
    public void showPauseDialog() {
        pauseGame();
        if(!pauseDialog.isDialogShowed()) {
            pauseDialog.showRectangle(null);
        }
    }

    /**
     * Any key opens the pause dialog, but not while a scene animation is playing or the game is
     * already paused; the event is still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        if(!isPlayingAnimation() && !isGamePause()) {
            showPauseDialog();
        }
        return super.onKeyDown(pKeyCode, pEvent);
    }

    /**
     * Stops input to the board and the pause button and stops the timer, so nothing changes while
     * a dialog is shown. resumeGame undoes each of these steps.
     */
    public void pauseGame() {
        Log.d(TAG, " [pauseGame] ");
        paused = true;
        gameSprite.pauseGame();
        unregisterTouchArea(gameSprite);
        gameProgress.stopTimer();
        disablePauseGameButton();
    }

    public void disablePauseGameButton() {
        unregisterTouchArea(pauseButton);
    }

    public void enablePauseGameButton() {
        registerTouchArea(pauseButton);
    }

    /**
     * Mirror of pauseGame: resumes the board, the pause button and the timer, and hides the pause
     * dialog if it is shown.
     */
    public void resumeGame() {
        paused = false;
        Log.d(TAG, " [resumeGame] ");
        gameSprite.resumeGame();
        enablePauseGameButton();
        gameProgress.resumeTimer();
        registerTouchArea(gameSprite);
        if(pauseDialog.isDialogShowed()) {
            pauseDialog.dismissRectangle(null);
        }
    }

    /**
     * Resets the board, timer, score and title in place without rebuilding the scene. The best
     * score is reloaded from the database because a finished game may have raised it. The pause
     * button and board are registered again, since pauseGame unregistered them.
     */
    public void restartGame() {
        Log.d(TAG, " [restartGame] ");
        gameSprite.restartGame();
        registerTouchArea(pauseButton);
        if(pauseDialog.isDialogShowed()) {
            pauseDialog.dismissRectangle(null);
        }
        initBestScore();
        gameProgress.restartTimer();
        gameTitle.setScore(0);
        score = 0;
        if(mode == 1) {
            gameTitle.setDeep(0);
        }
        registerTouchArea(gameSprite);
        paused = false;
    }

    /**
     * Same per-mode lookup as in createGameTitle; reads `level`, so for arcade it must run after
     * any level change.
     */
    private void initBestScore() {
        int bestScore = 0;
        if(mode == 0) {
            bestScore = SQLiteManager.getInstance(GameContants.activity).getArcadeModeBestScore(level);
        } else if(mode == 1) {
            bestScore = SQLiteManager.getInstance(GameContants.activity).getMineralModeBestScore();
        } else if(mode == 2) {
            bestScore = SQLiteManager.getInstance(GameContants.activity).getTimerModeBestScore();
        }
        gameTitle.setBestScore(bestScore);
    }

    /**
     * stopTimer runs before pauseGame, which stops it again. The selected-jewel border is hidden
     * before the board clears its jewels.
     */
    public void onGameOver() {
        Log.d(TAG, " [onGameOver] ");
        gameProgress.stopTimer();
        pauseGame();
        // hide the border of the selected jewel
        gameSprite.dismissSelectedJewelBorder();
        gameSprite.eliminateJewelsWhenGameOver(new MTEntityAnimationListener() {

            @Override
            public void onEntityAnimationStart(IEntity entity) {
                // Only mineral and timer modes save a best score here, because arcade saves its
                // results through the level-up path. gameTitle's best score is not changed, so
                // showGameOverDialog still computes the larger value itself.
                if (score > gameTitle.getBestScore() && mode != 0) {
                    // update best scores
                    if(mode == 1) {
                        SQLiteManager.getInstance(GameContants.activity).updateMineralModeBestScore(score);
                    } else if(mode == 2) {
                        SQLiteManager.getInstance(GameContants.activity).updatTimerModeBestScore(score);
                    }
                }
            }

            @Override
            public void onEntityAnimationEnd(IEntity entity) {
                showGameOverDialog();
            }
        });
    }
    
    /**
     * Mineral mode gets a dialog with depth fields and every other mode gets the classic dialog;
     * only arcade plays the failure sound.
     */
    final void showGameOverDialog() {
        GameOverDialog dialog;
        if(mode == 1) {
            dialog = new MineralGameOverDialog(0, 0, 480f, 800f,
                    GameContants.vertexBufferObjectManager);
        } else {
            dialog = new ClassicGameOverDialog(0, 0, 480f, 800f,
                    GameContants.vertexBufferObjectManager);
        }
        if(mode == 0) {
            AudioManager.getInstance().
            playGameEffectSound(ResourceManager.getInstance().audioResource.failedSound);
        }
        
        dialog.createRectangle();
        dialog.showRectangle(null);
        gameSprite.eliminateBackgroundGridWhenGameOver();
        // Mineral mode also compares depths. For example, with a stored best depth of 5 and a
        // current depth of 8, 8 is saved and shown as the best; with a stored best of 10, 10 is
        // shown and nothing is saved.
        if(mode == 1) {
            // mineral mode also show best depth informations
            int bestDepth = SQLiteManager.getInstance(GameContants.activity).getMineralModeBestDeep();
            int currDepth = gameTitle.getDeep();
            if(bestDepth < currDepth) {
                ((MineralGameOverDialog)dialog).setMineralGameOverInfo(score, gameTitle.getBestScore() > score ? gameTitle.getBestScore() : score, 
                        gameTitle.getDeep(), currDepth);
                SQLiteManager.getInstance(GameContants.activity).updateMineralModeBestDepth(currDepth);
            } else {
                ((MineralGameOverDialog)dialog).setMineralGameOverInfo(score, gameTitle.getBestScore() > score ? gameTitle.getBestScore() : score,
                        gameTitle.getDeep(), bestDepth);
            }
        } else {
            // The best shown is the larger of the stored best and this score. For example, a
            // stored best of 300 and a score of 450 show 450.
            dialog.setGameOverInfo(score, gameTitle.getBestScore() > score ? gameTitle.getBestScore() : score);
        }
        dialog.setOnGameOverActionListener(gameOverListener);
        attachChild(dialog);
    }

    public boolean isGamePause() {
        return paused;
    }

    /**
     * Ignores taps while paused. For the pause button, the dialog opens only after the button's
     * scale animation finishes, not at the moment of the touch.
     */
    private final MTEntityClickListener clickListener = new MTEntityClickListener() {

        @Override
        public void onClick(final IEntity entity, float pTouchAreaLocalX, float pTouchAreaLocalY) {
            if (paused) {
                return;
            }
            ((MTScaleEffectEntity) entity).startScaleAnimation(0.1f, 1f, 1.2f, new IModifierListener<IEntity>() {

                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    // nothing
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    if (entity.equals(pauseButton)) {
                        showPauseDialog();
                    }
                }
            });
        }
    };

    private final OnGamePauseActionListener pauseDialogListener = new OnGamePauseActionListener() {

        @Override
        public void onResumeGame() {
            resumeGame();
        }

        @Override
        public void onRefreshGame() {
            restartGame();
        }

        @Override
        public void onHome() {
            GameContants.activity.showMainSceneFromGameScene();
        }
    };

    /**
     * Arcade level-up first clears the board's jewels with the success sound, then reads the
     * current score, best score and progress and opens the level-up dialog.
     */
    private final OnLevelUpListener levelUpListener = new OnLevelUpListener() {

        @Override
        public void onLevelUp(final int bestScoreAtLevelUp, final int progressAtLevelUp,
                final int scoreAtLevelUp, final int stars) {
            gameSprite.eliminateJewelsWhenGameOver(new MTEntityAnimationListener() {

                @Override
                public void onEntityAnimationStart(IEntity entity) {
                    AudioManager.getInstance().
                    playGameEffectSound(ResourceManager.getInstance().audioResource.successSound);
                }

                @Override
                public void onEntityAnimationEnd(IEntity entity) {
                    int bestScore = gameTitle.getBestScore();
                    int score = GameScene.this.score;
                    int progress = gameProgress.getGameCurrentProgress() * 100;
                    // The scene's own level field is left unchanged here and only advances on the
                    // level-up dialog's "next" action.
                    arcadeGameLevelUp(bestScore, progress, score, stars);
                }
            });
        }
    };

    /**
     * Action 0 advances to the next level, action 1 replays the same level, and action 2 returns
     * to the main scene.
     */
    private final OnLevelUpActionListener levelUpDialogListener = new OnLevelUpActionListener() {

        @Override
        public void onLevelUpAction(LevelUpDialog dialog, int action) {
            switch (action) {
                case 0: {
                    // The level is incremented before restartGame, so initBestScore inside
                    // restartGame already loads the best score of the new level.
                    level++;
                    ((ArcadeGameSprite)gameSprite).nextLevel(level);
                    restartGame();
                    ((ArcadeGameTitle)gameTitle).nextLevel(level, SQLiteManager.getInstance(GameContants.activity).getArcadeModeBestScore(level));
                    break;
                }
                case 1: {
                    restartGame();
                    break;
                }
                case 2: {
                    GameContants.activity.showMainSceneFromGameScene();
                    break;
                }
            }
        }
    };

    private final OnMTProgressChangeListener progressListener = new OnMTProgressChangeListener() {

        @Override
        public void onProgressChange(int percentage) {
            if (percentage == 0) {
                onGameOver();
            }
        }
    };

    private final OnGameOverDialogActionListener gameOverListener = new OnGameOverDialogActionListener() {

        @Override
        public void onRestart() {
            restartGame();
        }

        @Override
        public void onHome() {
            GameContants.activity.showMainSceneFromGameScene();
        }
    };

    /**
     * Receives the points earned by each scoring event, not a running total, and adds them to the
     * scene's score before showing it.
     */
    private final OnGameScoreChangeListener scoreListener = new OnGameScoreChangeListener() {
        
        @Override
        public void addedScore(int score) {
            GameScene.this.score += score;
            gameTitle.setScore(GameScene.this.score);
        }
    };

    private final OnGameTimerChangeListener timerListener = new OnGameTimerChangeListener() {

        @Override
        public void onAddTimer(int time) {
            gameProgress.addTime(time);
        }
    };

    /**
     * Mineral boards report both extra time, which goes to the progress bar, and depth gained,
     * which the title accumulates.
     */
    private final OnMineralDeepChangeListener mineralListener = new OnMineralDeepChangeListener() {

        @Override
        public void onMineralTimeAdded(int time) {
            gameProgress.addTime(time);
        }

        @Override
        public void onMineralDepthAdded(int depth) {
            gameTitle.addDepth(depth);
        }
    };

}
