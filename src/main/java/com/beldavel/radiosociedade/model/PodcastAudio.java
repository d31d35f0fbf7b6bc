/*
 * Holds one podcast episode: its title, date, section and the address of its audio. Unlike Noticia
 * it isn't Serializable.
 */
package com.beldavel.radiosociedade.model;

import java.util.Date;

public class PodcastAudio {

	private String titulo;
	private Date data;
	private Editoria editoria;
	private String urlAudio;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Editoria getEditoria() {
		return editoria;
	}

	public void setEditoria(Editoria editoria) {
		this.editoria = editoria;
	}

	public String getUrlAudio() {
		return urlAudio;
	}

	public void setUrlAudio(String urlAudio) {
		this.urlAudio = urlAudio;
	}

	/**
	 * The same audio is the same podcast, so a reloaded list still finds the one that is playing.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof PodcastAudio && urlAudio != null && urlAudio.equals(((PodcastAudio) o).urlAudio);
	}

	/**
	 * Matches equals, which compares only urlAudio; an item without a url hashes to 0.
	 */
	@Override
	public int hashCode() {
		return urlAudio == null ? 0 : urlAudio.hashCode();
	}
}
