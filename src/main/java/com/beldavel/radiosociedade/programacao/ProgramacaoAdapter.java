/*
 * Builds one row per Programa of a single weekday's schedule, showing image, time range, title and
 * an alert toggle. getView asks ProgramaManager whether this program already has an alert stored
 * for the list's day. The toggle either cancels the AlarmManager alarm and removes that record, or
 * schedules a new alarm and saves it. It then calls notifyDataSetChanged so the icon is redrawn.
 * agendaNotificacao and cancelaNotificacao both derive the request code from codigoAlarme, so they
 * reach the same PendingIntent for a given program and day.
 */
package com.beldavel.radiosociedade.programacao;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.configuracoes.Configuracoes;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.model.Programa;
import com.beldavel.radiosociedade.programacao.util.ProgramaManager;
import com.beldavel.radiosociedade.programacao.util.TimeAlarm;
import com.beldavel.radiosociedade.util.ImageLoader.ImageLoader;
import com.beldavel.radiosociedade.util.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProgramacaoAdapter extends BaseAdapter {

	private Activity context;
	private List<Programa> itens;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;
	private String dia;
	private Emissora emissora;

	public ProgramacaoAdapter(List<Programa> itens, Emissora emissora,
			String dia, Activity context) {

		this.itens = itens;
		this.context = context;
		this.emissora = emissora;
		this.dia = dia;
		imageLoader = new ImageLoader(context);

	}

	public int getCount() {
		return itens.size();
	}

	public Object getItem(int position) {
		return itens.get(position);
	}

	public long getItemId(int position) {
		// Rows carry no stable id; every position reports 0.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// The inflater is looked up only when no recycled view is passed, then kept in the field
		// for later calls. A new row is inflated on every call, so convertView is never reused.
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		vi = inflater.inflate(R.layout.item_programacao, null);

		final Programa programa = (Programa) getItem(position);

		ImageView imagem = (ImageView) vi
				.findViewById(R.id.imgItemPrograma);

		// A null or empty image name shows the placeholder directly; otherwise the image is loaded
		// from SERVER_URL + PATH_UPLOADS + name, with the placeholder as fallback.
		if (programa.getImagem() != null && programa.getImagem().length() > 0) {
			imageLoader.DisplayImage(
					Configuracoes.SERVER_URL + Configuracoes.PATH_UPLOADS + programa.getImagem(),
					imagem, R.drawable.placeholder_img_podcast_audio);
		} else {
			imagem.setImageResource(R.drawable.placeholder_img_podcast_audio);
		}

		TextView textData = (TextView) vi
				.findViewById(R.id.horarioItemPrograma);

		// The range text needs both times; if either is missing the row shows "--".
		if (programa.getHoraInicio() != null && programa.getHoraFim() != null) {
			String strHorario = Util
					.dateToStrTime(programa.getHoraInicio())
					+ " às "
					+ Util.dateToStrTime(programa.getHoraFim());

			textData.setText(strHorario);
		} else {
			textData.setText("--");
		}

		TextView textTitulo = (TextView) vi
				.findViewById(R.id.tituloItemPrograma);

		textTitulo.setText(programa.getTitulo());

		ImageButton btnCriarAlerta = (ImageButton) vi
				.findViewById(R.id.btnCriarAlertaPrograma);
		btnCriarAlerta.setOnTouchListener(Util.imgPress());
		btnCriarAlerta.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Without both times no alarm can be placed, so the click only shows a dialog.
				if (programa.getHoraInicio() != null
						&& programa.getHoraFim() != null) {

					// The program counts as scheduled when ProgramaManager returns this program's
					// own id for the list's day.
					if (ProgramaManager.getAgendamento(context,
							programa.getId(), dia) == programa.getId()) {

						// The alarm is cancelled before the stored record is removed. The redraw
						// then finds no record and shows the create icon again.
						cancelaNotificacao(programa);

						ProgramaManager.removeAgendamento(context,
								programa.getId(), dia);
						notifyDataSetChanged();
						Toast.makeText(context,
								"Alerta removido com sucesso!",
								Toast.LENGTH_LONG).show();
					} else {
						// The alarm is placed first and the record saved after, so the redrawn row
						// shows the close icon.
						agendaNotificacao(emissora, programa, dia);
						ProgramaManager.saveAgendamento(context,
								programa.getId(), dia);
						notifyDataSetChanged();
						Toast.makeText(context,
								"Alerta agendado com sucesso!",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Util.alerta("Alerta!",
							"Criação do alerta indisponível no momento!",
							context);
				}
			}
		});

		// This uses the same test as the click handler, so the icon always reflects the stored
		// state for this program and day.
		if (ProgramaManager.getAgendamento(context, programa.getId(), dia) == programa
				.getId()) {
			btnCriarAlerta.setImageResource(R.drawable.btn_fechar);
		} else {
			btnCriarAlerta.setImageResource(R.drawable.btn_criar_alerta_podcast_audio);
		}

		return vi;
	}

	/**
	 * Finds the next occurrence of the program's start time on the list's weekday and sets a
	 * one-shot wake-up alarm for it. Only hour and minute of getHoraInicio are used; seconds are
	 * set to 0. Example: the list is Monday, it is now Monday 10:00 and the program starts at
	 * 09:30. The time has passed, so the check moves one day forward to Tuesday. The loop then
	 * adds six more days, which gives next Monday at 09:30. At Monday 08:00 neither step moves the
	 * date.
	 */
	private void agendaNotificacao(Emissora emissora, Programa programa,
			String dia) {

		Calendar cOld = Calendar.getInstance();
		cOld.setTime(programa.getHoraInicio());

		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), cOld.get(Calendar.HOUR_OF_DAY),
				cOld.get(Calendar.MINUTE), 0);

		Calendar cAtual = Calendar.getInstance();
		cAtual.setTime(new Date());

		// Already past today's start time, or not the program's weekday: move forward
		if ((c.get(Calendar.HOUR_OF_DAY) < cAtual.get(Calendar.HOUR_OF_DAY)
				|| (c.get(Calendar.HOUR_OF_DAY) == cAtual.get(Calendar.HOUR_OF_DAY) && c
						.get(Calendar.MINUTE) < cAtual.get(Calendar.MINUTE)))
				|| c.get(Calendar.DAY_OF_WEEK) != Programa.diaToInt(dia)) {

			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Programa.diaToInt(dia) is compared directly with Calendar.DAY_OF_WEEK, so the loop stops
		// on the first date that falls on the list's weekday.
		while (c.get(Calendar.DAY_OF_WEEK) != Programa.diaToInt(dia)) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}

		// The computed date is written back into the Programa object held by the list. The
		// "programa" extra below therefore carries the alarm's full date, not just the listed
		// time.
		programa.setHoraInicio(c.getTime());

		Context appContext = context.getApplicationContext();

		AlarmManager am = (AlarmManager) appContext
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, TimeAlarm.class);
		intent.putExtra("emissora", emissora);
		intent.putExtra("programa", programa);

		// FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and replaces its extras
		// with these. Scheduling the same program and day again therefore updates the alarm rather
		// than adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), codigoAlarme(programa), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP takes a wall-clock time in milliseconds and wakes the device when it fires.
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
	}

	/**
	 * The alarm's request code: the program id and the list's weekday, so each day of a program has
	 * its own alarm, and scheduling the same day again replaces it.
	 */
	private int codigoAlarme(Programa programa) {
		// Example: program id 42 with a weekday value of 2 gives request code 422.
		return programa.getId() * 10 + Programa.diaToInt(dia);
	}

	private void cancelaNotificacao(Programa programa) {

		// PendingIntent matching ignores extras. This bare intent with the same component and
		// request code therefore finds the alarm scheduled above for the list's day.
		Intent intent = new Intent(context, TimeAlarm.class);

		// Flag 0 returns the matching PendingIntent if one exists, or creates one. cancel removes
		// any alarm registered with an equal intent, and does nothing when there is none.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), codigoAlarme(programa), intent, 0);

		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingIntent);
	}
}
