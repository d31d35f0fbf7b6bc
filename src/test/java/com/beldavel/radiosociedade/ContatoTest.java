/*
 * Drives the contact form. Each invalid field gets its own alert and nothing is posted; a valid
 * form reaches the server with the phone and the station id; a server error or a stopped server
 * leaves the form open.
 */
package com.beldavel.radiosociedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.beldavel.radiosociedade.contato.ContatoController;
import com.beldavel.radiosociedade.model.Emissora;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ContatoTest extends Base {

	private ContatoController tela;

	/**
	 * The form is opened with a station that has only its id set, and that id is what ends up
	 * posted.
	 */
	private void abre(int idEmissora) {
		Emissora emissora = new Emissora();
		emissora.setId(idEmissora);
		tela = Robolectric.buildActivity(ContatoController.class, new Intent().putExtra("emissora", emissora)).setup().get();
	}

	private void preenche(int id, String texto) {
		((EditText) tela.findViewById(id)).setText(texto);
	}

	private void preencheTudo() {
		preenche(R.id.editNome, "Maria");
		preenche(R.id.editDDD, "71");
		preenche(R.id.editTelefone, "33330740");
		preenche(R.id.editEmail, "maria@example.com");
		preenche(R.id.editCidade, "Salvador");
		preenche(R.id.editMensagem, "Bom dia!");
	}

	private String envia() throws Exception {
		// Clears earlier dialogs so the wait below sees only the alert from this click.
		ShadowDialog.reset();
		tela.findViewById(R.id.btnEnviarContato).performClick();
		Inicio.espera(() -> alerta() != null);
		return mensagem();
	}

	@Test
	public void validaCadaCampo() throws Exception {
		abre(1);
		// Each row holds a field, a bad value for it and the expected alert, for example a
		// three-digit area code 713 or an email without @.
		String[][] casos = {
			{"" + R.id.editNome, "Jo", "Preencha o campo nome!"},
			{"" + R.id.editDDD, "713", "Código de área inválido"},
			{"" + R.id.editTelefone, "3333074", "Preencha o campo telefone!"},
			{"" + R.id.editEmail, "maria.example.com", "Preencha um e-mail válido!"},
			{"" + R.id.editCidade, "Sa", "Preencha o campo cidade!"},
			{"" + R.id.editMensagem, "", "O campo mensagem não pode estar em branco"},
		};
		for (String[] caso : casos) {
			// Refilling every field first means only the one field under test is invalid.
			preencheTudo();
			preenche(Integer.parseInt(caso[0]), caso[1]);
			assertEquals(caso[2], envia());
		}
		// None of the invalid forms reached the server.
		assertTrue(servidor.contatos.isEmpty());
	}

	@Test
	public void enviaAoServidorEOkFecha() throws Exception {
		abre(1);
		preencheTudo();
		assertEquals("Mensagem enviada com sucesso! Obrigado pelo contato.", envia());
		assertEquals(1, servidor.contatos.size());
		// The area code and the number are sent joined by a space.
		assertEquals("71 33330740", servidor.contatos.get(0).get("telefone").asText());
		assertEquals(1, servidor.contatos.get(0).get("idEmissora").asInt());
		// The form stays open until OK is pressed on the success alert.
		assertFalse(tela.isFinishing());
		ok();
		assertTrue(tela.isFinishing());
	}

	@Test
	public void respostaDeErroOuSemConexaoAlertaEFica() throws Exception {
		// Station 99 is unknown to the server, which answers with an error message that the form
		// shows as is.
		abre(99);
		preencheTudo();
		assertEquals("Emissora não encontrada.", envia());
		ok();
		assertFalse(tela.isFinishing());
		// With the server stopped, the request fails and the connection alert appears instead.
		servidor.para();
		assertTrue(envia().startsWith("Não foi possível estabelecer uma conexão"));
		assertTrue(servidor.contatos.isEmpty());
	}

	@Test
	public void semEmissoraAlertaEOkFecha() {
		// Opened without a station extra, the form alerts straight away.
		tela = Robolectric.buildActivity(ContatoController.class).setup().get();
		assertEquals("Não foi possível abrir o formulário no momento, tente novamente em alguns instantes.", mensagem());
		// Back doesn't dismiss this alert; only OK does, and OK closes the form.
		alerta().onBackPressed();
		assertTrue(alerta().isShowing());
		ok();
		assertTrue(tela.isFinishing());
	}
}
