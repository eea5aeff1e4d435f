package com.draritro.jglory.manager;

import com.draritro.jglory.util.ResourceLoader;

import org.andengine.opengl.texture.region.ITextureRegion;

public class ResourceManager$LoadingSceneResource
{

	public ITextureRegion loadingScene;
	
	final ResourceManager resourceManager;
	
	public ResourceManager$LoadingSceneResource(ResourceManager manager)
	{
		resourceManager = manager;
	}
	
	public void loadResource()
	{
		
		// Loads the whole audio group as a side effect. This is what fills the Sound and Music
		// fields.
		resourceManager.audioResource.loadResource();

		loadingScene = ResourceLoader.loadResources("ic_loading.jpg");
	}	
	
}
