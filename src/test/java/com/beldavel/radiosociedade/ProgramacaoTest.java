/*
 * Tests the weekly schedule screen: day buttons, the program list for each station and day,
 * program alerts through AlarmManager, and the notification an alarm posts. abre opens the screen
 * for a station taken from the saved list, or for none, and keeps the list and the alarm shadow in
 * fields. hoje maps dates to indices in DIAS, and Programa.diaToStr(index + 1) turns an index back
 * into the day key that ProgramaManager stores alerts under. Most tests call abreApp first so the
 * stations are saved before a schedule is opened.
 */
package com.beldavel.radiosociedade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavel.radiosociedade.home.HomeController;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.model.Programa;
import com.beldavel.radiosociedade.programacao.ProgramacaoController;
import com.beldavel.radiosociedade.programacao.util.ControleNotification;
import com.beldavel.radiosociedade.programacao.util.ProgramaManager;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class ProgramacaoTest extends Base {

	/** The weekday buttons, by Calendar.DAY_OF_WEEK - 1. */
	private static final int[] DIAS = {R.id.btnDomingo, R.id.btnSegunda, R.id.btnTerca, R.id.btnQuarta, R.id.btnQuinta, R.id.btnSexta, R.id.btnSabado};

	private ProgramacaoController tela;
	private ListView lista;
	private ShadowAlarmManager alarmes;

	/**
	 * A null station leaves out the "emissora" extra, which tests the missing-station path. The
	 * wait ends on either an alert or a loaded list.
	 */
	private void abre(Emissora emissora) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramacaoController.class);
		tela = Robolectric.buildActivity(ProgramacaoController.class, emissora == null ? intent : intent.putExtra("emissora", emissora)).setup().get();
		lista = (ListView) tela.findViewById(R.id.listProgramacao);
		alarmes = shadowOf((AlarmManager) tela.getSystemService(Context.ALARM_SERVICE));
		Inicio.espera(() -> alerta() != null || lista.getAdapter() != null);
	}

	/**
	 * Runs the app's start first so that emissoras() has the saved stations, then opens the first
	 * one, the AM station.
	 */
	private void abreAm() throws Exception {
		Inicio.abreApp();
		abre(emissoras().get(0));
	}

	private View linha(int i) {
		return lista.getAdapter().getView(i, null, lista);
	}

	private String texto(int i, int id) {
		return ((TextView) linha(i).findViewById(id)).getText().toString();
	}

	private ImageButton alertaDe(int i) {
		return (ImageButton) linha(i).findViewById(R.id.btnCriarAlertaPrograma);
	}

	/**
	 * Returns the day `mais` days from now as 0 for Sunday to 6 for Saturday. For example, on a
	 * Saturday hoje(1) rolls over to Sunday and returns 0. Adding 1 gives back the Calendar
	 * constant that diaToStr expects.
	 */
	private static int hoje(int mais) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, mais);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Test
	public void abreNoDiaDeHojeECadaDiaMostraSeusProgramas() throws Exception {
		abreAm();
		ImageButton hoje = (ImageButton) tela.findViewById(DIAS[hoje(0)]);
		ImageButton amanha = (ImageButton) tela.findViewById(DIAS[hoje(1)]);
		// The selected day's drawable is found by name through reflection, as "btn_" plus the day
		// key plus "_selected".
		assertEquals(R.drawable.class.getField("btn_" + Programa.diaToStr(hoje(0) + 1) + "_selected").getInt(null), imagem(hoje));
		assertEquals(5, lista.getAdapter().getCount());
		assertEquals("00:00 às 06:00", texto(0, R.id.horarioItemPrograma));
		assertEquals("Madrugada AM", texto(0, R.id.tituloItemPrograma));
		// Row 4 has no time, shown as "--". The alert tests rely on this row.
		assertEquals("--", texto(4, R.id.horarioItemPrograma));
		ImageView imagem = (ImageView) linha(0).findViewById(R.id.imgItemPrograma);
		Inicio.espera(() -> imagem(imagem) != R.drawable.placeholder_img_podcast_audio);

		amanha.performClick();
		assertEquals(R.drawable.class.getField("btn_" + Programa.diaToStr(hoje(1) + 1) + "_selected").getInt(null), imagem(amanha));
		assertEquals(R.drawable.class.getField("btn_" + Programa.diaToStr(hoje(0) + 1)).getInt(null), imagem(hoje));
		// The served ids go up by 5 per day from Monday. If tomorrow is Monday, hoje(1) is 1 and
		// (1 + 6) % 7 is 0, so the first id is 101. For Sunday, (0 + 6) % 7 is 6, so it is 131.
		assertEquals(101 + 5 * ((hoje(1) + 6) % 7), ((Programa) lista.getAdapter().getItem(0)).getId());

		abre(emissoras().get(1));
		assertEquals("Madrugada FM", texto(0, R.id.tituloItemPrograma));
		// Opening the FM station replaces the screen. Its first program keeps the placeholder
		// image.
		assertEquals(R.drawable.placeholder_img_podcast_audio, imagem((ImageView) linha(0).findViewById(R.id.imgItemPrograma)));
	}

	@Test
	public void alertaAgendaNaProximaVezECancela() throws Exception {
		abreAm();
		// Program 1 tomorrow starts at 06:00, so the alarm is expected then. Both times are
		// compared in whole seconds because set() leaves the current milliseconds in place.
		tela.findViewById(DIAS[hoje(1)]).performClick();
		alertaDe(1).performClick();
		assertEquals("Alerta agendado com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_fechar, imagem(alertaDe(1)));
		String amanha = Programa.diaToStr(hoje(1) + 1);
		int id = ((Programa) lista.getAdapter().getItem(1)).getId();
		// The stored alert for this program and day returns the program's id, and 0 once it is
		// removed.
		assertEquals(id, ProgramaManager.getAgendamento(tela, id, amanha));
		Calendar esperado = Calendar.getInstance();
		esperado.add(Calendar.DAY_OF_MONTH, 1);
		esperado.set(esperado.get(Calendar.YEAR), esperado.get(Calendar.MONTH), esperado.get(Calendar.DAY_OF_MONTH), 6, 0, 0);
		assertEquals(esperado.getTimeInMillis() / 1000, alarmes.getNextScheduledAlarm().getTriggerAtMs() / 1000);

		alertaDe(1).performClick();
		assertEquals("Alerta removido com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, alarmes.getScheduledAlarms().size());
		assertEquals(0, ProgramaManager.getAgendamento(tela, id, amanha));
		assertEquals(R.drawable.btn_criar_alerta_podcast_audio, imagem(alertaDe(1)));

		// A program without a time cannot get an alert, so no alarm is added.
		alertaDe(4).performClick();
		assertEquals("Criação do alerta indisponível no momento!", mensagem());
		assertEquals(0, alarmes.getScheduledAlarms().size());
	}

	@Test
	public void alertasDoMesmoProgramaEmDoisDiasSaoIndependentes() throws Exception {
		Inicio.abreApp();
		// Gives program 1 the same id, 777, on the next two days, so the test shows that alerts
		// are keyed by both id and day.
		for (int dia = 1; dia <= 2; dia++) {
			((ObjectNode) servidor.dados.get("programacao").get("1").get(Programa.diaToStr(hoje(dia) + 1)).get(1)).put("id", 777);
		}
		abre(emissoras().get(0));
		tela.findViewById(DIAS[hoje(1)]).performClick();
		alertaDe(1).performClick();
		tela.findViewById(DIAS[hoje(2)]).performClick();
		alertaDe(1).performClick();
		assertEquals(2, alarmes.getScheduledAlarms().size());

		// Clicking again on the second day's row cancels only that alert. Tomorrow's row still
		// shows the close icon, and its stored alert is still there.
		alertaDe(1).performClick();
		assertEquals(1, alarmes.getScheduledAlarms().size());
		tela.findViewById(DIAS[hoje(1)]).performClick();
		assertEquals(R.drawable.btn_fechar, imagem(alertaDe(1)));
		assertEquals(777, ProgramaManager.getAgendamento(tela, 777, Programa.diaToStr(hoje(1) + 1)));
	}

	@Test
	public void alertaDeHojeQueJaPassouVaiParaASemanaQueVem() throws Exception {
		abreAm();
		// Today's program 0 starts at 00:00, which has already passed, so the alarm goes to the
		// same time seven days ahead.
		alertaDe(0).performClick();
		Calendar esperado = Calendar.getInstance();
		esperado.add(Calendar.DAY_OF_MONTH, 7);
		esperado.set(esperado.get(Calendar.YEAR), esperado.get(Calendar.MONTH), esperado.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		assertEquals(esperado.getTimeInMillis() / 1000, alarmes.getNextScheduledAlarm().getTriggerAtMs() / 1000);
	}

	@Test
	public void alarmePostaANotificacaoQueAbreHomeNaEmissora() throws Exception {
		abreAm();
		alertaDe(2).performClick();
		int id = ((Programa) lista.getAdapter().getItem(2)).getId();
		// When the alarm fires, the device hands its intent to the receiver that the manifest names.
		Intent alarme = shadowOf(alarmes.getNextScheduledAlarm().operation).getSavedIntent();
		Context app = RuntimeEnvironment.getApplication();
		// Finds the receiver that the manifest registers for the alarm's intent and calls it
		// directly, as firing the alarm would.
		String receptor = app.getPackageManager().queryBroadcastReceivers(alarme, 0).get(0).activityInfo.name;
		((BroadcastReceiver) Class.forName(receptor).newInstance()).onReceive(app, alarme);
		Intent inicia = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ControleNotification.class.getName(), inicia.getComponent().getClassName());
		// The activity the receiver started finishes at once, after which the notification is
		// looked up by the program's id.
		ControleNotification controle = Robolectric.buildActivity(ControleNotification.class, inicia).setup().get();
		assertTrue(controle.isFinishing());

		NotificationManager notificacoes = (NotificationManager) tela.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notificacao = shadowOf(notificacoes).getNotification(id);
		assertEquals("Rádio Sociedade AM", shadowOf(notificacao).getContentTitle().toString());
		assertEquals("Tarde Esportiva", shadowOf(notificacao).getContentText().toString());
		// Tapping the notification opens Home on the station with id 1, and the fired alert is no
		// longer stored for today.
		Intent home = shadowOf(notificacao.contentIntent).getSavedIntent();
		assertEquals(HomeController.class.getName(), home.getComponent().getClassName());
		assertEquals(1, ((Emissora) home.getSerializableExtra("emissora")).getId());
		assertEquals(0, ProgramaManager.getAgendamento(tela, id, Programa.diaToStr(hoje(0) + 1)));
	}

	@Test
	public void diasSeguemOCalendarioEAgendamentoFicaSalvoPorDia() throws Exception {
		String[] dias = {Programa.DOMINGO, Programa.SEGUNDA, Programa.TERCA, Programa.QUARTA, Programa.QUINTA, Programa.SEXTA, Programa.SABADO};
		int[] calendario = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};
		// diaToInt and diaToStr must map each day key and Calendar constant onto each other, both
		// ways.
		for (int i = 0; i < 7; i++) {
			assertEquals(calendario[i], Programa.diaToInt(dias[i]));
			assertEquals(dias[i], Programa.diaToStr(calendario[i]));
		}
		// The activity is built without setup and serves only as a Context for the stored alerts.
		tela = Robolectric.buildActivity(ProgramacaoController.class).get();
		ProgramaManager.saveAgendamento(tela, 7, Programa.TERCA);
		assertEquals(7, ProgramaManager.getAgendamento(tela, 7, Programa.TERCA));
		assertEquals(0, ProgramaManager.getAgendamento(tela, 7, Programa.QUARTA));
		// A lookup returns 0 when the day or the id differs from the saved one.
		assertEquals(0, ProgramaManager.getAgendamento(tela, 8, Programa.TERCA));
		ProgramaManager.removeAgendamento(tela, 7, Programa.TERCA);
		assertEquals(0, ProgramaManager.getAgendamento(tela, 7, Programa.TERCA));
	}

	@Test
	public void semEmissoraOuSemServidorAlertaEUmDiaRecarrega() throws Exception {
		// With no station extra, the screen alerts and then finishes.
		abre(null);
		assertTrue(mensagem().startsWith("Programação indisponível"));
		ok();
		assertTrue(tela.isFinishing());

		Inicio.abreApp();
		servidor.para();
		abre(emissoras().get(0));
		assertTrue(mensagem().startsWith("Não foi possível estabelecer uma conexão"));
		assertEquals(View.VISIBLE, tela.findViewById(R.id.btnRefreshProgramacao).getVisibility());
		servidor = Inicio.servidor();
		// Once the server is back, tapping a day button also reloads the list and hides the
		// refresh button.
		tela.findViewById(R.id.btnSegunda).performClick();
		Inicio.espera(() -> lista.getAdapter() != null);
		assertEquals(5, lista.getAdapter().getCount());
		assertEquals(View.INVISIBLE, tela.findViewById(R.id.btnRefreshProgramacao).getVisibility());
	}
}
