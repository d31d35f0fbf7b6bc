/*
 * Holds the name of the section that news items and podcast audios belong to.
 */
package com.beldavel.radiosociedade.model;

import java.io.Serializable;

public class Editoria implements Serializable {

	private String nome;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
