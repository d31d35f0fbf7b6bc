/*
 * Collects static helpers used across screens: alert dialogs, a pressed look for image buttons,
 * opening the dialer, date and time formatting, and reading and writing values in one private
 * preferences file.
 */
package com.beldavel.radiosociedade.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

	/**
	 * The one SharedPreferences file name that every getter and setter here shares.
	 */
	private static final String PREFERENCIAS = "radiosociedade";

	/**
	 * A dialog with the title, the message and an OK button that only closes it.
	 */
	public static void alerta(String titulo, String mensagem, Context context) {
		// A null listener on the neutral button means clicking it just dismisses the dialog.
		new AlertDialog.Builder(context)
			.setTitle(titulo)
			.setMessage(mensagem)
			.setNeutralButton("OK", null)
			.show();
	}

	/**
	 * Darkens an image while it is pressed, so the press shows.
	 */
	public static View.OnTouchListener imgPress() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The cast means this listener may only be attached to ImageViews.
				ImageView img = (ImageView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Black at alpha 100 of 255, drawn by SRC_ATOP only over the image's own
					// pixels, so transparent areas stay clear.
					img.setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Cancel clears the filter too, so a gesture taken over elsewhere doesn't
					// leave the image dark.
					img.clearColorFilter();
				}
				// The click itself still reaches the button.
				return false;
			}
		};
	}

	public static void onClickShadow(ImageView img) {
		img.setOnTouchListener(imgPress());
	}

	/**
	 * Opens the dialer with the number, for the user to call.
	 */
	public static void ligar(String telefone, Context context) {
		// ACTION_DIAL only fills in the number and the user still presses call, so no call
		// permission is needed.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telefone)));
	}

	public static String dateToStr(Date data) {
		// Makes a new formatter on every call, since SimpleDateFormat instances are not
		// thread-safe; the output is day/month/four-digit year.
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(data);
	}

	public static String dateToStrTime(Date data) {
		// Uses the 24-hour clock, so a quarter past two in the afternoon prints as 14:15.
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(data);
	}

	private static SharedPreferences preferencias(Context context) {
		return context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
	}

	public static int getIntFromPreferences(Context context, String chave) {
		// Gives 0 when the key was never stored.
		return preferencias(context).getInt(chave, 0);
	}

	public static String getStringFromPreferences(Context context, String chave) {
		// Gives null when the key was never stored.
		return preferencias(context).getString(chave, null);
	}

	public static void putIntInPreferences(Context context, int valor, String chave) {
		// apply updates the in-memory values at once and writes them to disk in the background.
		preferencias(context).edit().putInt(chave, valor).apply();
	}

	public static void putStringInPreferences(Context context, String valor, String chave) {
		preferencias(context).edit().putString(chave, valor).apply();
	}
}
