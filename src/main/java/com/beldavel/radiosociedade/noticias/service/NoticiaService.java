/*
 * Fetches the news cache as JSON on a background thread, URL-decodes it as UTF-8, parses it into
 * RespostaNoticias and reports the result to the listener through the Handler given to the
 * constructor, so callbacks run on that Handler's thread. A null response, a null parse result and
 * any exception in decoding or parsing all end in onConnectionError.
 */
package com.beldavel.radiosociedade.noticias.service;

import android.os.Handler;

import com.beldavel.radiosociedade.noticias.model.RespostaNoticias;
import com.beldavel.radiosociedade.restservice.util.RequestService;
import com.beldavel.radiosociedade.restservice.util.RestUtil;
import com.beldavel.radiosociedade.restservice.util.Service;

import java.net.URLDecoder;

public class NoticiaService {

	private Handler handler;
	private RequestService requestService;
	/**
	 * Appended to the base URL together with the "-1.json" suffix to form the request address.
	 */
	String PATH_RECUPERAR_CACHE = "/cache/noticias";

	public NoticiaService(Handler handler) {
		super();
		this.handler = handler;
		this.requestService = new RequestService();
	}
	
	
	public void recuperarCache(final Service.ServiceListener listener) {
		
		// The blocking GET runs off the caller's thread; each call starts a new thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String response = requestService.get(
						"http://ws.example/Radios" + PATH_RECUPERAR_CACHE + "-1.json");
				
				if (response == null) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							listener.onConnectionError();
						}
					});
				} else {
					try {
						// Decoding runs before parsing, and a failure in either falls to the catch
						// block below.
						response = URLDecoder.decode(response, "UTF-8");
						final RespostaNoticias noticias = (RespostaNoticias) RestUtil.jsonParaObjeto(response, RespostaNoticias.class);
						if (noticias != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.onSucess(noticias);
								}
							});
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.onConnectionError();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onConnectionError();
							}
						});
					}
				}
			}
		}).start();
	}

}
