/*
 * Stores whether background music and effect sounds are enabled, one boolean preference per
 * setting, behind a lazily created shared instance. Enable and disable calls write at once, and
 * the is-methods read the stored value on every call, so every holder of the instance sees changes
 * immediately.
 */
package com.draritro.jglory.config;

import android.content.Context;

/**
 * Per-process singleton over the default shared preferences; both keys default to true when unset.
 * Reads and writes the "background_sound" and "effect_sound" keys.
 */
public class SoundConfigManager {

    private static SoundConfigManager instance = null;

    private final SharePreferenceUtil sharePreferenceUtil;

    private SoundConfigManager(Context context) {
        this.sharePreferenceUtil = new SharePreferenceUtil(context);
    }

    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
     */
    public static SoundConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundConfigManager(context);
        }
        return instance;
    }

    public boolean isBackgroundSoundEnable() {
        return sharePreferenceUtil.getBoolean("background_sound", true);
    }

    public boolean isEffectSoundEnable() {
        return sharePreferenceUtil.getBoolean("effect_sound", true);
    }

    public void disableBackgroundSound() {
        sharePreferenceUtil.saveBoolean("background_sound", false);
    }

    public void disableEffectSound() {
        sharePreferenceUtil.saveBoolean("effect_sound", false);
    }

    public void enableBackgroundSound() {
        sharePreferenceUtil.saveBoolean("background_sound", true);
    }

    public void enableEffectSound() {
        sharePreferenceUtil.saveBoolean("effect_sound", true);
    }

}
