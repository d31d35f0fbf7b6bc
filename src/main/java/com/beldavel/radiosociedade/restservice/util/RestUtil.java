/*
 * Static helpers for the REST layer. They convert between JSON and objects with Jackson, reshape
 * card and amount strings, and check an "error" flag in server replies, showing its message as an
 * alert.
 */
package com.beldavel.radiosociedade.restservice.util;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.beldavel.radiosociedade.restservice.model.MensagemResposta;
import com.beldavel.radiosociedade.util.Util;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class RestUtil {

	/**
	 * Returns null for null input or any mapping failure; callers treat null as "not this type".
	 */
	public static Object jsonParaObjeto(String json, Class type) {
		Object o = null;
		if (json != null) {
			try {
				JsonFactory factory = new JsonFactory();
				ObjectMapper mapper = new ObjectMapper(factory);
				o = mapper.readValue(json, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return o;
	}

	public static String objetoParaJson(Object object) {
		String s;
		try {
			if (object != null) {
				JsonFactory factory = new JsonFactory();
				ObjectMapper mapper = new ObjectMapper(factory);

				// Null fields are left out of the output JSON.
				mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

				s = mapper.writeValueAsString(object);
			} else {
				// For null input, the result is a serialized error message instead of JSON for an
				// object.
				s = new MensagemResposta(true, "Nenhum registro foi encontrado").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = new MensagemResposta(true, "Falha ao serializar o objeto " + object.getClass().getName()).toString();
		}
		return s;
	}
	
	/**
	 * Turns "MM/YY" into "YYYYMM" by dropping slashes and adding 2000 to the two-digit year. If
	 * parsing fails, the input is returned with its slashes already removed.
	 */
	public static String formataDataExpiracao(String strData) {
		try {
			strData = strData.replace("/", "");
			String mes = strData.substring(0, 2);
			String strAno = strData.substring(2, 4);
			int ano = Integer.parseInt(strAno) + 2000;
			strData = ano + mes;
		} catch (Exception e) {
			System.err.println(e);
		}
		return strData;
	}
	
	public static String limpaNumeroCartao(String numero) {
		return numero.replace(".", "").replace("-", "").replace("*", "");
	}
	
	/**
	 * Formats to two decimals and strips separators, giving whole cents: 12.5 becomes "12.50",
	 * then "1250"; 0.5 becomes ".50", then "50".
	 */
	public static String converteValorPedidoEmInteger(Double valor) {
		return new DecimalFormat("#.00").format(valor).replace(".", "").replace(",", "");
	}
	
	/**
	 * Returns true when "error" is missing or null, or when it is false. When it is true, the
	 * result is false and "mensagem" is shown if showError is set. Unparseable JSON also gives
	 * false.
	 */
	public static boolean checkStatusRequest(String strJson, final Context context, final Handler handler, final boolean showError) {
		boolean ok = false;
		try {
			JSONObject json = new JSONObject(strJson);
			if (!json.isNull("error")) {
				if (json.getBoolean("error")) {
					if (showError) {
						showError(json.getString("mensagem"), context, handler);
					}
				} else if (strJson != null) {
					ok = true;
				}
			} else {
				ok = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ok;
	}
	
	
	/**
	 * Does nothing without a handler, because the alert is only ever posted through one.
	 */
	public static void showError(final String mensagem, final Context context, final Handler handler) {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Util.alerta("Alerta!", mensagem, context);
				}
			});
        }
	}
	
}
