/*
 * Activity that shows one station's weekly program schedule, one weekday at a time. onCreate needs
 * an Emissora in the "emissora" extra. With it, the schedule is fetched through
 * ProgramacaoService; without it, a dialog closes the screen. A successful fetch stores the
 * RespostaProgramacao and opens today's weekday. Each day button then sets a new
 * ProgramacaoAdapter with that day's list, or fetches again while no schedule has loaded. The
 * refresh button is visible only after a fetch fails or returns a message.
 */
package com.beldavel.radiosociedade.programacao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.model.Programa;
import com.beldavel.radiosociedade.programacao.model.RespostaProgramacao;
import com.beldavel.radiosociedade.programacao.service.ProgramacaoService;
import com.beldavel.radiosociedade.restservice.model.MensagemResposta;
import com.beldavel.radiosociedade.restservice.util.IndicadorProgresso;
import com.beldavel.radiosociedade.restservice.util.Service;
import com.beldavel.radiosociedade.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProgramacaoController extends Activity {

	private ListView list;
	private ImageButton btnRefresh;
	private ImageButton btnSegunda;
	private ImageButton btnTerca;
	private ImageButton btnQuarta;
	private ImageButton btnQuinta;
	private ImageButton btnSexta;
	private ImageButton btnSabado;
	private ImageButton btnDomingo;
	/**
	 * Stays null until a fetch succeeds; the day handlers use null to choose between showing a day
	 * and fetching again.
	 */
	private RespostaProgramacao programacao;
	private Emissora emissora;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.programacao_controller_activity);

		// The views must be looked up before loading starts, because the fetch callbacks use
		// btnRefresh and list.
		initComponentes();

		if (getIntent().hasExtra("emissora")) {
			emissora = (Emissora) getIntent().getSerializableExtra("emissora");
			carregaProgramacao(null);
		} else {
			new AlertDialog.Builder(this)
					.setTitle("Alerta!")
					.setMessage(
							"Programação indisponível no momento, tente novamente em alguns instantes.")
					.setNeutralButton("OK", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}

	public void fecharProgramacao(View v) {

		finish();

	}

	/**
	 * Needs emissora to be set. The Handler is created on the calling thread, so the service's
	 * callbacks run there and may touch the views. Both callbacks dismiss the progress indicator
	 * first.
	 */
	public void carregaProgramacao(View v) {
		final IndicadorProgresso indicador = new IndicadorProgresso(this,
				"Carregando");
		indicador.show();
		ProgramacaoService programacaoService = new ProgramacaoService(
				new Handler());
		programacaoService.recuperarCache(emissora.getId(),
				new Service.ServiceListener() {

					public void onSucess(Object response) {
						indicador.dismiss();

						// Only these two response types are handled; any other object just
						// dismisses the indicator and leaves the screen unchanged.
						if (response instanceof RespostaProgramacao) {
							btnRefresh.setVisibility(View.INVISIBLE);
							programacao = (RespostaProgramacao) response;

							// Today's Calendar weekday is turned into the day name that both the
							// button highlight and the list lookup expect.
							Calendar c = Calendar.getInstance();
							c.setTime(new Date(System.currentTimeMillis()));
							String dia = Programa.diaToStr(c
									.get(Calendar.DAY_OF_WEEK));
							updateMenuDiaSelecionado(dia);
							refreshListView(dia);
						} else if (response instanceof MensagemResposta) {
							Util.alerta("Alerta!",
									((MensagemResposta) response).getMensagem(),
									ProgramacaoController.this);
							btnRefresh.setVisibility(View.VISIBLE);
						}

					}

					public void onConnectionError() {
						indicador.dismiss();
						btnRefresh.setVisibility(View.VISIBLE);
						Util.alerta(
								"Alerta!",
								"Não foi possível estabelecer uma conexão com o servidor, verifique sua rede e tente novamente.",
								ProgramacaoController.this);
					}
				});
	}

	/**
	 * Each day handler below follows the same pattern: with a schedule loaded it highlights that
	 * day and shows its list, otherwise it starts a new fetch.
	 */
	public void segunda(View v) {
		if (programacao != null) {
			updateMenuDiaSelecionado(Programa.SEGUNDA);
			refreshListView(Programa.SEGUNDA);
		} else {
			carregaProgramacao(null);
		}
	}

	public void terca(View v) {
		if (programacao != null) {
			updateMenuDiaSelecionado(Programa.TERCA);
			refreshListView(Programa.TERCA);
		} else {
			carregaProgramacao(null);
		}
	}

	public void quarta(View v) {
		if (programacao != null) {
			updateMenuDiaSelecionado(Programa.QUARTA);
			refreshListView(Programa.QUARTA);
		} else {
			carregaProgramacao(null);
		}
	}

	public void quinta(View v) {
		if (programacao != null) {
			updateMenuDiaSelecionado(Programa.QUINTA);
			refreshListView(Programa.QUINTA);
		} else {
			carregaProgramacao(null);
		}
	}

	public void sexta(View v) {
		if (programacao != null) {
			updateMenuDiaSelecionado(Programa.SEXTA);
			refreshListView(Programa.SEXTA);
		} else {
			carregaProgramacao(null);
		}
	}

	public void sabado(View v) {
		if (programacao != null) {
			updateMenuDiaSelecionado(Programa.SABADO);
			refreshListView(Programa.SABADO);
		} else {
			carregaProgramacao(null);
		}
	}

	public void domingo(View v) {
		if (programacao != null) {
			updateMenuDiaSelecionado(Programa.DOMINGO);
			refreshListView(Programa.DOMINGO);
		} else {
			carregaProgramacao(null);
		}
	}

	/**
	 * dia is matched without regard to case. An unmatched dia leaves the empty list in place, so
	 * the screen shows no rows. Any exception while choosing the list or setting the adapter, such
	 * as programacao being null, is caught and only shows a toast.
	 */
	private void refreshListView(String dia) {
		try {
			List<Programa> programas = new ArrayList<Programa>();
			if (dia.equalsIgnoreCase(Programa.SEGUNDA)) {
				programas = programacao.getSegunda();
			} else if (dia.equalsIgnoreCase(Programa.TERCA)) {
				programas = programacao.getTerca();
			} else if (dia.equalsIgnoreCase(Programa.QUARTA)) {
				programas = programacao.getQuarta();
			} else if (dia.equalsIgnoreCase(Programa.QUINTA)) {
				programas = programacao.getQuinta();
			} else if (dia.equalsIgnoreCase(Programa.SEXTA)) {
				programas = programacao.getSexta();
			} else if (dia.equalsIgnoreCase(Programa.SABADO)) {
				programas = programacao.getSabado();
			} else if (dia.equalsIgnoreCase(Programa.DOMINGO)) {
				programas = programacao.getDomingo();
			}
			ProgramacaoAdapter adapter = new ProgramacaoAdapter(programas,
					emissora, dia, this);
			list.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Programação indisponível no momento.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * First resets every button except the chosen day to its normal image, then gives the chosen
	 * day its selected image. These comparisons are case-sensitive, unlike refreshListView, so a
	 * dia that differs only in case leaves every button unselected.
	 */
	private void updateMenuDiaSelecionado(String dia) {
		if (!dia.equals(Programa.SEGUNDA)) {
			btnSegunda.setImageResource(R.drawable.btn_segunda);
		}
		if (!dia.equals(Programa.TERCA)) {
			btnTerca.setImageResource(R.drawable.btn_terca);
		}
		if (!dia.equals(Programa.QUARTA)) {
			btnQuarta.setImageResource(R.drawable.btn_quarta);
		}
		if (!dia.equals(Programa.QUINTA)) {
			btnQuinta.setImageResource(R.drawable.btn_quinta);
		}
		if (!dia.equals(Programa.SEXTA)) {
			btnSexta.setImageResource(R.drawable.btn_sexta);
		}
		if (!dia.equals(Programa.SABADO)) {
			btnSabado.setImageResource(R.drawable.btn_sabado);
		}
		if (!dia.equals(Programa.DOMINGO)) {
			btnDomingo.setImageResource(R.drawable.btn_domingo);
		}

		// The else-if chain selects at most one button.
		if (dia.equals(Programa.SEGUNDA)) {
			btnSegunda.setImageResource(R.drawable.btn_segunda_selected);
		} else if (dia.equals(Programa.TERCA)) {
			btnTerca.setImageResource(R.drawable.btn_terca_selected);
		} else if (dia.equals(Programa.QUARTA)) {
			btnQuarta.setImageResource(R.drawable.btn_quarta_selected);
		} else if (dia.equals(Programa.QUINTA)) {
			btnQuinta.setImageResource(R.drawable.btn_quinta_selected);
		} else if (dia.equals(Programa.SEXTA)) {
			btnSexta.setImageResource(R.drawable.btn_sexta_selected);
		} else if (dia.equals(Programa.SABADO)) {
			btnSabado.setImageResource(R.drawable.btn_sabado_selected);
		} else if (dia.equals(Programa.DOMINGO)) {
			btnDomingo.setImageResource(R.drawable.btn_domingo_selected);
		}
	}

	private void initComponentes() {
		ImageButton btnFechar = (ImageButton) findViewById(R.id.btnFecharProgramacao);
		Util.onClickShadow(btnFechar);

		btnRefresh = (ImageButton) findViewById(R.id.btnRefreshProgramacao);
		// Hidden from the start; only the failure paths in carregaProgramacao make it visible, and
		// a successful fetch hides it again.
		btnRefresh.setVisibility(View.INVISIBLE);
		Util.onClickShadow(btnRefresh);

		list = (ListView) findViewById(R.id.listProgramacao);

		btnSegunda = (ImageButton) findViewById(R.id.btnSegunda);
		btnTerca = (ImageButton) findViewById(R.id.btnTerca);
		btnQuarta = (ImageButton) findViewById(R.id.btnQuarta);
		btnQuinta = (ImageButton) findViewById(R.id.btnQuinta);
		btnSexta = (ImageButton) findViewById(R.id.btnSexta);
		btnSabado = (ImageButton) findViewById(R.id.btnSabado);
		btnDomingo = (ImageButton) findViewById(R.id.btnDomingo);
	}
}
