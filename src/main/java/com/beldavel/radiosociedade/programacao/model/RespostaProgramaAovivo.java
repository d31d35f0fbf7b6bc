/*
 * Carries just the title of the programme on air, the one field read from that answer.
 */
package com.beldavel.radiosociedade.programacao.model;

/**
 * The programme on air now. It has no error field, so a server message fails this parse and is
 * read as MensagemResposta instead.
 */
public class RespostaProgramaAovivo {

	private String titulo;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
}
