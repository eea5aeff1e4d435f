/*
 * Loads and holds the game's textures, fonts and audio, grouped into three nested holders that one
 * lazily created manager builds and shares. Each holder starts with every field null and fills
 * them only when its loadResource is called. All loading goes through static ResourceLoader calls
 * keyed by asset file name. loadGameResource fills the global textures and fonts. The
 * loading-scene holder's loadResource fills the audio holder through the manager before loading
 * its own image. Code that reads a field before the matching load call gets null.
 */
package com.draritro.jglory.manager;

import com.draritro.jglory.util.ResourceLoader;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * Scenes and game objects read the public holder fields directly, so all code shares one set of
 * loaded objects rather than loading its own copies.
 */
public class ResourceManager {

    /**
     * Stays null until the first getInstance call and is never reset afterwards.
     */
    private static ResourceManager instance;

    // 全局资源(图片资源,字体资源)
    public final GlobalResource globalResource;

    // ====================================================
    // ======================音频资源
    // ====================================================

    public final AudioResource audioResource;

    // ====================================================
    // =====================开屏界面资源
    // ====================================================

    public final LoadingSceneResource loadingSceneResource;

    /**
     * Synchronized so that threads racing on the first call still create only one manager; every
     * later call returns that same object.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null)
            instance = new ResourceManager();

        return instance;
    }

    /**
     * Only wires the three holders to this manager and loads nothing, so building the singleton is
     * cheap and the load calls can come later, when the caller chooses.
     */
    private ResourceManager() {
        globalResource = new GlobalResource(this);

        audioResource = new AudioResource(this);

        loadingSceneResource = new LoadingSceneResource(this);
    }

    /**
     * 只加载全局的资源
     */
    public void loadGameResource() {
        // Audio and the loading-screen image are not loaded here; they come from
        // loadingSceneResource.loadResource.
        globalResource.loadResource();
    }

    /**
     * Textures and fonts used across menus and game modes; its fields stay null until loadResource
     * has run.
     */
    public static class GlobalResource
    {

        /**
         * Single-image regions are loaded with loadResources, while the tiled regions further down
         * are split into frames by loadTileResources.
         */
        public ITextureRegion sharkingAnimation;
        public ITextureRegion titleSharkingAnimation;
        public ITextureRegion background;
        public ITextureRegion levelSceneBg;
        public ITextureRegion arcadeSceneBg;
        public ITextureRegion timerSceneBg;
        public ITextureRegion mineralSceneBg;
        public ITextureRegion mineralSceneBg2;

        /**
         * Each tiled region is cut from one sheet; the two numbers passed with it when loading
         * describe that split, so their product is the number of frames a sprite can use.
         */
        public ITiledTextureRegion musicToggleTiles;
        public ITiledTextureRegion soundToggleTiles;
        public ITiledTextureRegion topAppTiles;
        public ITiledTextureRegion shareTiles;

        /**
         * Level-select screen pieces: item backgrounds, number glyphs, the start control and one
         * sheet for each of five pages.
         */
        public ITiledTextureRegion levelItemBgTiles;
        public ITiledTextureRegion levelNumberTiles;
        public ITiledTextureRegion levelStartTiles;
        public ITiledTextureRegion levelPage1Tiles;
        public ITiledTextureRegion levelPage2Tiles;
        public ITiledTextureRegion levelPage3Tiles;
        public ITiledTextureRegion levelPage4Tiles;
        public ITiledTextureRegion levelPage5Tiles;

        public ITextureRegion arcade;
        public ITextureRegion mineral;
        public ITextureRegion timer;

        public ITiledTextureRegion gamePauseTiles;
        public ITextureRegion pauseTitle;
        public ITextureRegion restart;
        public ITextureRegion menu;
        public ITextureRegion resume;

        /**
         * Six jewel kinds, each with a normal sheet here and a matching eliminate sheet below, so
         * code can pick the pair by the same kind index.
         */
        public ITiledTextureRegion jewel1Tiles;
        public ITiledTextureRegion jewel2Tiles;
        public ITiledTextureRegion jewel3Tiles;
        public ITiledTextureRegion jewel4Tiles;
        public ITiledTextureRegion jewel5Tiles;
        public ITiledTextureRegion jewel6Tiles;

        public ITiledTextureRegion jewelEliminate1Tiles;
        public ITiledTextureRegion jewelEliminate2Tiles;
        public ITiledTextureRegion jewelEliminate3Tiles;
        public ITiledTextureRegion jewelEliminate4Tiles;
        public ITiledTextureRegion jewelEliminate5Tiles;
        public ITiledTextureRegion jewelEliminate6Tiles;

        public ITiledTextureRegion gridItemEliminateBgTiles;
        public ITiledTextureRegion lightingJewelTiles;
        public ITiledTextureRegion timerJewelTiles;
        public ITiledTextureRegion gameOverStarTiles;
        public ITiledTextureRegion landEliminationTiles;
        public ITiledTextureRegion land2EliminationTiles;
        public ITiledTextureRegion land3EliminationTiles;

        public ITiledTextureRegion selectionBorderTiles;
        public ITextureRegion chessboard;
        public ITiledTextureRegion fireJewelAnimationTiles;
        public ITiledTextureRegion eliminateRowAnimationTiles;
        public ITiledTextureRegion eliminateColumnAnimationTiles;
        public ITiledTextureRegion eliminateLightingTiles;
        public ITextureRegion levelComplete;
        public ITextureRegion bestScore;
        public ITextureRegion yourScore;
        public ITextureRegion timeBonus;
        public ITextureRegion starGray;
        public ITextureRegion starLighting;
        public ITextureRegion continueButton;

        public ITextureRegion levelProgressLeft;
        public ITextureRegion levelProgressMiddle;
        public ITextureRegion levelProgressRight;
        public ITextureRegion progressBg;

        public ITextureRegion gameOver;
        public ITextureRegion yourDepth;
        public ITextureRegion bestDepth;
        public ITextureRegion totalTime;

        /**
         * Score and combo feedback: animated sheets plus two image variants for each reward grade.
         */
        public ITiledTextureRegion comboAnimationTiles;
        public ITiledTextureRegion normalScoreTiles;
        public ITiledTextureRegion normalScoreEffectTiles;
        public ITextureRegion rewardExcellent;
        public ITextureRegion rewardExcellent2;
        public ITextureRegion rewardPerfect;
        public ITextureRegion rewardPerfect2;
        public ITextureRegion rewardGood;
        public ITextureRegion rewardGood2;

        public ITextureRegion timerAdder;

        public ITiledTextureRegion mineralJewelTiles;
        public ITiledTextureRegion mineralLandTiles;
        public ITextureRegion noMovableJewels;
        public ITiledTextureRegion swapTipsTiles;

        /**
         * Header images shared by the game-mode screens.
         */
        public ITextureRegion titleSeparator;
        public ITextureRegion titleDeep;
        public ITextureRegion titleScore;
        public ITextureRegion titleBestScore;
        public ITextureRegion titleLevel;

        public ITextureRegion addTimeBonus;

        /**
         * Both fonts come from the same TTF file and differ only in the size and colour arguments
         * passed to the loader.
         */
        public Font smallFont;
        public Font largeFont;

        /**
         * Back-reference to the owning manager, set once in the constructor.
         */
        final ResourceManager resourceManager;

        public GlobalResource(ResourceManager manager)
        {
            resourceManager = manager;
        }

        /**
         * Every call loads each asset again and replaces the field, so calling it twice leaves the
         * objects from the first call unreferenced here. The assignments do not depend on one
         * another, so their order only matters to ResourceLoader.
         */
        public void loadResource()
        {

            sharkingAnimation = ResourceLoader.loadResources("ic_sharking_animation.png");
            titleSharkingAnimation = ResourceLoader.loadResources("ic_title_sharking_animation.png");

            background = ResourceLoader.loadResources("ic_background.jpg");
            levelSceneBg = ResourceLoader.loadResources("ic_level_scene_bg.jpg");
            arcadeSceneBg = ResourceLoader.loadResources("ic_arcade_scene_bg.jpg");
            timerSceneBg = ResourceLoader.loadResources("ic_timer_scene_bg.jpg");
            mineralSceneBg = ResourceLoader.loadResources("ic_mineral_scene_bg.jpg");
            mineralSceneBg2 = ResourceLoader.loadResources("ic_mineral_scene_bg2.png");

            // The toggle sheets have two frames each, while the app and share sheets have a single
            // frame.
            musicToggleTiles = ResourceLoader.loadTileResources("ic_music.png", 2, 1);
            soundToggleTiles = ResourceLoader.loadTileResources("ic_sound.png", 2, 1);
            topAppTiles = ResourceLoader.loadTileResources("ic_top_app.png", 1, 1);
            shareTiles = ResourceLoader.loadTileResources("ic_share.png", 1, 1);

            levelItemBgTiles = ResourceLoader.loadTileResources("ic_level_item_bg.png", 2, 1);
            // The number sheet is split 9 by 5, giving 45 frames.
            levelNumberTiles = ResourceLoader.loadTileResources("ic_level_number.png", 9, 5);
            levelStartTiles = ResourceLoader.loadTileResources("ic_level_start.png", 1, 3);
            levelPage1Tiles = ResourceLoader.loadTileResources("ic_level_page1.png", 2, 1);
            levelPage2Tiles = ResourceLoader.loadTileResources("ic_level_page2.png", 2, 1);
            levelPage3Tiles = ResourceLoader.loadTileResources("ic_level_page3.png", 2, 1);
            levelPage4Tiles = ResourceLoader.loadTileResources("ic_level_page4.png", 2, 1);
            levelPage5Tiles = ResourceLoader.loadTileResources("ic_level_page5.png", 2, 1);

            arcade = ResourceLoader.loadResources("ic_arcade.png");
            mineral = ResourceLoader.loadResources("ic_mineral.png");
            timer = ResourceLoader.loadResources("ic_timer.png");

            gamePauseTiles = ResourceLoader.loadTileResources("ic_game_pause.png", 1, 2);
            pauseTitle = ResourceLoader.loadResources("ic_pause_title.png");
            restart = ResourceLoader.loadResources("ic_restart.png");
            menu = ResourceLoader.loadResources("ic_menu.png");
            resume = ResourceLoader.loadResources("ic_resume.png");

            // All six jewel sheets use the same 3 by 4 split, 12 frames each, so one frame index
            // works for any jewel kind.
            jewel1Tiles = ResourceLoader.loadTileResources("ic_jewel1.png", 3, 4);
            jewel2Tiles = ResourceLoader.loadTileResources("ic_jewel2.png", 3, 4);
            jewel3Tiles = ResourceLoader.loadTileResources("ic_jewel3.png", 3, 4);
            jewel4Tiles = ResourceLoader.loadTileResources("ic_jewel4.png", 3, 4);
            jewel5Tiles = ResourceLoader.loadTileResources("ic_jewel5.png", 3, 4);
            jewel6Tiles = ResourceLoader.loadTileResources("ic_jewel6.png", 3, 4);

            // The eliminate sheets share a 3 by 2 split, 6 frames each, for every jewel kind.
            jewelEliminate1Tiles = ResourceLoader.loadTileResources("ic_jewel_eliminate_1.png", 3, 2);
            jewelEliminate2Tiles = ResourceLoader.loadTileResources("ic_jewel_eliminate_2.png", 3, 2);
            jewelEliminate3Tiles = ResourceLoader.loadTileResources("ic_jewel_eliminate_3.png", 3, 2);
            jewelEliminate4Tiles = ResourceLoader.loadTileResources("ic_jewel_eliminate_4.png", 3, 2);
            jewelEliminate5Tiles = ResourceLoader.loadTileResources("ic_jewel_eliminate_5.png", 3, 2);
            jewelEliminate6Tiles = ResourceLoader.loadTileResources("ic_jewel_eliminate_6.png", 3, 2);

            lightingJewelTiles = ResourceLoader.loadTileResources("ic_lighting_jewel.png", 3, 2);
            // The timer jewel uses a 4 by 3 split, 12 frames, unlike the 3 by 2 sheets on the
            // lines around it.
            timerJewelTiles = ResourceLoader.loadTileResources("ic_timer_jewel.png", 4, 3);
            gameOverStarTiles = ResourceLoader.loadTileResources("ic_gameover_star.png", 3, 2);
            eliminateLightingTiles = ResourceLoader.loadTileResources("ic_eliminate_lighting.png", 4, 1);

            chessboard = ResourceLoader.loadResources("ic_game_chessboard.png");
            // Size 20 for the small font and 35 for the large one.
            smallFont = ResourceLoader.loadTTFFont("custome_font.TTF", 20, 0xFFFFFFFF);
            largeFont = ResourceLoader.loadTTFFont("custome_font.TTF", 35, 0xFFFFFF00);

            gridItemEliminateBgTiles = ResourceLoader.loadTileResources("ic_grid_item_eliminate_bg.png", 4, 1);

            selectionBorderTiles = ResourceLoader.loadTileResources("ic_selection_border.png", 2, 1);
            fireJewelAnimationTiles = ResourceLoader.loadTileResources("ic_fire_jewel_animation.png", 3, 3);
            // The row and column animations use transposed splits, 1 by 4 and 4 by 1, each giving
            // four frames.
            eliminateRowAnimationTiles = ResourceLoader.loadTileResources("ic_eliminate_row_animation.png", 1, 4);
            eliminateColumnAnimationTiles = ResourceLoader.loadTileResources("ic_eliminate_column_animation.png",
                    4,
                    1);

            levelComplete = ResourceLoader.loadResources("ic_level_complete.png");
            bestScore = ResourceLoader.loadResources("ic_best_score.png");
            yourScore = ResourceLoader.loadResources("ic_your_score.png");
            timeBonus = ResourceLoader.loadResources("ic_time_bonus.png");
            starGray = ResourceLoader.loadResources("ic_star_gray.png");
            starLighting = ResourceLoader.loadResources("ic_star_lighting.png");
            continueButton = ResourceLoader.loadResources("ic_continue.png");

            levelProgressLeft = ResourceLoader.loadResources("ic_level_progress_left.png");
            levelProgressMiddle = ResourceLoader.loadResources("ic_level_progress_middle.png");
            levelProgressRight = ResourceLoader.loadResources("ic_level_progress_right.png");
            progressBg = ResourceLoader.loadResources("ic_progress_bg.png");

            gameOver = ResourceLoader.loadResources("ic_game_over.png");
            yourDepth = ResourceLoader.loadResources("ic_your_depth.png");
            bestDepth = ResourceLoader.loadResources("ic_best_depth.png");
            totalTime = ResourceLoader.loadResources("ic_total_time.png");

            // The combo and the two normal-score sheets share a 3 by 5 split, 15 frames each.
            comboAnimationTiles = ResourceLoader.loadTileResources("ic_combo_animation.png", 3, 5);
            normalScoreTiles = ResourceLoader.loadTileResources("ic_normal_score.png", 3, 5);
            normalScoreEffectTiles = ResourceLoader.loadTileResources("ic_normal_score_effect.png", 3, 5);
            rewardExcellent = ResourceLoader.loadResources("ic_reward_excellent.png");
            rewardExcellent2 = ResourceLoader.loadResources("ic_reward_excellent_2.png");
            rewardPerfect = ResourceLoader.loadResources("ic_reward_perfect.png");
            rewardPerfect2 = ResourceLoader.loadResources("ic_reward_perfect2.png");
            rewardGood = ResourceLoader.loadResources("ic_reward_good.png");
            rewardGood2 = ResourceLoader.loadResources("ic_reward_good2.png");

            timerAdder = ResourceLoader.loadResources("ic_timer_adder.png");

            mineralJewelTiles = ResourceLoader.loadTileResources("ic_mineral_jewel.png", 3, 3);
            // This tiled sheet is loaded from a JPEG, unlike the other tiled sheets, which are PNG
            // files.
            mineralLandTiles = ResourceLoader.loadTileResources("ic_mineral_land.jpg", 2, 2);
            noMovableJewels = ResourceLoader.loadResources("ic_no_movable_jewels.png");
            swapTipsTiles = ResourceLoader.loadTileResources("ic_swap_tips.png", 2, 2);

            titleSeparator = ResourceLoader.loadResources("ic_title_separator.png");
            titleDeep = ResourceLoader.loadResources("ic_title_deep.png");
            titleScore = ResourceLoader.loadResources("ic_title_score.png");
            titleBestScore = ResourceLoader.loadResources("ic_title_best_score.png");
            titleLevel = ResourceLoader.loadResources("ic_title_level.png");

            // The three land elimination sheets share the 3 by 2 split used for the jewel
            // eliminations.
            landEliminationTiles = ResourceLoader.loadTileResources("ic_land_elimination.png", 3, 2);
            land2EliminationTiles = ResourceLoader.loadTileResources("ic_land2_elimination.png", 3, 2);
            land3EliminationTiles = ResourceLoader.loadTileResources("ic_land3_elimination.png", 3, 2);

            addTimeBonus = ResourceLoader.loadResources("ic_add_time_bonus.png");

        }

    }

    /**
     * Sound effects and background music. loadGameResource does not fill them;
     * LoadingSceneResource.loadResource calls this holder's loadResource.
     */
    public static class AudioResource
    {

        public Sound buttonSound;
        public Music backgroundMusic;

        public Sound illegalMoveSound;
        public Sound bombSound;
        public Sound blitzSound;
        public Sound jewelsSound;
        public Sound fallSound;
        public Sound dashSound;
        public Sound elecRowSound;
        public Sound noMoveSound;
        public Sound jewelComboSound;
        public Sound landFallSound;
        public Sound successSound;
        public Sound failedSound;

        /**
         * Back-reference to the owning manager, set once in the constructor.
         */
        final ResourceManager resourceManager;

        public AudioResource(ResourceManager manager)
        {
            resourceManager = manager;
        }

        /**
         * Sound effects are loaded with loadSound and the single music track with loadMusic. Each
         * call replaces all fields with newly loaded objects.
         */
        public void loadResource()
        {

            buttonSound = ResourceLoader.loadSound("button.ogg");
            backgroundMusic = ResourceLoader.loadMusic("background.mp3");
            // Works on the object just returned by loadMusic, so it has to come after that
            // assignment. Once set, the track starts again from the beginning when it reaches the
            // end.
            backgroundMusic.setLooping(true);

            illegalMoveSound = ResourceLoader.loadSound("ic_illegal_move.ogg");
            bombSound = ResourceLoader.loadSound("bomb.ogg");
            blitzSound = ResourceLoader.loadSound("blitz.ogg");
            jewelsSound = ResourceLoader.loadSound("jewels.ogg");
            fallSound = ResourceLoader.loadSound("fall.ogg");
            dashSound = ResourceLoader.loadSound("dash.ogg");
            elecRowSound = ResourceLoader.loadSound("elec_row.ogg");
            noMoveSound = ResourceLoader.loadSound("nomove.ogg");
            jewelComboSound = ResourceLoader.loadSound("jewel_combo.ogg");
            landFallSound = ResourceLoader.loadSound("ic_land_fall.ogg");

            successSound = ResourceLoader.loadSound("ic_successfully.ogg");
            failedSound = ResourceLoader.loadSound("ic_failed.ogg");

        }

    }

    /**
     * The loading-screen image. Loading it also brings in all audio, so audio is ready once this
     * holder is loaded.
     */
    public static class LoadingSceneResource
    {

        public ITextureRegion loadingScene;

        /**
         * Used to reach the sibling audio holder, which the manager's constructor has assigned
         * before any load call can happen.
         */
        final ResourceManager resourceManager;

        public LoadingSceneResource(ResourceManager manager)
        {
            resourceManager = manager;
        }

        /**
         * Loads the audio first and the loading image second, so a failure in audio loading leaves
         * loadingScene null.
         */
        public void loadResource()
        {

            resourceManager.audioResource.loadResource();

            loadingScene = ResourceLoader.loadResources("ic_loading.jpg");
        }

    }

}
