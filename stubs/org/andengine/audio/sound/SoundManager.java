// Stand-in for AndEngine (GLES2 API): the engine's sound device, there only when the options ask for sound.
package org.andengine.audio.sound;

public class SoundManager {
}
