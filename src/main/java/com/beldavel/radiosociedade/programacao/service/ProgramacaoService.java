/*
 * Fetches a station's programme schedule and its live programme over HTTP, each on a new
 * background thread, and delivers the outcome through the Handler so the listener runs on that
 * handler's thread. Both methods URL-decode the body as UTF-8, map it with
 * RestUtil.jsonParaObjeto, and call onSucess with the parsed object. They call onConnectionError
 * when the response is null, a step throws, or no parse yields an object. For each request exactly
 * one callback is posted.
 */
package com.beldavel.radiosociedade.programacao.service;

import android.os.Handler;

import com.beldavel.radiosociedade.programacao.model.RespostaProgramaAovivo;
import com.beldavel.radiosociedade.programacao.model.RespostaProgramacao;
import com.beldavel.radiosociedade.restservice.model.MensagemResposta;
import com.beldavel.radiosociedade.restservice.util.RequestService;
import com.beldavel.radiosociedade.restservice.util.RestUtil;
import com.beldavel.radiosociedade.restservice.util.Service;

import java.net.URLDecoder;

public class ProgramacaoService {

    String PATH_RECUPERAR_CACHE = "/cache/programacao";
    String PATH_RECUPERAR_AOVIVO = "/programacao/aovivo/";

    /**
     * Thread whose queue receives every listener callback; callers pass one bound to the thread
     * that may safely touch their UI.
     */
    private Handler handler;
    private RequestService requestService;

    public ProgramacaoService(Handler handler) {
        this.handler = handler;
        requestService = new RequestService();
    }

    public void recuperarCache(final int idEmissora, final Service.ServiceListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	// The request URL is the cache path, a hyphen, the station id and ".json", such as
            	// ".../Radios/cache/programacao-5.json" for id 5.
            	String response = requestService.get("http://radios.example/Radios" + PATH_RECUPERAR_CACHE + "-" + idEmissora + ".json");
            	if (response != null) {
            		try {
						response = URLDecoder.decode(response, "UTF-8");
						// jsonParaObjeto returns null instead of throwing when mapping fails, so
						// the null check below is what routes a bad body to onConnectionError.
						final RespostaProgramacao programacao = (RespostaProgramacao) RestUtil.jsonParaObjeto(response, RespostaProgramacao.class);
						if (programacao != null) {
		            		handler.post(new Runnable() {
		                        @Override
		                        public void run() {
		                            listener.onSucess(programacao);
		                        }
		                    });
		            		// Leaving here stops the error callback below from also being posted
		            		// after a success.
		            		return;
		            	}
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    	listener.onConnectionError();
                    }
                });
            }
        }).start();
    }
    
    public void recuperarAovivo(final int idEmissora, final Service.ServiceListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	// Here the id is a path segment after "/programacao/aovivo/" with no extension.
            	String response = requestService.get("http://radios.example/Radios/api" + PATH_RECUPERAR_AOVIVO + idEmissora);
            	if (response != null) {
            		try {
						response = URLDecoder.decode(response, "UTF-8");
						final RespostaProgramaAovivo aovivo = (RespostaProgramaAovivo) RestUtil.jsonParaObjeto(response, RespostaProgramaAovivo.class);
						if (aovivo != null) {
		            		handler.post(new Runnable() {
		                        @Override
		                        public void run() {
		                            listener.onSucess(aovivo);
		                        }
		                    });
		            		return;
		            	}
						// When the body does not map to a live programme, the same text is tried
						// as a server message. Success can therefore carry either type, so
						// listeners must check which one they got.
						final MensagemResposta msg = (MensagemResposta) RestUtil.jsonParaObjeto(response, MensagemResposta.class);
						if (msg != null) {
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
