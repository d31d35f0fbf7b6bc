/*
 * Wraps the server's news answer, which is a single list of Noticia items.
 */
package com.beldavel.radiosociedade.noticias.model;

import com.beldavel.radiosociedade.model.Noticia;

import java.util.List;

public class RespostaNoticias {

	private List<Noticia> noticias;

	public List<Noticia> getNoticias() {
		return noticias;
	}

	public void setNoticias(List<Noticia> noticias) {
		this.noticias = noticias;
	}
}
