package com.beldavel.radiosociedade.podcastsaudio;

public class OnPlayerStateChanged {
	/**
	 * Receives the player state code: 1 playing, 2 loading, 3 paused, 4 stopped or error.
	 */
	public interface OnPlayerStateChangedListener{
		public void onPlayerStateChanged(int playerState);
	}
}
