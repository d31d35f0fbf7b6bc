/*
 * Sends a contact to the server on a new background thread and reports the outcome to the listener
 * through the given Handler's thread.
 */
package com.beldavel.radiosociedade.contato.service;

import android.os.Handler;

import com.beldavel.radiosociedade.configuracoes.Configuracoes;
import com.beldavel.radiosociedade.contato.model.Contato;
import com.beldavel.radiosociedade.restservice.model.MensagemResposta;
import com.beldavel.radiosociedade.restservice.util.RequestService;
import com.beldavel.radiosociedade.restservice.util.RestUtil;
import com.beldavel.radiosociedade.restservice.util.Service;

import java.net.URLDecoder;

public class ContatoService {
	
	String PATH_ENVIAR ="/contato/enviar";
	
	private Handler handler;
	private RequestService requestService;

	public ContatoService(Handler handler) {
		super();
		this.handler = handler;
		this.requestService = new RequestService();
	}
	
	public void enviar(final Contato contato, final Service.ServiceListener listener){
		new Thread (new Runnable(){
			public void run(){
				String response = requestService.post(Configuracoes.SERVER_URL+Configuracoes.PATH_API+PATH_ENVIAR, RestUtil.objetoParaJson(contato));
				
				if(response != null){
					try {
						response = URLDecoder.decode(response, "UTF-8");
						final MensagemResposta msg = (MensagemResposta)RestUtil.jsonParaObjeto(response, MensagemResposta.class);
						
						// Only a parsed, non-null reply counts as success; the return skips the
						// error post below.
						if(msg != null){
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									listener.onSucess(msg);
								}
							});
							
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				// Reached for a null response, a decode or parse exception, or a null parse
				// result, all reported as a connection error.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						listener.onConnectionError();
					}
				});
			}
		}).start();
	}
}
