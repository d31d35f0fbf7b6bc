/*
 * Describes one radio station with its contact channels and its audio and video stream addresses.
 * ORMLite maps it to the emissora table, and it is Serializable so it can travel as an intent
 * extra, as the tests pass it.
 */
package com.beldavel.radiosociedade.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A radio station as the server sends it and as the splash stores it; the server's id is the
 * table's id.
 */
@DatabaseTable(tableName = "emissora")
public class Emissora implements Serializable {

	/**
	 * Marked id = true, so ORMLite uses the value set here as the primary key instead of
	 * generating one.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String nome;
	@DatabaseField
	private String site;
	@DatabaseField
	private String telefone;
	@DatabaseField
	private String whatsapp;
	@DatabaseField
	private String urlStreamingAndroid;
	@DatabaseField
	private String urlStreamingVideo;

	/**
	 * ORMLite builds rows through this no-argument constructor before it fills the fields.
	 */
	public Emissora() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getWhatsapp() {
		return whatsapp;
	}

	public void setWhatsapp(String whatsapp) {
		this.whatsapp = whatsapp;
	}

	public String getUrlStreamingAndroid() {
		return urlStreamingAndroid;
	}

	public void setUrlStreamingAndroid(String urlStreamingAndroid) {
		this.urlStreamingAndroid = urlStreamingAndroid;
	}

	public String getUrlStreamingVideo() {
		return urlStreamingVideo;
	}

	public void setUrlStreamingVideo(String urlStreamingVideo) {
		this.urlStreamingVideo = urlStreamingVideo;
	}

	/**
	 * Equality and hashCode look only at id, so a station passed in an intent equals the copy read
	 * back from the table even if their other fields differ.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Emissora && ((Emissora) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
