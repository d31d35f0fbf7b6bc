/*
 * Holds the list of PodcastAudio items that PodcastAudioService parses from the cached JSON
 * response and passes to its listener on success.
 */
package com.beldavel.radiosociedade.podcastsaudio.model;

import com.beldavel.radiosociedade.model.PodcastAudio;

import java.util.List;

public class RespostaPodcastsAudio {

	private List<PodcastAudio> podcastAudios;

	public RespostaPodcastsAudio() {

	}

	public RespostaPodcastsAudio(List<PodcastAudio> podcastAudios) {
		this.podcastAudios = podcastAudios;
	}

	public List<PodcastAudio> getPodcastAudios() {
		return podcastAudios;
	}

	public void setPodcastAudios(List<PodcastAudio> podcastAudios) {
		this.podcastAudios = podcastAudios;
	}

}
