/*
 * Integer playback states, 1 to 4, which Player inherits and stores in playerState.
 */
package com.beldavel.radiosociedade.home.playeraudio;

public class PlayerStatus {
	
	public static final int PLAYING = 1;
	public static final int WAITING = 2;
	public static final int PAUSED = 3;
	public static final int IDLE = 4;
	
}
