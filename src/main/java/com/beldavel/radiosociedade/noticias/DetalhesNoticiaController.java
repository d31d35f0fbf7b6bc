/*
 * Shows one news item passed in the launching Intent as a serializable "noticia" extra: its title,
 * a scrollable justified description, a formatted date and a cover image. Without that extra, it
 * shows an alert whose only button closes the screen. fecharDetalhesNoticia also closes it and
 * takes the View that a layout click handler receives.
 */
package com.beldavel.radiosociedade.noticias;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.model.Noticia;
import com.beldavel.radiosociedade.util.ImageLoader.ImageLoader;
import com.beldavel.radiosociedade.util.JustifiedTextView;
import com.beldavel.radiosociedade.util.Util;

public class DetalhesNoticiaController extends Activity {
	
	private TextView textTitulo;
	private TextView textData;
	private JustifiedTextView textDescricao;
	private ImageView imagem;
	private Noticia noticia;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detalhes_noticia_controller_activity);
		// The views must be found before preencheCampos writes to them, so this call comes before
		// the extra is read.
		initComponentes();
		
		if(getIntent().hasExtra("noticia")) {
			noticia = (Noticia)getIntent().getSerializableExtra("noticia");
			
			preencheCampos();
		} else {
			new AlertDialog.Builder(this)
	        .setTitle("Alerta!")
	        .setMessage("Não foi possível abrir a notícia no momento, tente novamente em alguns instantes.")
	        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
	            
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                finish();
	            }
	        }).show();
		}
		
	}
	
	public void fecharDetalhesNoticia(View v) {
		finish();
	}
	
	private void preencheCampos() {
		if(noticia != null) {
			textTitulo.setText(noticia.getTitulo());
			textDescricao.setText(noticia.getDescricao());
			// A missing date shows "--" instead of being passed to Util.dateToStr.
			if(noticia.getData() != null) {
				textData.setText(Util.dateToStr(noticia.getData()));
			} else {
				textData.setText("--");
			}
			// The cover is fetched only for a non-empty file name, which is appended to the
			// uploads base URL; otherwise the ImageView keeps whatever the layout gives it.
			if(noticia.getImagemCapa() != null && noticia.getImagemCapa().length() > 0) {
				ImageLoader imageLoader = ImageLoader.getInstance(this);
				imageLoader.DisplayImage("http://media.example/Radios/uploads/" + noticia.getImagemCapa(), imagem);
			}
		}
	}
	
	private void initComponentes() {
		// btnFechar only gets the press-shadow effect here; this class sets no click listener on
		// it.
		ImageButton btnFechar = (ImageButton) findViewById(R.id.btnFecharDetalhesNoticia);
		Util.onClickShadow(btnFechar);
		
		textTitulo = (TextView) findViewById(R.id.titulo_detalhes_noticia);
		textData = (TextView) findViewById(R.id.data_detalhes_noticia);
		textDescricao = (JustifiedTextView) findViewById(R.id.descricao_detalhes_noticia);
		textDescricao.setMovementMethod(new ScrollingMovementMethod());
		imagem = (ImageView) findViewById(R.id.img_detalhes_noticia);
	}
	
}
