/*
 * Describes a scheduled programme with its start and end times. It also converts between the
 * day-name keys and Calendar's day-of-week numbers through one ordered table.
 */
package com.beldavel.radiosociedade.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A programme of the weekly schedule. The day names are the keys of RespostaProgramacao's lists.
 */
public class Programa implements Serializable {

	public static final String SEGUNDA = "segunda";
	public static final String TERCA = "terca";
	public static final String QUARTA = "quarta";
	public static final String QUINTA = "quinta";
	public static final String SEXTA = "sexta";
	public static final String SABADO = "sabado";
	public static final String DOMINGO = "domingo";

	/**
	 * Ordered the way Calendar numbers the days, Sunday first, so index i is day SUNDAY + i.
	 */
	private static final String[] DIAS = {DOMINGO, SEGUNDA, TERCA, QUARTA, QUINTA, SEXTA, SABADO};

	private int id;
	private String titulo;
	private String imagem;
	private Date horaInicio;
	private Date horaFim;

	/**
	 * The day's Calendar.DAY_OF_WEEK (Calendar.SUNDAY is 1), or 0 for an unknown day.
	 */
	public static int diaToInt(String dia) {
		for (int i = 0; i < DIAS.length; i++) {
			// Case is ignored, and a null day matches nothing. For example, "Quarta" sits at index
			// 3 and gives 1 + 3 = 4, which is Calendar.WEDNESDAY.
			if (DIAS[i].equalsIgnoreCase(dia)) {
				return Calendar.SUNDAY + i;
			}
		}
		return 0;
	}

	/**
	 * The day name of a Calendar.DAY_OF_WEEK.
	 */
	public static String diaToStr(int dia) {
		// The argument must be 1 to 7; anything else falls outside DIAS and throws. For example, 7
		// (SATURDAY) gives DIAS[6], "sabado".
		return DIAS[dia - Calendar.SUNDAY];
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public Date getHoraInicio() {
		return horaInicio;
	}

	public void setHoraInicio(Date horaInicio) {
		this.horaInicio = horaInicio;
	}

	public Date getHoraFim() {
		return horaFim;
	}

	public void setHoraFim(Date horaFim) {
		this.horaFim = horaFim;
	}
}
