/*
 * Holds the station list that EmissoraService maps from JSON; Jackson uses the no-argument
 * constructor and the setter to build and fill it.
 */
package com.beldavel.radiosociedade.restservice.model;

import com.beldavel.radiosociedade.model.Emissora;

import java.io.Serializable;
import java.util.List;

public class RespostaEmissoras implements Serializable {
	
	private List<Emissora> emissoras;
	
	public RespostaEmissoras() {
	}
	
	public RespostaEmissoras(List<Emissora> emissoras) {
		this.emissoras = emissoras;
	}

	public List<Emissora> getEmissoras() {
		return emissoras;
	}

	public void setEmissoras(List<Emissora> emissoras) {
		this.emissoras = emissoras;
	}
	
}
