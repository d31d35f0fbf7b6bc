/*
 * Covers the smaller screens and the bundled database. Robolectric shadows confirm that the live
 * video gets its URL and starts, that the about screen shows its text and closes, and that the
 * menu shows its buttons. The database tests use SQLiteHelper both by file import and through its
 * ORM DAOs.
 */
package com.beldavel.radiosociedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import android.widget.VideoView;

import com.beldavel.radiosociedade.db.SQLiteHelper;
import com.beldavel.radiosociedade.menu.MenuController;
import com.beldavel.radiosociedade.model.Links;
import com.beldavel.radiosociedade.sobre.SobreController;
import com.beldavel.radiosociedade.streamingvideo.StreamingVideoController;

import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

public class TelasTest extends Base {

	@Test
	public void estudioTocaOVideoAoVivo() {
		Intent intent = new Intent().putExtra("url", "http://media.example/video/estudio.m3u8");
		StreamingVideoController tela = Robolectric.buildActivity(StreamingVideoController.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) tela.findViewById(R.id.videoStreamingVideo));
		assertEquals("http://media.example/video/estudio.m3u8", video.getVideoURIString());
		// The video view is given the "url" extra and is already started once setup ends.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void sobreMostraOTextoEFecha() {
		SobreController tela = Robolectric.buildActivity(SobreController.class).setup().get();
		assertTrue(((TextView) tela.findViewById(R.id.textSobre)).getText().toString().startsWith("Aplicativo Onda Azul - v. 1.0"));
		tela.findViewById(R.id.btnFecharSobre).performClick();
		assertTrue(tela.isFinishing());
	}

	@Test
	public void menuMostraOsBotoes() {
		MenuController tela = Robolectric.buildActivity(MenuController.class).setup().get();
		assertTrue(tela.findViewById(R.id.btnProgramacaoMenu).isShown());
	}

	@Test
	public void bancoEmbutidoTemAsTabelasVazias() throws Exception {
		// The device's data folder, here a temporary one.
		File pasta = Files.createTempDirectory("databases").toFile();
		// DB_PATH is private and static, so reflection points it at a temporary folder before
		// importDB copies the database there.
		Field caminho = SQLiteHelper.class.getDeclaredField("DB_PATH");
		caminho.setAccessible(true);
		caminho.set(null, pasta.getPath());
		assertTrue(SQLiteHelper.importDB(RuntimeEnvironment.getApplication()));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(pasta, "radiosociedade.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		for (String tabela : new String[] {"emissora", "links"}) {
			// Both tables must start empty in the bundled file.
			Cursor c = db.rawQuery("select count(*) from " + tabela, null);
			c.moveToFirst();
			assertEquals(0, c.getInt(0));
			c.close();
		}
		db.close();
	}

	@Test
	public void sqlAvulsoDeixaOBancoAbertoParaOOrm() throws Exception {
		SQLiteHelper helper = SQLiteHelper.getDatabase(RuntimeEnvironment.getApplication());
		Dao<Links, Integer> links = helper.getDao(Links.class);
		// This first query opens the ORM's connection before the raw SQL runs.
		links.queryForAll();
		helper.executarSQL("delete from links");
		// The DAO still works after executarSQL, so the raw SQL leaves the database open for the
		// ORM.
		assertEquals(0, links.queryForAll().size());
	}
}
