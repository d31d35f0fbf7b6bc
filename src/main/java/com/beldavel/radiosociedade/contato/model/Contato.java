/*
 * Holds what the user typed into the contact form, plus the id of the station the message is for,
 * each with a plain getter and setter.
 */
package com.beldavel.radiosociedade.contato.model;

/**
 * The contact form's message, sent to the server as JSON.
 */
public class Contato {

	private String nome;
	private String telefone;
	private String email;
	private String cidade;
	private String mensagem;
	/**
	 * The station's id as a number; if never set it stays 0, and ContatoTest reads it back as
	 * idEmissora in the posted JSON.
	 */
	private int idEmissora;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public int getIdEmissora() {
		return idEmissora;
	}

	public void setIdEmissora(int idEmissora) {
		this.idEmissora = idEmissora;
	}
}
