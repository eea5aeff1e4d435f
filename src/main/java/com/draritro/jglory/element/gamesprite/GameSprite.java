package com.draritro.jglory.element.gamesprite;

/**
 * Single-method contract: implementers supply create(), and nothing else is defined here.
 */
public interface GameSprite {
	void create();
}
