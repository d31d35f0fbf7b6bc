/*
 * Tests the startup screen: a successful start saves the two stations and moves on to Home, while
 * a failed start shows an alert and moves on to Home only after it is confirmed. Inicio.abreApp
 * drives the normal path and returns the intent it starts.
 */
package com.beldavel.radiosociedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavel.radiosociedade.home.HomeController;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.splash.SplashController;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SplashTest extends Base {

	@Test
	public void salvaAsEmissorasEAbreHome() throws Exception {
		assertEquals(HomeController.class.getName(), Inicio.abreApp().getComponent().getClassName());
		List<Emissora> emissoras = emissoras();
		assertEquals(2, emissoras.size());
		assertEquals("Rádio Sociedade AM", emissoras.get(0).getNome());
		assertEquals("http://media.example/stream/fm.mp3", emissoras.get(1).getUrlStreamingAndroid());
	}

	@Test
	public void semServidorAlertaEOkAbreHome() throws Exception {
		servidor.para();
		SplashController splash = Robolectric.buildActivity(SplashController.class).setup().get();
		Inicio.espera(() -> alerta() != null);
		assertTrue(mensagem().startsWith("Não foi possível estabelecer uma conexão"));
		// No activity starts while the alert is open. Confirming it opens Home and closes the
		// splash.
		assertEquals(null, proxima(splash));
		ok();
		assertEquals(HomeController.class.getName(), proxima(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
