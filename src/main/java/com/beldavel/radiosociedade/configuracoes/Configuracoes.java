/*
 * Holds the fixed server address, the API and uploads paths, the company id and the live-program
 * refresh delay as shared constants.
 */
package com.beldavel.radiosociedade.configuracoes;

//servico remoto
public class Configuracoes {
	public static final String SERVER_URL = "http://server.example/Radios";
	public static final String PATH_API = "/api";
	public static final int ID_EMPRESA = 1;
	public final static String PATH_UPLOADS = "/uploads/";
	public final static int DELAY_UPDATE_PROGRAMA_AOVIVO = 5 * 60 * 1000; //5 minutos
}
