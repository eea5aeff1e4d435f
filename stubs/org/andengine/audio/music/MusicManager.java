// Stand-in for AndEngine (GLES2 API): the engine's music device, there only when the options ask for music.
package org.andengine.audio.music;

public class MusicManager {
}
