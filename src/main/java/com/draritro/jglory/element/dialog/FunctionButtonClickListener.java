/*
 * Handles clicks on the function dialog's buttons. It disables all of them, plays a short scale
 * animation on the clicked one, and only when that animation finishes re-enables the buttons and
 * acts on which one was clicked. The music and effect toggles flip the stored setting, update
 * AudioManager and switch the button tile. The rating and share buttons hand off to SNSUtil with
 * the activity.
 */
package com.draritro.jglory.element.dialog;

import com.draritro.jglory.audiomanager.AudioManager;
import com.draritro.jglory.config.SoundConfigManager;
import com.draritro.jglory.entity.MTEntityClickListener;
import com.draritro.jglory.entity.MTScaleEffectEntity;
import com.draritro.jglory.entity.MTTiledSpriteButton;
import com.draritro.jglory.util.GameContants;
import com.draritro.jglory.util.SNSUtil;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

class FunctionButtonClickListener implements MTEntityClickListener {
    final BasedFunctionDialog dialog;

    FunctionButtonClickListener(BasedFunctionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final IEntity clickedEntity, float touchAreaLocalX, float touchAreaLocalY) {
        // Disabling first stops a second tap from starting another animation before this one ends.
        // The clicked entity is then cast to MTScaleEffectEntity, so every button using this
        // listener must be one.
        dialog.disableAllFunctionButtons();
        ((MTScaleEffectEntity) clickedEntity).startScaleAnimation(0.1f, 1.0f, 1.2f, new IModifier.IModifierListener<IEntity>() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                dialog.enableAllFunctionButtons();
                if (clickedEntity.equals(dialog.gameMusicButton)) {
                    if (SoundConfigManager.getInstance(GameContants.activity).isBackgroundSoundEnable()) {
                        // Music is paused before the setting is saved as off, because
                        // stopBackgroundSound pauses only while the stored setting is still on.
                        AudioManager.getInstance().stopBackgroundSound();
                        SoundConfigManager.getInstance(GameContants.activity).disableBackgroundSound();
                        ((MTTiledSpriteButton) clickedEntity).setCurrentTileIndex(1);
                    } else {
                        // The setting is saved as on before playing, because playBackgroundSound
                        // plays only while that setting is on.
                        SoundConfigManager.getInstance(GameContants.activity).enableBackgroundSound();
                        AudioManager.getInstance().playBackgroundSound();
                        ((MTTiledSpriteButton) clickedEntity).setCurrentTileIndex(0);
                    }
                } else if (clickedEntity.equals(dialog.gameEffectSoundButton)) {
                    if (SoundConfigManager.getInstance(GameContants.activity).isEffectSoundEnable()) {
                        SoundConfigManager.getInstance(GameContants.activity).disableEffectSound();
                        // AudioManager caches the effect flag from when it was built, so besides
                        // saving the setting it must be told directly.
                        AudioManager.getInstance().setIsShouldAudio(false);
                        ((MTTiledSpriteButton) clickedEntity).setCurrentTileIndex(1);
                    } else {
                        SoundConfigManager.getInstance(GameContants.activity).enableEffectSound();
                        AudioManager.getInstance().setIsShouldAudio(true);
                        ((MTTiledSpriteButton) clickedEntity).setCurrentTileIndex(0);
                    }
                } else if (clickedEntity.equals(dialog.ratingButton)) {
                    SNSUtil.doRating(GameContants.activity, GameContants.activity.getPackageName());
                } else if (clickedEntity.equals(dialog.shareButton)) {
                    SNSUtil.shareAppByFormattedUrl(GameContants.activity, "The casual match-3 hit is still addicting as ever!",
                            "Jewels Journey  is a simple, yet quite polished and fun match-3 puzzle game. It's somewhat addictive, do try it out!");
                }
            }
        });
    }
}
