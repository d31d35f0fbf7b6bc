/*
 * Fetches the cached audio podcast list on a background thread and reports back on the thread of
 * the Handler given to the constructor. recuperarCache requests SERVER_URL plus
 * "/cache/podcastsaudio-1.json", URL-decodes the body as UTF-8 and parses it into
 * RespostaPodcastsAudio. When that yields an object it posts onSucess. A null body, a null parse
 * result or an exception inside the try posts onConnectionError instead.
 */
package com.beldavel.radiosociedade.podcastsaudio.service;

import android.os.Handler;

import com.beldavel.radiosociedade.configuracoes.Configuracoes;
import com.beldavel.radiosociedade.podcastsaudio.model.RespostaPodcastsAudio;
import com.beldavel.radiosociedade.restservice.util.RequestService;
import com.beldavel.radiosociedade.restservice.util.RestUtil;
import com.beldavel.radiosociedade.restservice.util.Service;

import java.net.URLDecoder;

public class PodcastAudioService {

	private RequestService requestService;
	String PATH_RECUPERAR_CACHE = "/cache/podcastsaudio";
	private Handler handler;

	public PodcastAudioService(Handler handler) {
		this.handler = handler;
		requestService = new RequestService();
	}

	public void recuperarCache(final Service.ServiceListener listener) {

		new Thread(new Runnable() {
			public void run() {

				String response = requestService.get(Configuracoes.SERVER_URL
						+ PATH_RECUPERAR_CACHE + "-1.json");
				if (response != null) {
					try {

						// URL decoding runs before parsing, so percent escapes become characters
						// and any '+' in the body becomes a space.
						response = URLDecoder.decode(response, "UTF-8");
						final RespostaPodcastsAudio podcastsAudio = (RespostaPodcastsAudio) RestUtil
								.jsonParaObjeto(response,
										RespostaPodcastsAudio.class);
						if (podcastsAudio != null) {

							handler.post(new Runnable() {
								public void run() {
									listener.onSucess(podcastsAudio);
								}
							});
							// Returning here keeps the success path from also posting the error
							// callback below.
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handler.post(new Runnable() {
					public void run() {
						listener.onConnectionError();
					}
				});

			}
		}).start();
	}
}
