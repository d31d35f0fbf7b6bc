/*
 * Checks the podcast list and its playback buttons against the test server and the shared audio
 * player in AudioControll. The activity controller is kept in a field so a test can drive the
 * screen's lifecycle to its end. Row helpers rebuild a row from the adapter on each call, so
 * repeated reads inside Inicio.espera see each change in playback state. Media URLs are registered
 * with midia before playback so the player can open them.
 */
package com.beldavel.radiosociedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavel.radiosociedade.home.HomeController;
import com.beldavel.radiosociedade.home.playeraudio.AudioControll;
import com.beldavel.radiosociedade.podcastsaudio.PlayerPodcast;
import com.beldavel.radiosociedade.podcastsaudio.PodcastsAudioController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PodcastsTest extends Base {

	/**
	 * Kept so a test can pause, stop and destroy the same activity it opened.
	 */
	private ActivityController<PodcastsAudioController> controller;
	private ListView lista;

	private PodcastsAudioController abre() throws Exception {
		controller = Robolectric.buildActivity(PodcastsAudioController.class).setup();
		lista = (ListView) controller.get().findViewById(R.id.listPodcastsAudio);
		Inicio.espera(() -> alerta() != null || lista.getAdapter() != null);
		return controller.get();
	}

	/**
	 * Returns a new view for position i on every call, which is why botao and toca never reuse a
	 * stale row.
	 */
	private View linha(int i) {
		return lista.getAdapter().getView(i, null, lista);
	}

	private String texto(int i, int id) {
		return ((TextView) linha(i).findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable id of the row's play/stop button, the state that the playback tests
	 * track.
	 */
	private int botao(int i) {
		return imagem((ImageButton) linha(i).findViewById(R.id.btnPlayStopPodcastAudio));
	}

	private void toca(int i) {
		linha(i).findViewById(R.id.btnPlayStopPodcastAudio).performClick();
	}

	@Test
	public void listaOsPodcasts() throws Exception {
		abre();
		assertEquals(3, lista.getAdapter().getCount());
		assertEquals("12/12/2026", texto(0, R.id.dataItemPodcastAudio));
		assertEquals("Entrevista com o prefeito", texto(0, R.id.tituloItemPodcastAudio));
		assertEquals("Política", texto(0, R.id.editoriaPodcastAudio));
		assertEquals("--", texto(2, R.id.dataItemPodcastAudio));
		assertEquals("--", texto(2, R.id.editoriaPodcastAudio));
	}

	@Test
	public void tocaTrocaEParaOsPodcastsEParaARadio() throws Exception {
		midia("http://media.example/stream/am.mp3");
		midia("http://media.example/podcasts/entrevista.mp3");
		midia("http://media.example/podcasts/rodada.mp3");
		// The radio is started from Home first, so the test can check that a podcast takes over
		// from it.
		HomeController home = Robolectric.buildActivity(HomeController.class, Inicio.abreApp()).setup().get();
		ImageButton radio = (ImageButton) home.findViewById(R.id.btnPlayStopEmissora);
		radio.performClick();
		Inicio.espera(() -> imagem(radio) == R.drawable.btn_stop_radio);

		abre();
		toca(0);
		// Starting a podcast stops the radio at once. While the stream prepares, its row shows
		// clear_button and a spinner, and only later the stop icon.
		assertEquals(R.drawable.btn_play_radio, imagem(radio));
		assertEquals(R.drawable.clear_button, botao(0));
		assertEquals(View.VISIBLE, linha(0).findViewById(R.id.spinerPodcastAudio).getVisibility());
		Inicio.espera(() -> botao(0) == R.drawable.btn_stop_podcast);

		// Playing a second podcast resets the first row to play, and the shared player then holds
		// the second item's URL.
		toca(1);
		assertEquals(R.drawable.btn_play_podcast, botao(0));
		Inicio.espera(() -> botao(1) == R.drawable.btn_stop_podcast);
		assertEquals("http://media.example/podcasts/rodada.mp3", AudioControll.getPlayerPodcast().getPodcast().getUrlAudio());

		// Clicking the playing item again stops it.
		toca(1);
		assertEquals(R.drawable.btn_play_podcast, botao(1));

		toca(0);
		Inicio.espera(() -> botao(0) == R.drawable.btn_stop_podcast);
		// Destroying the screen releases the shared player, leaving AudioControll without one.
		controller.pause().stop().destroy();
		assertEquals(null, AudioControll.getPlayerPodcast());
	}

	@Test
	public void pausadoTocaDeNovo() throws Exception {
		midia("http://media.example/podcasts/entrevista.mp3");
		abre();
		toca(0);
		Inicio.espera(() -> botao(0) == R.drawable.btn_stop_podcast);
		PlayerPodcast podcast = AudioControll.getPlayerPodcast();
		// Pausing the player directly, not through the button, still updates the row's icon.
		podcast.pause();
		assertEquals(R.drawable.btn_play_podcast, botao(0));
		podcast.play();
		Inicio.espera(() -> botao(0) == R.drawable.btn_stop_podcast);
	}

	@Test
	public void semServidorAlertaEAtualizarRecarrega() throws Exception {
		servidor.para();
		PodcastsAudioController tela = abre();
		assertTrue(mensagem().startsWith("Não foi possível estabelecer uma conexão"));
		View atualizar = tela.findViewById(R.id.btnRefreshPodcastsAudio);
		assertEquals(View.VISIBLE, atualizar.getVisibility());
		ok();
		// A reload against a new server fills all 3 items and hides the refresh button again.
		servidor = Inicio.servidor();
		atualizar.performClick();
		Inicio.espera(() -> lista.getAdapter() != null);
		assertEquals(3, lista.getAdapter().getCount());
		assertEquals(View.INVISIBLE, atualizar.getVisibility());
	}
}
