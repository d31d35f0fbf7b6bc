/*
 * Carries one news item: title, description, date, two image addresses, a link and its section. It
 * is Serializable, and so is its Editoria, so the whole item can be serialized together.
 */
package com.beldavel.radiosociedade.model;

import java.io.Serializable;
import java.util.Date;

public class Noticia implements Serializable {

	private String titulo;
	private String descricao;
	/**
	 * A java.util.Date, so the time of day comes along with the day.
	 */
	private Date data;
	private String imagemCapa;
	private String imagemListagem;
	private String link;
	private Editoria editoria;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getImagemCapa() {
		return imagemCapa;
	}

	public void setImagemCapa(String imagemCapa) {
		this.imagemCapa = imagemCapa;
	}

	public String getImagemListagem() {
		return imagemListagem;
	}

	public void setImagemListagem(String imagemListagem) {
		this.imagemListagem = imagemListagem;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Editoria getEditoria() {
		return editoria;
	}

	public void setEditoria(Editoria editoria) {
		this.editoria = editoria;
	}
}
