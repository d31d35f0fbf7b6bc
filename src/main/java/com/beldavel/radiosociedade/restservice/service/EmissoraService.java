/*
 * Fetches the company's station list on a background thread and delivers it through the Handler.
 * The body is URL-decoded as UTF-8 and mapped to RespostaEmissoras. onSucess receives that object.
 * onConnectionError is called for a null response, an exception, or a body that does not map.
 * Exactly one callback is posted for each call.
 */
package com.beldavel.radiosociedade.restservice.service;

import android.os.Handler;

import com.beldavel.radiosociedade.configuracoes.Configuracoes;
import com.beldavel.radiosociedade.restservice.model.RespostaEmissoras;
import com.beldavel.radiosociedade.restservice.util.RequestService;
import com.beldavel.radiosociedade.restservice.util.RestUtil;
import com.beldavel.radiosociedade.restservice.util.Service;

import java.net.URLDecoder;

public class EmissoraService {

    String PATH_RECUPERAR_CACHE = "/cache/emissoras";

    private Handler handler;
    private RequestService requestService;

    public EmissoraService(Handler handler) {
        this.handler = handler;
        requestService = new RequestService();
    }

    public void recuperarCache(final Service.ServiceListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	// Requests the company's station list, ".../Radios/cache/emissoras-1.json".
            	String response = requestService.get("http://radios.example/Radios" + PATH_RECUPERAR_CACHE + "-" + Configuracoes.ID_EMPRESA + ".json");
            	// A null response from RequestService is treated as a connection failure and falls
            	// through to the error post below.
            	if (response != null) {
            		try {
						response = URLDecoder.decode(response, "UTF-8");
						final RespostaEmissoras emissoras = (RespostaEmissoras) RestUtil.jsonParaObjeto(response, RespostaEmissoras.class);
						if (emissoras != null) {
		            		handler.post(new Runnable() {
		                        @Override
		                        public void run() {
		                            listener.onSucess(emissoras);
		                        }
		                    });
		            		// Returning here prevents onConnectionError from being posted after
		            		// the success callback.
		            		return;
		            	}
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
                // This line is reached by every failure path, including a caught exception, so the
                // listener always hears back.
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
