/*
 * Exercises the news screens against the test server: the list, its details screen, the failure
 * and refresh path, and the in-app browser that news links open. Each test builds its activity
 * with Robolectric, then waits through Inicio.espera until either an alert or the loaded adapter
 * appears. Shared helpers from Base read alerts (mensagem, ok), started intents (proxima) and
 * image ids (imagem). The `servidor` field is stopped, restarted or edited before a load, so each
 * test decides what the screen will receive.
 */
package com.beldavel.radiosociedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavel.radiosociedade.model.Noticia;
import com.beldavel.radiosociedade.noticias.DetalhesNoticiaController;
import com.beldavel.radiosociedade.noticias.NoticiasController;
import com.beldavel.radiosociedade.util.JustifiedTextView;
import com.beldavel.radiosociedade.webcontroller.WebController;
import com.fasterxml.jackson.databind.node.ArrayNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class NoticiasTest extends Base {

	/**
	 * Reads a TextView's text inside a given row or window, so list rows built off-screen can be
	 * checked the same way as activity views.
	 */
	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private NoticiasController abreNoticias() throws Exception {
		NoticiasController tela = Robolectric.buildActivity(NoticiasController.class).setup().get();
		// Waits for either outcome of the network load, so a failing load ends the wait with an
		// alert instead of hanging on a null adapter.
		Inicio.espera(() -> alerta() != null || ((ListView) tela.findViewById(R.id.listNoticias)).getAdapter() != null);
		return tela;
	}

	@Test
	public void listaAsNoticiasEAbreLinkOuDetalhes() throws Exception {
		NoticiasController tela = abreNoticias();
		ListView lista = (ListView) tela.findViewById(R.id.listNoticias);
		assertEquals(3, lista.getAdapter().getCount());
		// Builds a fresh row view from the adapter, not one on screen, so its contents reflect the
		// adapter's data at this moment.
		View linha = lista.getAdapter().getView(0, null, lista);
		assertEquals("14/12/2026", texto(linha, R.id.dataItemNoticia));
		assertEquals("Festival de música na praça", texto(linha, R.id.tituloItemNoticia));
		assertEquals("Cultura", texto(linha, R.id.editoriaItemNoticia));
		ImageView capa = (ImageView) linha.findViewById(R.id.imgItemNoticia);
		// The cover is loaded in the background, so the test waits until the placeholder drawable
		// has been replaced.
		Inicio.espera(() -> imagem(capa) != R.drawable.placeholder_img_podcast_audio);
		// Item 2 has no date or section in the served data, and the row shows "--" for both.
		View semData = lista.getAdapter().getView(2, null, lista);
		assertEquals("--", texto(semData, R.id.dataItemNoticia));
		assertEquals("--", texto(semData, R.id.editoriaItemNoticia));
		// A successful load keeps the refresh button hidden.
		assertEquals(View.INVISIBLE, tela.findViewById(R.id.btnRefreshNoticias).getVisibility());

		// The same row view is passed for both clicks: only the position decides the target, with
		// item 0 opening details and item 1 opening WebController.
		lista.performItemClick(linha, 0, 0);
		Intent detalhes = proxima(tela);
		assertEquals(DetalhesNoticiaController.class.getName(), detalhes.getComponent().getClassName());
		assertEquals("Festival de música na praça", ((Noticia) detalhes.getSerializableExtra("noticia")).getTitulo());
		lista.performItemClick(linha, 1, 0);
		Intent web = proxima(tela);
		assertEquals(WebController.class.getName(), web.getComponent().getClassName());
		assertEquals("Notícia", web.getStringExtra("header"));
	}

	@Test
	public void semServidorOuSemNoticiasMostraAtualizarQueRecarrega() throws Exception {
		servidor.para();
		NoticiasController tela = abreNoticias();
		View atualizar = tela.findViewById(R.id.btnRefreshNoticias);
		// With the server stopped, the load fails and shows a connection alert and the refresh
		// button.
		assertTrue(mensagem().startsWith("Não foi possível estabelecer uma conexão"));
		assertEquals(View.VISIBLE, atualizar.getVisibility());
		ok();

		// A new server replaces the stopped one, and its first news item is then removed so a
		// reload can be told apart by its count of 2.
		servidor = Inicio.servidor();
		((ArrayNode) servidor.dados.get("noticias")).remove(0);
		atualizar.performClick();
		ListView lista = (ListView) tela.findViewById(R.id.listNoticias);
		// The adapter was never set after the failed load, so its appearance marks the end of the
		// reload.
		Inicio.espera(() -> lista.getAdapter() != null);
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals(View.INVISIBLE, atualizar.getVisibility());

		((ArrayNode) servidor.dados.get("noticias")).removeAll();
		atualizar.performClick();
		// The adapter already exists now, so the wait is on its count instead. An empty list
		// brings the refresh button back, just as a failure does.
		Inicio.espera(() -> lista.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, atualizar.getVisibility());
	}

	/**
	 * Opens the details screen the way a list click would: it takes the Noticia at the given
	 * position from the loaded adapter and passes it as the "noticia" extra.
	 */
	private DetalhesNoticiaController detalhe(int indice) throws Exception {
		NoticiasController lista = abreNoticias();
		Noticia noticia = (Noticia) ((ListView) lista.findViewById(R.id.listNoticias)).getAdapter().getItem(indice);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalhesNoticiaController.class).putExtra("noticia", noticia);
		return Robolectric.buildActivity(DetalhesNoticiaController.class, intent).setup().get();
	}

	@Test
	public void detalhesMostramANoticiaESuaImagem() throws Exception {
		DetalhesNoticiaController tela = detalhe(0);
		assertEquals("Festival de música na praça", texto(tela.getWindow().getDecorView(), R.id.titulo_detalhes_noticia));
		assertEquals("14/12/2026", texto(tela.getWindow().getDecorView(), R.id.data_detalhes_noticia));
		JustifiedTextView descricao = (JustifiedTextView) tela.findViewById(R.id.descricao_detalhes_noticia);
		assertTrue(descricao.getText().toString().startsWith("A prefeitura confirmou"));
		assertEquals(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD, descricao.getJustificationMode());
		ImageView imagem = (ImageView) tela.findViewById(R.id.img_detalhes_noticia);
		Inicio.espera(() -> imagem(imagem) != R.drawable.placeholder_img_podcast_audio);
		// The drawable's width matches the served image, not the placeholder.
		assertEquals(120, imagem.getDrawable().getIntrinsicWidth());
		tela.findViewById(R.id.btnFecharDetalhesNoticia).performClick();
		assertTrue(tela.isFinishing());
	}

	@Test
	public void imagemQueFaltaOuSemNoticiaMantemATela() throws Exception {
		DetalhesNoticiaController tela = detalhe(1);
		ImageView imagem = (ImageView) tela.findViewById(R.id.img_detalhes_noticia);
		// There is no change to wait for when the image is missing, so a fixed pause lets the load
		// fail and idle() then runs any queued work before the placeholder is checked.
		Thread.sleep(500);
		idle();
		assertEquals(R.drawable.placeholder_img_podcast_audio, imagem(imagem));

		// Built without the "noticia" extra, the screen alerts and finishes once the alert is
		// confirmed.
		DetalhesNoticiaController semExtra = Robolectric.buildActivity(DetalhesNoticiaController.class).setup().get();
		assertEquals("Não foi possível abrir a notícia no momento, tente novamente em alguns instantes.", mensagem());
		ok();
		assertTrue(semExtra.isFinishing());
	}

	@Test
	public void webMostraOCabecalhoECarregaEControlaAPagina() throws Exception {
		Intent intent = new Intent().putExtra("url", "http://radios.example/am").putExtra("header", "Site");
		WebController tela = Robolectric.buildActivity(WebController.class, intent).setup().get();
		assertEquals("Site", texto(tela.getWindow().getDecorView(), R.id.headerWebController));
		WebView web = (WebView) tela.findViewById(R.id.webViewWebController);
		ShadowWebView sombra = shadowOf(web);
		assertEquals("http://radios.example/am", sombra.getLastLoadedUrl());
		// Returning true means the client handles the link itself, and it loads it in the same
		// WebView, as the last loaded URL shows.
		assertTrue(sombra.getWebViewClient().shouldOverrideUrlLoading(web, "http://radios.example/am/contato"));
		assertEquals("http://radios.example/am/contato", sombra.getLastLoadedUrl());
		View spinner = tela.findViewById(R.id.spinnerWebController);
		// The spinner is visible while a page is loading and GONE once it finishes.
		sombra.getWebViewClient().onPageStarted(web, "http://radios.example/am/contato", null);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		sombra.getWebViewClient().onPageFinished(web, "http://radios.example/am/contato");
		assertEquals(View.GONE, spinner.getVisibility());
		// Two history entries let the back and forward calls reach the WebView. The handlers are
		// called directly with null, and the shadow counts each call.
		sombra.pushEntryToHistory("http://radios.example/am");
		sombra.pushEntryToHistory("http://radios.example/am/contato");
		tela.goBack(null);
		assertEquals(1, sombra.getGoBackInvocations());
		tela.goForward(null);
		assertEquals(1, sombra.getGoForwardInvocations());
		tela.reload(null);
		assertEquals(1, sombra.getReloadInvocations());
		tela.stopLoading(null);
		tela.fecharWebController(null);
		assertTrue(tela.isFinishing());

		// Without a "url" extra, the browser alerts and finishes after the alert is confirmed.
		WebController semUrl = Robolectric.buildActivity(WebController.class).setup().get();
		assertTrue(mensagem().startsWith("Não foi possível carregar a página"));
		ok();
		assertTrue(semUrl.isFinishing());
	}
}
