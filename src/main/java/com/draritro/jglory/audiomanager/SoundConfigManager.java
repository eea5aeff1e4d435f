package com.draritro.jglory.audiomanager;

import android.content.Context;

import com.draritro.jglory.config.SharePreferenceUtil;

/**
 * Per-process singleton over the default shared preferences; both keys default to true when unset.
 */
public class SoundConfigManager {

    private static SoundConfigManager instance = null;

    private final SharePreferenceUtil sharePreferenceUtil;

    private SoundConfigManager(Context context) {
        this.sharePreferenceUtil = new SharePreferenceUtil(context);
    }

    /**
     * Only the first context is used; later arguments are ignored.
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


}
