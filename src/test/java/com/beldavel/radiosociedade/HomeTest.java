/*
 * Exercises the home screen against the local server: switching between the AM and FM stations and
 * playing them, the volume bar, the on-air title, the news list and its refresh button, the
 * contact panel, the side menu, and opening with a given station or with none. Most tests go
 * through the splash with Inicio.abreApp first, so the stations are stored, then open home with
 * the intent the splash produced.
 */
package com.beldavel.radiosociedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldavel.radiosociedade.contato.ContatoController;
import com.beldavel.radiosociedade.home.HomeController;
import com.beldavel.radiosociedade.home.playeraudio.AudioControll;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.noticias.DetalhesNoticiaController;
import com.beldavel.radiosociedade.noticias.NoticiasController;
import com.beldavel.radiosociedade.podcastsaudio.PodcastsAudioController;
import com.beldavel.radiosociedade.programacao.ProgramacaoController;
import com.beldavel.radiosociedade.sobre.SobreController;
import com.beldavel.radiosociedade.streamingvideo.StreamingVideoController;
import com.beldavel.radiosociedade.webcontroller.WebController;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class HomeTest extends Base {

	/**
	 * The stream addresses of the AM and FM stations as the server serves them; midia registers
	 * them so the shadow MediaPlayer can prepare them.
	 */
	private static final String AM = "http://media.example/stream/am.mp3";
	private static final String FM = "http://media.example/stream/fm.mp3";

	private ActivityController<HomeController> controller;
	private HomeController home;

	/**
	 * The wait ends when news loading has finished either way: an adapter on success, or the
	 * refresh button shown after a failure.
	 */
	private HomeController abre(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(HomeController.class, intent).setup();
		home = controller.get();
		Inicio.espera(() -> lista().getAdapter() != null || botao(R.id.btnRefreshNoticiasHome).getVisibility() == View.VISIBLE);
		return home;
	}

	private ImageButton botao(int id) {
		return (ImageButton) home.findViewById(id);
	}

	private ListView lista() {
		return (ListView) home.findViewById(R.id.listNoticiasHome);
	}

	private String noAr() {
		return ((TextView) home.findViewById(R.id.textNoArEmissora)).getText().toString();
	}

	private Intent proxima() {
		return proxima(home);
	}

	@Test
	public void amEFmTrocamEmissoraETocamEParam() throws Exception {
		midia(AM);
		midia(FM);
		abre(Inicio.abreApp());
		ImageButton play = botao(R.id.btnPlayStopEmissora);
		View spinner = home.findViewById(R.id.spinnerPlayerEmissora);
		// AM is selected on opening, and the player starts out stopped.
		assertEquals(R.drawable.btn_sociedade_am_selected, imagem(botao(R.id.btnAM)));
		assertEquals(R.drawable.btn_sociedade_fm, imagem(botao(R.id.btnFM)));
		assertEquals(R.drawable.btn_play_radio, imagem(play));

		// While preparing, the button shows clear_button and the spinner is visible; once
		// prepared, it turns into the stop icon and the spinner goes away.
		play.performClick();
		assertEquals(R.drawable.clear_button, imagem(play));
		assertEquals(View.VISIBLE, spinner.getVisibility());
		Inicio.espera(() -> imagem(play) == R.drawable.btn_stop_radio);
		assertEquals(View.GONE, spinner.getVisibility());

		// Tapping FM swaps the highlights, moves the player to the FM station and starts it
		// playing without another tap on play.
		botao(R.id.btnFM).performClick();
		assertEquals(R.drawable.btn_sociedade_am, imagem(botao(R.id.btnAM)));
		assertEquals(R.drawable.btn_sociedade_fm_selected, imagem(botao(R.id.btnFM)));
		assertEquals(FM, AudioControll.getPlayer().getEmissora().getUrlStreamingAndroid());
		Inicio.espera(() -> imagem(play) == R.drawable.btn_stop_radio);

		// Stopping first and then picking AM still starts AM playing.
		play.performClick();
		assertEquals(R.drawable.btn_play_radio, imagem(play));
		botao(R.id.btnAM).performClick();
		assertEquals(R.drawable.btn_sociedade_am_selected, imagem(botao(R.id.btnAM)));
		Inicio.espera(() -> imagem(play) == R.drawable.btn_stop_radio);
		assertEquals(AM, AudioControll.getPlayer().getEmissora().getUrlStreamingAndroid());
	}

	@Test
	public void volumeSegueEAjustaOStreamDeMusica() throws Exception {
		abre(Inicio.abreApp());
		AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
		SeekBar volume = (SeekBar) home.findViewById(R.id.volumeBar);
		// The bar is synced from the music stream when the screen resumes, hence the pause and
		// resume after the volume changes.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		controller.pause().resume();
		assertEquals(4, volume.getProgress());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		// It works the other way too: moving the bar sets the music stream's volume.
		volume.setProgress(7);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void noArMostraOProgramaDoServidor() throws Exception {
		abre(Inicio.abreApp());
		// The server's schedule gives one programme per six-hour block, so hour / 6 picks it: at
		// 14:00, 14 / 6 = 2 gives Tarde Esportiva.
		String[] programas = {"Madrugada AM", "Bom Dia Sociedade", "Tarde Esportiva", "Noite Sertaneja"};
		assertEquals("No ar: " + programas[Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6], noAr());
	}

	@Test
	public void noArSemProgramaOuSemServidorMostraAEmissora() throws Exception {
		Intent intent = Inicio.abreApp();
		((ObjectNode) servidor.dados.get("programacao")).remove("1");
		// Station 1's schedule was removed from the server's data after the splash but before home
		// opens. No programme is found, so the text falls back to the station name.
		abre(intent);
		assertEquals("No ar: Rádio Sociedade AM", noAr());
		// The server is gone before switching to FM. The sleep lets the failed request return, and
		// idle runs its result, which shows the FM name.
		servidor.para();
		home.radioSociedadeFM(null);
		Thread.sleep(300);
		idle();
		assertEquals("No ar: Rádio Sociedade FM", noAr());
	}

	@Test
	public void noticiasListamComImagemEAbremLinkOuDetalhes() throws Exception {
		abre(Inicio.abreApp());
		// The server's news has three items.
		assertEquals(3, lista().getAdapter().getCount());
		View linha = lista().getAdapter().getView(0, null, lista());
		assertEquals("Festival de música na praça", ((TextView) linha.findViewById(R.id.tituloItemNoticia)).getText().toString());
		assertEquals("Cultura", ((TextView) linha.findViewById(R.id.editoriaItemNoticia)).getText().toString());
		// The row layout has no date view.
		assertEquals(null, linha.findViewById(R.id.dataItemNoticia));
		ImageView imagem = (ImageView) linha.findViewById(R.id.imgItemNoticia);
		// Waits until the image loader replaces the placeholder; the bitmap from the server is 120
		// pixels wide.
		Inicio.espera(() -> imagem(imagem) != R.drawable.placeholder_img_podcast_audio);
		assertEquals(120, imagem.getDrawable().getIntrinsicWidth());
		// Refresh is hidden after a successful load.
		assertEquals(View.INVISIBLE, botao(R.id.btnRefreshNoticiasHome).getVisibility());

		// The first item opens the details screen and the second opens the web screen with the
		// item's link; the position, not the row view passed in, selects the item.
		lista().performItemClick(linha, 0, 0);
		Intent detalhes = proxima();
		assertEquals(DetalhesNoticiaController.class.getName(), detalhes.getComponent().getClassName());
		lista().performItemClick(linha, 1, 0);
		Intent web = proxima();
		assertEquals(WebController.class.getName(), web.getComponent().getClassName());
		assertEquals("http://radios.example/noticias/obras", web.getStringExtra("url"));
	}

	@Test
	public void noticiasComFalhaOuVaziasMostramAtualizarQueRecarrega() throws Exception {
		// The splash runs while the server is up, so the stations are stored; only then is the
		// server stopped.
		Intent intent = Inicio.abreApp();
		servidor.para();
		abre(intent);
		ImageButton atualizar = botao(R.id.btnRefreshNoticiasHome);
		// A failed load shows the refresh button and a toast.
		assertEquals(View.VISIBLE, atualizar.getVisibility());
		assertEquals("Não foi possível recuperar as notícias no momento", ShadowToast.getTextOfLatestToast());

		// A new server with an empty news list: refresh loads an adapter with no items, and the
		// button stays visible.
		servidor = Inicio.servidor();
		((ArrayNode) servidor.dados.get("noticias")).removeAll();
		atualizar.performClick();
		Inicio.espera(() -> lista().getAdapter() != null);
		assertEquals(0, lista().getAdapter().getCount());
		assertEquals(View.VISIBLE, atualizar.getVisibility());

		// A fresh server restores the three items, and refresh hides the button again.
		servidor.para();
		servidor = Inicio.servidor();
		atualizar.performClick();
		Inicio.espera(() -> lista().getAdapter().getCount() == 3);
		assertEquals(View.INVISIBLE, atualizar.getVisibility());
	}

	@Test
	public void painelDeContatoAbreSiteLigacaoFormularioEWhatsapp() throws Exception {
		abre(Inicio.abreApp());
		View painel = home.findViewById(R.id.frameContato);
		// The contact panel starts hidden, and each tap on btnContato toggles it.
		assertEquals(View.GONE, painel.getVisibility());
		botao(R.id.btnContato).performClick();
		assertEquals(View.VISIBLE, painel.getVisibility());
		botao(R.id.btnContato).performClick();
		assertEquals(View.GONE, painel.getVisibility());

		// Station 1's site opens in the web screen and its phone in the dialer; the form opens
		// with the station, and WhatsApp gets an intent aimed at com.whatsapp.
		home.abreSiteEmissora(null);
		Intent site = proxima();
		assertEquals(WebController.class.getName(), site.getComponent().getClassName());
		assertEquals("http://radios.example/am", site.getStringExtra("url"));
		home.ligar(null);
		Intent ligar = proxima();
		assertEquals(Intent.ACTION_DIAL, ligar.getAction());
		assertEquals("tel:7133330740", ligar.getDataString());
		home.contato(null);
		Intent contato = proxima();
		assertEquals(ContatoController.class.getName(), contato.getComponent().getClassName());
		assertEquals(1, ((Emissora) contato.getSerializableExtra("emissora")).getId());
		home.whatsapp(null);
		assertEquals("com.whatsapp", proxima().getPackage());

		// checkActivities(true) makes startActivity fail when nothing resolves the intent, as on a
		// device without WhatsApp, so the screen alerts instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		home.whatsapp(null);
		assertTrue(mensagem().contains("aplicativo do Whatsapp instalado"));
	}

	@Test
	public void emissoraSemSiteTelefoneOuWhatsappAvisa() throws Exception {
		abre(Inicio.abreApp());
		// The FM station from the server has no site, phone or WhatsApp number, so each action
		// alerts and starts nothing.
		home.radioSociedadeFM(null);
		home.abreSiteEmissora(null);
		assertEquals("Ops, tente novamente em alguns instantes.", mensagem());
		alerta().dismiss();
		home.ligar(null);
		assertEquals("Ops, tente novamente em alguns instantes.", mensagem());
		alerta().dismiss();
		home.whatsapp(null);
		assertEquals("Ops, tente novamente em alguns instantes.", mensagem());
		assertEquals(null, proxima());
	}

	@Test
	public void menuLateralAbreAsTelas() throws Exception {
		abre(Inicio.abreApp());
		View radio = home.findViewById(R.id.btnRadioMenu);
		// The side menu stays hidden until btnMenu is tapped, and choosing radio closes it.
		assertFalse(radio.isShown());
		botao(R.id.btnMenu).performClick();
		assertTrue(radio.isShown());
		radio.performClick();
		assertFalse(radio.isShown());

		botao(R.id.btnMenu).performClick();
		// Each menu entry starts its screen; the live studio gets the station's video address, and
		// the schedule gets the station itself.
		botao(R.id.btnStudioAovivoMenu).performClick();
		Intent studio = proxima();
		assertEquals(StreamingVideoController.class.getName(), studio.getComponent().getClassName());
		assertEquals("http://media.example/video/estudio.m3u8", studio.getStringExtra("url"));
		botao(R.id.btnNoticiasMenu).performClick();
		assertEquals(NoticiasController.class.getName(), proxima().getComponent().getClassName());
		botao(R.id.btnPodcastsAudioMenu).performClick();
		assertEquals(PodcastsAudioController.class.getName(), proxima().getComponent().getClassName());
		botao(R.id.btnProgramacaoMenu).performClick();
		Intent programacao = proxima();
		assertEquals(ProgramacaoController.class.getName(), programacao.getComponent().getClassName());
		assertEquals(1, ((Emissora) programacao.getSerializableExtra("emissora")).getId());
		botao(R.id.btnSobreMenu).performClick();
		assertEquals(SobreController.class.getName(), proxima().getComponent().getClassName());

		// FM has no video address, so the studio entry only shows a toast.
		home.radioSociedadeFM(null);
		botao(R.id.btnStudioAovivoMenu).performClick();
		assertEquals("Streaming indiponível no momento", ShadowToast.getTextOfLatestToast());
		assertEquals(null, proxima());
	}

	@Test
	public void abertaComUmaEmissoraSelecionaETocaEla() throws Exception {
		midia(FM);
		Intent intent = Inicio.abreApp();
		// The second stored station is FM; passing it in the intent selects it and starts its
		// stream.
		Emissora fm = emissoras().get(1);
		abre(intent.putExtra("emissora", fm));
		assertEquals(R.drawable.btn_sociedade_fm_selected, imagem(botao(R.id.btnFM)));
		assertEquals(R.drawable.btn_sociedade_am, imagem(botao(R.id.btnAM)));
		Inicio.espera(() -> imagem(botao(R.id.btnPlayStopEmissora)) == R.drawable.btn_stop_radio);
		assertEquals(FM, AudioControll.getPlayer().getEmissora().getUrlStreamingAndroid());
	}

	@Test
	public void abertaComUmaEmissoraSemEmissorasSalvasTocaEla() throws Exception {
		// With nothing stored, the intent's station alone, carrying only an id and a stream, is
		// enough to select FM and play it.
		midia(FM);
		Emissora fm = new Emissora();
		fm.setId(2);
		fm.setUrlStreamingAndroid(FM);
		abre(new Intent().putExtra("emissora", fm));
		assertEquals(R.drawable.btn_sociedade_fm_selected, imagem(botao(R.id.btnFM)));
		Inicio.espera(() -> imagem(botao(R.id.btnPlayStopEmissora)) == R.drawable.btn_stop_radio);
	}

	@Test
	public void playEnquantoCarregaRecomecaOStream() throws Exception {
		midia(AM);
		abre(Inicio.abreApp());
		// A second play while the first is still preparing must still end in the playing state.
		AudioControll.getPlayer().play();
		AudioControll.getPlayer().play();
		Inicio.espera(() -> imagem(botao(R.id.btnPlayStopEmissora)) == R.drawable.btn_stop_radio);
	}

	@Test
	public void semEmissorasSalvasNadaSeleciona() throws Exception {
		// Opened with no extra and no stored stations, no station is selected and actions that
		// need one alert, but the news still load.
		abre(new Intent());
		assertEquals(null, AudioControll.getPlayer().getEmissora());
		assertEquals(R.drawable.btn_sociedade_am, imagem(botao(R.id.btnAM)));
		home.contato(null);
		assertEquals("Ops, tente novamente em alguns instantes.", mensagem());
		assertNotEquals(null, lista().getAdapter());
	}
}
