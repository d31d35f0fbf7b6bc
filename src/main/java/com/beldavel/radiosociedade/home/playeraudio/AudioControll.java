/*
 * Holds one Player and one PlayerPodcast in static fields so any code in the app can reach them
 * through the getters and setters; both stay null until set.
 */
package com.beldavel.radiosociedade.home.playeraudio;

import com.beldavel.radiosociedade.podcastsaudio.PlayerPodcast;

public class AudioControll {
	
	private static Player player;
	private static PlayerPodcast playerPodcast;

	public static Player getPlayer() {
		return player;
	}

	public static void setPlayer(Player player) {
		AudioControll.player = player;
	}

	public static PlayerPodcast getPlayerPodcast() {
		return playerPodcast;
	}

	public static void setPlayerPodcast(PlayerPodcast playerPodcast) {
		AudioControll.playerPodcast = playerPodcast;
	}
	
}
