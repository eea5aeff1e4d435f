/*
 * Base for modal dialogs that animate in and out by scaling, built on MTRectangle. Showing paints
 * a translucent black backdrop, marks the dialog shown, enables the subclass's buttons and starts
 * the scale-in. Dismissing does the reverse and disables the buttons before the scale-out.
 * Visibility switches at the animation edge that keeps the dialog on screen for the whole
 * animation: it becomes visible when the scale-in starts and is hidden only when the scale-out
 * finishes.
 */
package com.draritro.jglory.element.dialog;

import com.draritro.jglory.entity.MTRectangle;
import com.draritro.jglory.entity.MTRectangle.MTRectangleAnimationListener;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public abstract class AbstractDialog extends MTRectangle {

    /**
     * Flips as soon as show or dismiss is called, not when the animation ends, so during an
     * animation it reports the state being moved to.
     */
    private boolean dialogShowed = false;

    public AbstractDialog(float pX, float pY, float pWidth, float pHeight,
                          VertexBufferObjectManager vertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, vertexBufferObjectManager);
    }

    public boolean isDialogShowed() {
        return dialogShowed;
    }

    @Override
    public void showRectangle(final MTRectangleAnimationListener listener) {
        setColor(Color.BLACK);
        setAlpha(0.8f);
        dialogShowed = true;
        enableAllFunctionButtons();
        // Both listener callbacks accept a null listener, so callers that need no notification may
        // pass null.
        scaleDisplay(new IModifier.IModifierListener<IEntity>() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                setVisible(true);
                if (listener != null) {
                    listener.onAniamtionStart(iEntity);
                }
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                if (listener != null) {
                    listener.onAnimationEnd(iEntity);
                }
            }
        });

    }

    public abstract void enableAllFunctionButtons();

    public abstract void disableAllFunctionButtons();

    @Override
    public void dismissRectangle(final MTRectangleAnimationListener listener) {
        disableAllFunctionButtons();
        dialogShowed = false;
        scaleDismiss(new IModifier.IModifierListener<IEntity>() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                if (listener != null) {
                    listener.onAniamtionStart(iEntity);
                }
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                setVisible(false);
                if (listener != null) {
                    listener.onAnimationEnd(iEntity);
                }
            }
        });
    }

}
