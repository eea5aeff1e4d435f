package com.draritro.jglory.manager;

/**
 * Process-wide holder of the three resource groups. Each group is created up front, but nothing is
 * loaded until that group's loadResource is called.
 */
public class ResourceManager {

    private static ResourceManager instance;

    // 全局资源(图片资源,字体资源)
    public final ResourceManager$GlobalResource globalResource;

    // ====================================================
    // ======================音频资源
    // ====================================================

    public final ResourceManager$AudioResource audioResource;

    // ====================================================
    // =====================开屏界面资源
    // ====================================================

    public final ResourceManager$LoadingSceneResource loadingSceneResource;

    /**
     * Synchronized so that two threads asking at the same time still share one instance.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null)
            instance = new ResourceManager();

        return instance;
    }

    private ResourceManager() {
        globalResource = new ResourceManager$GlobalResource(this);

        audioResource = new ResourceManager$AudioResource(this);

        loadingSceneResource = new ResourceManager$LoadingSceneResource(this);
    }

    /**
     * 只加载全局的资源
     */
    public void loadGameResource() {
        // Audio and the loading image are not loaded here. LoadingSceneResource.loadResource loads
        // both.
        globalResource.loadResource();
    }

}
