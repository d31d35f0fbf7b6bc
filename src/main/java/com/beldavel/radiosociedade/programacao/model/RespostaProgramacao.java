/*
 * Holds the week's schedule as seven separate lists, one field per day. The fields are named like
 * Programa's day constants, so a day name can be matched to its list.
 */
package com.beldavel.radiosociedade.programacao.model;

import com.beldavel.radiosociedade.model.Programa;

import java.util.List;

/**
 * A station's weekly schedule, one list per weekday.
 */
public class RespostaProgramacao {

	/**
	 * A day whose setter is never called keeps a null list rather than an empty one, so readers
	 * must check for null.
	 */
	private List<Programa> segunda;
	private List<Programa> terca;
	private List<Programa> quarta;
	private List<Programa> quinta;
	private List<Programa> sexta;
	private List<Programa> sabado;
	private List<Programa> domingo;

	public List<Programa> getSegunda() {
		return segunda;
	}

	public void setSegunda(List<Programa> segunda) {
		this.segunda = segunda;
	}

	public List<Programa> getTerca() {
		return terca;
	}

	public void setTerca(List<Programa> terca) {
		this.terca = terca;
	}

	public List<Programa> getQuarta() {
		return quarta;
	}

	public void setQuarta(List<Programa> quarta) {
		this.quarta = quarta;
	}

	public List<Programa> getQuinta() {
		return quinta;
	}

	public void setQuinta(List<Programa> quinta) {
		this.quinta = quinta;
	}

	public List<Programa> getSexta() {
		return sexta;
	}

	public void setSexta(List<Programa> sexta) {
		this.sexta = sexta;
	}

	public List<Programa> getSabado() {
		return sabado;
	}

	public void setSabado(List<Programa> sabado) {
		this.sabado = sabado;
	}

	public List<Programa> getDomingo() {
		return domingo;
	}

	public void setDomingo(List<Programa> domingo) {
		this.domingo = domingo;
	}
}
