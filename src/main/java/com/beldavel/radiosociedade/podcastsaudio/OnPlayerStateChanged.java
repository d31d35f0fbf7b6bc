package com.beldavel.radiosociedade.podcastsaudio;

public class OnPlayerStateChanged {
	/**
	 * Receives the player's PlayerStatus code: PLAYING, WAITING (loading), PAUSED or IDLE (stopped
	 * or error).
	 */
	public interface OnPlayerStateChangedListener{
		public void onPlayerStateChanged(int playerState);
	}
}
