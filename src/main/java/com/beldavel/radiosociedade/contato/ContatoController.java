/*
 * Shows a contact form for a radio station passed in the intent extra "emissora", checks its
 * fields and posts them to the server. enviarContato runs validar, builds a Contato with
 * leFormulario and hands it to ContatoService, whose callbacks arrive on the main thread to
 * dismiss the progress indicator and show the server's message. A non-error reply closes the form
 * after the user taps OK, while errors leave it open for another try.
 */
package com.beldavel.radiosociedade.contato;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.contato.model.Contato;
import com.beldavel.radiosociedade.contato.service.ContatoService;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.restservice.model.MensagemResposta;
import com.beldavel.radiosociedade.restservice.util.IndicadorProgresso;
import com.beldavel.radiosociedade.restservice.util.Service;
import com.beldavel.radiosociedade.util.Util;

public class ContatoController extends Activity {
	private EditText editNome;
	private EditText editDDD;
	private EditText editTelefone;
	private EditText editEmail;
	private EditText editMensagem;
	private EditText editCidade;
	/**
	 * Set only from the intent extra; leFormulario reads its id, so sending relies on onCreate
	 * having found it.
	 */
	private Emissora emissora;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contato_controller_activity);
		// Fields must be bound before validar or leFormulario can read them.
		initComponentes();
		
		if(getIntent().hasExtra("emissora")){
			emissora =(Emissora)getIntent().getSerializableExtra("emissora");
		}else{
			 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			  
			    alertDialog.setTitle("Alerta!");
			    alertDialog.setMessage("Não foi possível abrir o formulário no momento, tente novamente em alguns instantes.");
			    // Without a station the form can't be sent, so only OK, which closes it, dismisses this.
			    alertDialog.setCancelable(false);
			    
			    alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				            	ContatoController.this.finish();
				            } });
			    alertDialog.show();
		}
		
		}
	
	public void fecharContato(View v){
		finish();
	}
	
	public void enviarContato(View v){
		// validar already shows an alert for the first bad field, so nothing more is done here
		// when it fails.
		if(validar()){
			Contato contato = leFormulario();
			
			final IndicadorProgresso indicador = new IndicadorProgresso(this, "Enviando");
			indicador.show();
			
			// The Handler is created on the main thread, so the service's background thread posts
			// both callbacks back here, where dialogs can be shown.
			ContatoService contatoService = new ContatoService(new Handler());
			contatoService.enviar(contato, new Service.ServiceListener() {
				
				@Override
				public void onSucess(Object response) {
					// Dismissed first in both callbacks so the indicator never stays up after a
					// reply or a failure.
					indicador.dismiss();
					if(response instanceof MensagemResposta){
						final MensagemResposta msg = (MensagemResposta)response;
						// A server-side error keeps the form open with the typed data so the user
						// can correct it and resend.
						if(msg.isError()){
							Util.alerta("Alerta!", msg.getMensagem(), ContatoController.this);
						}else{
							
							 AlertDialog.Builder alertDialog = new AlertDialog.Builder(ContatoController.this);
							  
							    alertDialog.setTitle("Alerta!");
							    alertDialog.setMessage(msg.getMensagem());
							    
							    alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
								            public void onClick(DialogInterface dialog, int which) {
								               ContatoController.this.finish();
								            } });
							    alertDialog.show();
						
						}
					}else{
						// Any other response type is reported the same way as a lost connection.
						Util.alerta("Alerta!", "Não foi possível estabelecer uma conexão com o servidor, verifique sua rede e tente novamente.", ContatoController.this);
						
					}
				}
				
				@Override
				public void onConnectionError() {
					indicador.dismiss();
					Util.alerta("Alerta!", "Não foi possível estabelecer uma conexão com o servidor, verifique sua rede e tente novamente.", ContatoController.this);
					
				}
			});
			
		}
	}
	
	private Contato leFormulario(){
		Contato contato = new Contato();
		
		contato.setNome(editNome.getText().toString());
		// Area code and number are joined with one space, e.g. "11" and "98765432" give "11
		// 98765432".
		String strTelefone = editDDD.getText().toString()+" "+editTelefone.getText().toString();
		contato.setTelefone(strTelefone);
		contato.setEmail(editEmail.getText().toString());
		contato.setCidade(editCidade.getText().toString());
		contato.setMensagem(editMensagem.getText().toString());
		// emissora is non-null here only because onCreate finishes the activity when the extra is
		// absent.
		contato.setIdEmissora(emissora.getId());
		
		return contato;
	}
	
	/**
	 * Checks fields in form order and stops at the first failure, so one alert shows per attempt;
	 * returns true only when every check passes.
	 */
	private boolean validar(){
		boolean valido = false;
		
		if(editNome.getText().toString().length()<3){
			Util.alerta("Alerta!", "Preencha o campo nome!", this);
		}else{
			// Accepts exactly two characters: "11" passes, while "1" or "011" fails.
			if(!(editDDD.getText().toString().length()>=2)||!(editDDD.getText().toString().length()<=2)){
				Util.alerta("Alerta!", "Código de área inválido", this);
			}else{
						if(editTelefone.getText().toString().length()<8){
							Util.alerta("Alerta!", "Preencha o campo telefone!", this);
						}else{
							if(!(editEmail.getText().toString().length()>=5)||!editEmail.getText().toString().contains("@")){
								Util.alerta("Alerta!", "Preencha um e-mail válido!", this);
							}else{
								if(editCidade.getText().toString().length()<3){
									Util.alerta("Alerta!", "Preencha o campo cidade!", this);
								}else{
									// The message only has to be non-empty, unlike the minimum
									// lengths required above.
									if(editMensagem.getText().toString().length()==0){
										Util.alerta("Alerta!", "O campo mensagem não pode estar em branco", this);
									}else{
										valido = true;
									}
								}
							}
						}
			}
		}
		
		return valido;
	}
	
	private void initComponentes(){
		ImageButton btnFechar = (ImageButton) findViewById(R.id.btnFecharContato);
		Util.onClickShadow(btnFechar);
		
		ImageButton btnEnviar = (ImageButton) findViewById(R.id.btnEnviarContato);
		Util.onClickShadow(btnEnviar);
		
		editNome = (EditText) findViewById(R.id.editNome);
		editDDD = (EditText) findViewById(R.id.editDDD);
		editTelefone = (EditText) findViewById(R.id.editTelefone);
		editEmail = (EditText) findViewById(R.id.editEmail);
		editCidade = (EditText) findViewById(R.id.editCidade);
		editMensagem = (EditText) findViewById(R.id.editMensagem);
		
		//esconde o teclado até clicar em algum campo para digitar
		getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
