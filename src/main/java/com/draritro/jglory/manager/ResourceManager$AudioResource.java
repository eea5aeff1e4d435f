package com.draritro.jglory.manager;

import com.draritro.jglory.util.ResourceLoader;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;

/**
 * Holds every sound effect and the background music. All fields stay null until loadResource runs,
 * and LoadingSceneResource.loadResource is the caller that triggers it.
 */
public class ResourceManager$AudioResource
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
	 * Back-reference to the owning manager; it is stored but never read in this class.
	 */
	final ResourceManager resourceManager;
	
	public ResourceManager$AudioResource(ResourceManager manager)
	{
		resourceManager = manager;
	}
	
	public void loadResource()
	{
		
		buttonSound = ResourceLoader.loadSound("button.ogg");
		// The background track is loaded as Music and set to loop, so it plays again without the
		// caller restarting it. Short effects are loaded as Sound.
		backgroundMusic = ResourceLoader.loadMusic("background.mp3");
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
