/*
 * Gates game audio on the sound settings held by SoundConfigManager, through one lazily created
 * shared instance. Background music is checked against the stored setting on every play or pause
 * call. The effect-sound flag is read once when the instance is built and afterwards changes only
 * through setIsShouldAudio, so callers that change the stored effect setting must also call that
 * method to keep the two in step.
 */
package com.draritro.jglory.audiomanager;

import com.draritro.jglory.config.SoundConfigManager;
import com.draritro.jglory.manager.ResourceManager;
import com.draritro.jglory.util.GameContants;

import org.andengine.audio.sound.Sound;

public class AudioManager {

    private boolean effectSoundEnabled = true;
    private static AudioManager instance = null;
    private final SoundConfigManager soundConfigManager = SoundConfigManager.getInstance(GameContants.activity);

    private AudioManager() {
        effectSoundEnabled = soundConfigManager.isEffectSoundEnable();
    }

    public static AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    public void playBackgroundSound() {
        // Plays only while the stored background setting is on, so a caller turning music on must
        // save the setting before calling this.
        if (soundConfigManager != null && soundConfigManager.isBackgroundSoundEnable()) {
            ResourceManager.getInstance().audioResource.backgroundMusic.play();
        }
    }

    public void stopBackgroundSound() {
        try {
            if (soundConfigManager != null && soundConfigManager.isBackgroundSoundEnable() && !ResourceManager.getInstance().audioResource.backgroundMusic.isReleased()) {
                ResourceManager.getInstance().audioResource.backgroundMusic.pause();
            }
        } catch (Exception e) {
            return;
        }
    }

    public void playGameEffectSound(Sound sound) {
        if (effectSoundEnabled && sound != null) {
            sound.play();
        }
    }

    public void setIsShouldAudio(boolean isShould) {
        effectSoundEnabled = isShould;
    }
}
