/*
 * Shows the app's fixed "about" screen. onCreate inflates the layout, initComponentes looks up the
 * close button and the text view, and the description text is then written into that view.
 * fecharSobre closes the screen.
 */
package com.beldavel.radiosociedade.sobre;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.util.Util;

public class SobreController extends Activity
{
	private TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sobre_controller_activity);
		// This must run before the setText call below, because textView stays null until
		// initComponentes looks it up.
		initComponentes();
		
		textView.setText("Aplicativo Onda Azul - v. 1.0\n\nO aplicativo Onda Azul é um serviço de acesso gratuito aos conteúdos ao vivo de áudio e vídeo.\n\nNeste aplicativo você poderá:\n- Ouvir as rádios AM ou FM;\n- Assistir ao estúdio ao vivo, pelo streaming de vídeo;\n- Receber notificações sobre a programação, notícias ou informações relevantes;\n- Ler as últimas notícias;\n- Participar da programação através do whatsapp, mensagem via formulário ou ligação direta;\n- Consultar a grade de programação das rádios;\n- Agendar um alerta no seu smartphone para te lembrar do horário que vai começar o programa que você escolher;\n- Compartilhar com amigos os conteúdos através de e-mail e redes sociais;\n\nIMPORTANTE: é necessário que seu aparelho tenha conexão à internet para poder ter acesso aos conteúdos.\n\n©  COPYRIGHT 2016 | ONDA AZUL 740 AM | 102.5 FM - Todos os direitos reservados.\n\n\nDesign e Layout: Estúdio Fictício\nDesenvolvimento: Equipe Exemplo\n");
	}

	/**
	 * The single View parameter gives this the signature of a click handler. It only finishes the
	 * activity, which returns the user to the screen that started it.
	 */
	public void fecharSobre(View v)
	{
		finish();
	}
	
	private void initComponentes()
	{
		ImageButton btnFechar = (ImageButton)findViewById(R.id.btnFecharSobre);
		Util.onClickShadow(btnFechar);
		
		textView = (TextView)findViewById(R.id.textSobre);
	}
}
