/*
 * Runs the app end to end under Robolectric. main runs this class's single test through JUnit; the
 * test starts the local server, opens the launcher activity, waits for the home screen to load,
 * then prints the station, the on-air text and the news titles. espera, abreApp and servidor are
 * shared with Base and the tests built on it.
 */
package com.beldavel.radiosociedade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavel.radiosociedade.home.HomeController;
import com.beldavel.radiosociedade.home.playeraudio.AudioControll;
import com.beldavel.radiosociedade.model.Noticia;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import servidor.ServidorRadios;

/**
 * The start: Robolectric is the app's Android host. With the station's server from stubs/ running,
 * it launches the manifest's launcher activity, follows it to the home screen and prints what that
 * shows. The tests use its host helpers too.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	public static void main(String[] args) {
		// JUnitCore honours the RobolectricTestRunner annotation, so the Android environment is
		// set up as it is in the test suite.
		Result result = JUnitCore.runClasses(Inicio.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		// Exits with 0 only when every test passed and 1 otherwise, so a script can check the
		// result.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The server from stubs/, on the port that the http.proxyPort setting names. */
	public static ServidorRadios servidor() throws Exception {
		return new ServidorRadios(new File("stubs/server"), Integer.getInteger("http.proxyPort"));
	}

	/** Runs the main thread's work until the condition holds, as a device would; 20 s at most. */
	public static void espera(Callable<Boolean> condicao) throws Exception {
		// The deadline is 20000 ms from the first call, and the condition is checked before each
		// sleep.
		long fim = System.currentTimeMillis() + 20000;
		while (!condicao.call()) {
			if (System.currentTimeMillis() > fim) {
				throw new AssertionError("timed out");
			}
			// The short sleep gives background threads time to finish, and idle then runs whatever
			// they posted to the main looper.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the manifest's launcher activity and returns the screen it leads to. */
	public static Intent abreApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Asks the package manager for the launcher intent declared in the manifest, so the splash
		// class is never named here.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<Activity> classe = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
		// setup drives the activity through create, start and resume.
		final Activity splash = Robolectric.buildActivity(classe, launcher).setup().get();
		espera(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The peek above waited without consuming the intent; this call takes it off the queue.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void inicia() throws Exception {
		ServidorRadios servidor = servidor();
		try {
			final HomeController home = Robolectric.buildActivity(HomeController.class, abreApp()).setup().get();
			final TextView noAr = (TextView) home.findViewById(R.id.textNoArEmissora);
			final ListView noticias = (ListView) home.findViewById(R.id.listNoticiasHome);
			String nome = AudioControll.getPlayer().getEmissora().getNome();
			// Waits for the news adapter to be set and for the on-air text to move off the bare
			// station name, which means the current programme's title has arrived.
			espera(() -> noticias.getAdapter() != null && !noAr.getText().toString().equals("No ar: " + nome));
			System.out.println("Tela: " + home.getClass().getSimpleName() + ", emissora " + nome);
			System.out.println(noAr.getText());
			System.out.println("Notícias:");
			for (int i = 0; i < noticias.getAdapter().getCount(); i++) {
				System.out.println("  " + ((Noticia) noticias.getAdapter().getItem(i)).getTitulo());
			}
		} finally {
			// Stops the server even when an assertion fails, so its port is free for the next run.
			servidor.para();
		}
	}
}
