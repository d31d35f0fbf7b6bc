/*
 * Gives every test a fresh server and database, plus helpers to read what the app shows: alerts
 * and their messages, drawable ids, stored stations and the next started activity.
 */
package com.beldavel.radiosociedade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.beldavel.radiosociedade.db.SQLiteHelper;
import com.beldavel.radiosociedade.home.playeraudio.AudioControll;
import com.beldavel.radiosociedade.model.Emissora;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import servidor.ServidorRadios;

/**
 * Each test runs against the station's server from stubs/, on a fresh app; the app's static
 * holders are emptied between tests as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Base {

	protected ServidorRadios servidor;

	@Before
	public void sobe() throws Exception {
		// Dropping the static database holder makes SQLiteHelper open the new test's database
		// instead of one left from an earlier test.
		SQLiteHelper.database = null;
		servidor = Inicio.servidor();
	}

	@After
	public void desce() {
		servidor.para();
		// The players are static, and clearing them keeps a station or podcast from leaking into
		// the next test.
		AudioControll.setPlayer(null);
		AudioControll.setPlayerPodcast(null);
	}

	/** The device's part: media the MediaPlayer can prepare at this url, and its player's states. */
	protected static void midia(String url) {
		// EMULATE makes a call in a wrong player state behave as it would on a device, with an
		// error state instead of an exception.
		ShadowMediaPlayer.setCreateListener((player, sombra) -> sombra.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// Gives a duration of 60000 ms and a preparation delay of 0 ms, so preparing finishes as
		// soon as the looper runs.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest dialog shown, unless it is a progress dialog. */
	protected static AlertDialog alerta() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A progress dialog gives null, so a wait on alerta() != null keeps going until a real
		// alert appears.
		return dialog instanceof ProgressDialog ? null : (AlertDialog) dialog;
	}

	protected static String mensagem() {
		// Assumes an alert is showing; with none, alerta() is null and this throws.
		return shadowOf(alerta()).getMessage().toString();
	}

	protected static void ok() {
		// Clicks the neutral button, the one Util.alerta creates, then runs the main looper so the
		// click's effects land.
		alerta().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
	}

	protected static int imagem(ImageView v) {
		// The resource id the drawable was made from, which identifies the icon on screen.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** The stations that the splash stored. */
	protected static List<Emissora> emissoras() throws Exception {
		return SQLiteHelper.getDatabase(RuntimeEnvironment.getApplication()).getDao(Emissora.class).queryForAll();
	}

	protected static Intent proxima(Activity a) {
		// Consumes the intent, so a second call sees the activity started after it, or null.
		return shadowOf(a).getNextStartedActivity();
	}
}
