/*
 * Carries the server's status answer: a flag saying whether it is an error, and the text to show.
 */
package com.beldavel.radiosociedade.restservice.model;

import com.beldavel.radiosociedade.restservice.util.RestUtil;

/**
 * The server's {error, mensagem} answer.
 */
public class MensagemResposta {

	private boolean error;
	private String mensagem;

	/**
	 * The empty constructor lets the object be built first and then filled through its setters.
	 */
	public MensagemResposta() {
	}

	public MensagemResposta(boolean error, String mensagem) {
		this.error = error;
		this.mensagem = mensagem;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Its JSON, as RestUtil.objetoParaJson gives it in place of a null or unserializable object.
	 */
	@Override
	public String toString() {
		return RestUtil.objetoParaJson(this);
	}
}
