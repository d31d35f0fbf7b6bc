/*
 * Activity that shows the podcast list. onCreate finds the views, then loads podcasts from the
 * cache service, whose listener is posted through a Handler made on the thread that starts the
 * load. A successful response fills the list with a new PodcastAudioAdapter; the refresh button is
 * hidden while a load succeeds with items and shown on an empty list, a server message or a
 * connection error. onDestroy stops and clears the shared podcast player so playback ends with the
 * screen.
 */
package com.beldavel.radiosociedade.podcastsaudio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.home.playeraudio.AudioControll;
import com.beldavel.radiosociedade.model.PodcastAudio;
import com.beldavel.radiosociedade.podcastsaudio.model.RespostaPodcastsAudio;
import com.beldavel.radiosociedade.podcastsaudio.service.PodcastAudioService;
import com.beldavel.radiosociedade.restservice.model.MensagemResposta;
import com.beldavel.radiosociedade.restservice.util.IndicadorProgresso;
import com.beldavel.radiosociedade.restservice.util.Service;
import com.beldavel.radiosociedade.util.Util;

import java.util.List;

public class PodcastsAudioController extends Activity {
	
	private ListView list;
	private ImageButton btnRefresh;
	private List<PodcastAudio> podcasts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.podcasts_audio_controller_activity);
		
		// Must run before the load, because the callbacks use btnRefresh and list.
		initComponentes();
		carregaPodcastsAudio(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is shared through AudioControll, so it is stopped and cleared here rather
		// than left to later screens.
		if(AudioControll.getPlayerPodcast() != null){
			AudioControll.getPlayerPodcast().stop();
			AudioControll.setPlayerPodcast(null);
		}
	}
	
	public void fecharPodcastsAudio(View v){
		finish();
	}
	
	/**
	 * The View argument is not read, which is why onCreate can pass null.
	 */
	public void carregaPodcastsAudio(View v){
		final IndicadorProgresso indicador = new IndicadorProgresso(this, "Carregando");
		indicador.show();
		
		PodcastAudioService podcastService = new PodcastAudioService(new Handler());
		podcastService.recuperarCache(new Service.ServiceListener() {
			@Override
			public void onSucess(Object response) {
				indicador.dismiss();
				// Any response that is neither type only dismisses the progress indicator.
				if(response instanceof RespostaPodcastsAudio){
					btnRefresh.setVisibility(View.INVISIBLE);
					RespostaPodcastsAudio res = (RespostaPodcastsAudio)response;
					podcasts = res.getPodcastAudios();
					refreshListView();
				} else if(response instanceof MensagemResposta){
					Util.alerta("Alerta!", ((MensagemResposta) response).getMensagem(), PodcastsAudioController.this);
					btnRefresh.setVisibility(View.VISIBLE);
				}
				
			}
			@Override
			public void onConnectionError() {
				indicador.dismiss();
				btnRefresh.setVisibility(View.VISIBLE);
				Util.alerta("Alerta!", "Não foi possível estabelecer uma conexão com o servidor, verifique sua rede e tente novamente.", PodcastsAudioController.this);
			}
		});
		
		
		
	}
	
	private void refreshListView() {
		// A null list leaves the ListView as it is; an empty list still gets an adapter but also
		// shows the refresh button.
		if(podcasts != null){
			
			if(podcasts.isEmpty()){
				btnRefresh.setVisibility(View.VISIBLE);
			}
			
			PodcastAudioAdapter adapter = new PodcastAudioAdapter(podcasts, this);
			list.setAdapter(adapter);
		}
	}

	private void initComponentes(){
		ImageButton btnFechar = (ImageButton)findViewById(R.id.btnFecharPodcastsAudio);
		Util.onClickShadow(btnFechar);
		
		btnRefresh = (ImageButton) findViewById(R.id.btnRefreshPodcastsAudio);
		// Stays hidden until a load fails or returns nothing.
		btnRefresh.setVisibility(View.INVISIBLE);
		Util.onClickShadow(btnRefresh);
		
		list = (ListView) findViewById(R.id.listPodcastsAudio);
	}
}
