/*
 * Lists news in an activity. carregaNoticias shows a progress indicator, asks NoticiaService for
 * cached news and fills the ListView through a NoticiasAdapter in the standard layout. The refresh
 * button stays hidden after a load that returns items. It appears after an error message, a
 * connection failure or an empty list. Tapping a row opens its link in WebController when it has
 * one, otherwise the whole item in DetalhesNoticiaController.
 */
package com.beldavel.radiosociedade.noticias;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.model.Noticia;
import com.beldavel.radiosociedade.noticias.model.RespostaNoticias;
import com.beldavel.radiosociedade.noticias.service.NoticiaService;
import com.beldavel.radiosociedade.restservice.model.MensagemResposta;
import com.beldavel.radiosociedade.restservice.util.IndicadorProgresso;
import com.beldavel.radiosociedade.restservice.util.Service;
import com.beldavel.radiosociedade.util.Util;
import com.beldavel.radiosociedade.webcontroller.WebController;

import java.util.List;

public class NoticiasController extends Activity implements AdapterView.OnItemClickListener {
	
	private ListView list;
	private ImageButton btnRefresh;
	private List<Noticia> noticias;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticias_controller_activity);
		initComponentes();
		// The View argument is not used, so null is passed for the first load.
		carregaNoticias(null);
	}
	
	public void fecharNoticias(View v) {
		finish();
	}
	
	public void carregaNoticias(View v) {
		
		final IndicadorProgresso indicador = new IndicadorProgresso(this, "Carregando");
		indicador.show();
		
		NoticiaService noticiaService = new NoticiaService(new Handler());
		noticiaService.recuperarCache(new Service.ServiceListener() {
			
			@Override
			public void onSucess(Object response) {
				
				// Both callbacks dismiss the indicator first, so it closes whether the load
				// succeeds or fails.
				indicador.dismiss();
				
				// A response of any other type only dismisses the indicator and changes nothing
				// else.
				if(response instanceof RespostaNoticias) {
					
					btnRefresh.setVisibility(View.INVISIBLE);
					
					RespostaNoticias res = (RespostaNoticias) response;
					
					noticias = res.getNoticias();
					
					refreshListView();
					
				} else if(response instanceof MensagemResposta) {
					Util.alerta("Alerta!", ((MensagemResposta)response).getMensagem(), NoticiasController.this);
					btnRefresh.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onConnectionError() {
				indicador.dismiss();
				btnRefresh.setVisibility(View.VISIBLE);
				Util.alerta("Alerta!", "Não foi possível estabelecer uma conexão com o servidor, verifique sua rede e tente novamente.", NoticiasController.this);
			}
		});
	}
	
	/**
	 * A null list leaves the previous adapter in place; an empty list still gets an adapter, which
	 * shows no rows but brings back the refresh button.
	 */
	private void refreshListView() {
		if(noticias != null) {
			if(noticias.isEmpty()) {
				btnRefresh.setVisibility(View.VISIBLE);
			}
			NoticiasAdapter adapter = new NoticiasAdapter(noticias, false, this);
			list.setAdapter(adapter);
			list.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same noticias list the adapter was built from, which is why the
		// adapter's constant id is not needed.
		Noticia noticia = noticias.get(position);
		if(noticia.getLink() != null && noticia.getLink().length() > 0) {
			Intent i = new Intent(this, WebController.class);
			i.putExtra("header", "Notícia");
			i.putExtra("url", noticia.getLink());
			startActivity(i);
		} else {
			Intent i = new Intent(this, DetalhesNoticiaController.class);
			// The whole Noticia travels as an extra under "noticia", the key
			// DetalhesNoticiaController reads with getSerializableExtra.
			i.putExtra("noticia", noticia);
			startActivity(i);
		}
	}
	
	private void initComponentes() {
		ImageButton btnFechar = (ImageButton) findViewById(R.id.btnFecharNoticias);
		Util.onClickShadow(btnFechar);
		
		btnRefresh = (ImageButton) findViewById(R.id.btnRefreshNoticias);
		// Hidden at start; only a failed load or an empty list makes it visible.
		btnRefresh.setVisibility(View.INVISIBLE);
		Util.onClickShadow(btnRefresh);
		
		list = (ListView) findViewById(R.id.listNoticias);
	}
	
}
