/*
 * Loads the radio station list at startup. onCreate shows the splash layout and asks
 * EmissoraService for cached data through a listener. A station response replaces every locally
 * stored Emissora row through an ORMLite DAO and then opens the home screen. A message response, a
 * connection error or a failed save instead shows an alert whose OK button also opens home, so the
 * app continues with whatever data is stored.
 */
package com.beldavel.radiosociedade.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.j256.ormlite.dao.Dao;
import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.db.SQLiteHelper;
import com.beldavel.radiosociedade.home.HomeController;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.restservice.model.MensagemResposta;
import com.beldavel.radiosociedade.restservice.model.RespostaEmissoras;
import com.beldavel.radiosociedade.restservice.service.EmissoraService;
import com.beldavel.radiosociedade.restservice.util.Service;

import java.util.List;

public class SplashController extends Activity 
{
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_controller_activity);
        recuperaDados();
    }
    
    private void recuperaDados()
    {
		// new Handler() binds to the looper of the calling thread, which is the main thread here
		// because this runs from onCreate.
		EmissoraService emissoraService = new EmissoraService(new Handler());
		emissoraService.recuperarCache(new Service.ServiceListener() 
		{
			@Override
			public void onSucess(Object response) 
			{
				// A response of any other type matches neither branch, so nothing further happens
				// and the splash stays on screen.
				if (response instanceof RespostaEmissoras)
				{
					salvaEmissoras((RespostaEmissoras) response);
				}
				else if (response instanceof MensagemResposta)
				{
					MensagemResposta msg = (MensagemResposta) response;
					alerta(msg.getMensagem());
				}
				
			}
			
			@Override
			public void onConnectionError() 
			{
				alerta("Não foi possível estabelecer uma conexão com o servidor, verifique sua rede e tente novamente.");
			}
		});
    }
    
    private void salvaEmissoras(RespostaEmissoras resposta)
	{
		try
		{
			Dao<Emissora, Integer> dao = SQLiteHelper.getDatabase(this).getDao(Emissora.class);
			// Replace any previously stored stations with the fresh list
			List<Emissora> old = dao.queryForAll();
			// Stored rows are deleted one by one, so after this loop the table holds only what the
			// new response supplies.
			if (old != null && old.size() > 0)
			{
				for (Emissora e : old)
				{
					dao.delete(e);				
				}
			}
			
			// The flag keeps abreHome from also running after a failed save, because the alert's
			// OK button already opens home.
			boolean error = false;
			for (Emissora e : resposta.getEmissoras())
			{
				Dao.CreateOrUpdateStatus status = dao.createOrUpdate(e);
				// The loop stops at the first station that was neither created nor updated.
				// Stations written before it stay saved.
				if (!status.isCreated() && !status.isUpdated())
				{
					error = true;
					alerta("Houve uma falha ao salvar os dados da emissora, por favor, tente novamente.");
					break;
				}
			}
			
			if (!error)
			{
				abreHome();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			alerta("Houve uma falha ao salvar os dados da emissora, por favor, tente novamente.");
		}
	}
	
	private void alerta(String mensagem)
	{
		new AlertDialog.Builder(this)
			.setTitle("Alerta")
			.setMessage(mensagem)
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// OK leads home whatever the message was, so every alert shown here ends the
					// splash.
					abreHome();
				}
			}).show();
	}
	
	private void abreHome()
	{
		Intent i = new Intent(this, HomeController.class);
		startActivity(i);
		// Finishing keeps the splash off the back stack, so pressing back from home does not
		// return to it.
		finish();
	}
}
