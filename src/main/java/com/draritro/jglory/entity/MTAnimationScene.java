/*
 * An abstract AndEngine scene that plays a full-screen black fade around a scene switch. The
 * display animation fades an opaque overlay to clear in 0.3 s, revealing the scene, and the
 * dismiss animation fades a clear overlay to black in 0.8 s. Both build a fresh rectangle the size
 * of the camera and set animationPlaying while their AlphaModifier runs. They call the optional
 * listener when the fade starts and ends, and post the overlay's detach to the update thread. The
 * overlayRectangle field is shared, so a posted detach removes whichever overlay the field holds
 * when the runnable runs. The scene also consumes every key press.
 */
package com.draritro.jglory.entity;

import android.view.KeyEvent;

import com.draritro.jglory.util.GameContants;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public abstract class MTAnimationScene extends Scene
{

    /**
     * Supplies the camera size, the activity's vertex buffer manager and runOnUpdateThread for the
     * deferred detach.
     */
    final BaseGameActivity activity;

    /**
     * Replaced each time an animation starts; the posted detach reads this field when it runs, not
     * when it was posted.
     */
    Rectangle overlayRectangle;
    /**
     * Becomes true in the modifier's start callback and false after the end callback;
     * isPlayingAnimation exposes it.
     */
    boolean animationPlaying = false;

    private AlphaModifier fadeInModifier;
    private AlphaModifier fadeOutModifier;

    public MTAnimationScene (BaseGameActivity activity)
    {
        this.activity = activity;
    }

    public void startSwitchSceneDisplayAnimation (final MTSceneChangeAnimationListener listener)
    {


        // Uses GameContants.vertexBufferObjectManager, while the dismiss path uses the activity's
        // manager through getVertexBufferObjectManager.
        overlayRectangle = new Rectangle(0, 0, this.getScreenWidth(), getScreenHeight(), GameContants.vertexBufferObjectManager);

        // Lasts 0.3 s, taking alpha from 1 (fully black) down to 0, so the scene underneath
        // becomes visible.
        this.fadeInModifier = new AlphaModifier(0.3f, 1f, 0f);

        this.fadeInModifier.addModifierListener(new IModifier.IModifierListener<IEntity>()
        {
            @Override
            public void onModifierStarted (IModifier<IEntity> pModifier, IEntity pItem)
            {
                // Set from the modifier callback, so the flag turns true when the modifier begins,
                // not when this method is called.
                animationPlaying = true;
                if (listener != null)
                {
                    listener.onSceneChangeAnimationStart();
                }
            }

            @Override
            public void onModifierFinished (IModifier<IEntity> pModifier, IEntity pItem)
            {
                // The detach is posted to the update thread instead of being done inside the
                // modifier callback, so the child list is not changed during the scene update; it
                // runs after the end callback below.
                activity.runOnUpdateThread(new Runnable()
                {

                    @Override
                    public void run ()
                    {
                        detachChild(overlayRectangle);
                    }
                });
                if (listener != null)
                {
                    listener.onSceneChangeAnimationEnd();
                }
                // Cleared only after onSceneChangeAnimationEnd returns, so the listener still sees
                // isPlayingAnimation() as true inside that callback.
                animationPlaying = false;
            }
        });
        this.overlayRectangle.setColor(Color.BLACK);
        // Starts opaque so the frames before the modifier's first update already show black,
        // matching the modifier's start value.
        this.overlayRectangle.setAlpha(1f);
        attachChild(overlayRectangle);

        overlayRectangle.registerEntityModifier(fadeInModifier);
    }

    public boolean isPlayingAnimation ()
    {
        return this.animationPlaying;
    }

    public void startSwitchSceneDismissAnimation (final MTSceneChangeAnimationListener listener)
    {

        // 创建一个覆盖整个屏幕的矩形
        this.overlayRectangle = new Rectangle(0, 0, getScreenWidth(), getScreenHeight(), getVertexBufferObjectManager());
        this.overlayRectangle.setColor(Color.BLACK);
        this.overlayRectangle.setAlpha(0f);

        // Lasts 0.8 s, taking alpha from 0 to 1, so the overlay ends fully black before the posted
        // detach removes it.
        this.fadeOutModifier = new AlphaModifier(0.8f, 0.0f, 1.0f);
        this.fadeOutModifier.addModifierListener(new IModifier.IModifierListener<IEntity>()
        {
            @Override
            public void onModifierStarted (IModifier<IEntity> pModifier, IEntity pItem)
            {
                animationPlaying = true;

                if (listener != null)
                {
                    listener.onSceneChangeAnimationStart();
                }
            }

            @Override
            public void onModifierFinished (IModifier<IEntity> pModifier, IEntity pItem)
            {
                activity.runOnUpdateThread(new Runnable()
                {

                    @Override
                    public void run ()
                    {
                        // Deferred to the update thread for the same reason as in the display
                        // animation.
                        detachChild(overlayRectangle);
                    }
                });
                if (listener != null)
                {
                    listener.onSceneChangeAnimationEnd();
                }
                // As in the display path, the flag stays true while the end callback runs.
                animationPlaying = false;
            }
        });
        this.overlayRectangle.registerEntityModifier(fadeOutModifier);
        attachChild(overlayRectangle);
    }

    /**
     * 得到屏幕的宽
     */
    public float getScreenWidth ()
    {
        // Camera width in scene units, so the overlay covers the camera's view rather than a fixed
        // pixel size.
        return this.activity.getEngine().getCamera().getWidth();
    }

    /**
     * 得到屏幕的高
     */
    public float getScreenHeight ()
    {
        return this.activity.getEngine().getCamera().getHeight();
    }

    /**
     * 得到顶点缓冲对象管理器
     */
    public VertexBufferObjectManager getVertexBufferObjectManager ()
    {
        return this.activity.getVertexBufferObjectManager();
    }

    /**
     * 拦截所有按键事件
     */
    public boolean onKeyDown (int KeyCode, KeyEvent event)
    {
        // Returns true for every key code, including back, so the key counts as handled; a
        // subclass must override this to react to keys.
        return true;
    }

    /**
     * <b>Title:</b>MTSceneChangeAnimationListener<br/>
     * <b>Description:</b> 场景切换回调接口<br/>
     *
     */
    public static interface MTSceneChangeAnimationListener
    {

        /**
         * 动画开始回调
         */
        public void onSceneChangeAnimationStart ();

        /**
         * 动画结束回调
         */
        public void onSceneChangeAnimationEnd ();
    }
}
