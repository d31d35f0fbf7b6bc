/*
 * Turns a list of Noticia into ListView rows in one of two layouts, chosen once by
 * layoutAlternativo. The alternative layout shows the listing image and no date. The standard one
 * shows the cover image and a formatted date. Both show the title and the category name, with "--"
 * when a value is missing. Images load through an ImageLoader that each adapter creates for
 * itself.
 */
package com.beldavel.radiosociedade.noticias;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.model.Noticia;
import com.beldavel.radiosociedade.util.ImageLoader.ImageLoader;
import com.beldavel.radiosociedade.util.Util;

import java.util.List;

public class NoticiasAdapter extends BaseAdapter {

	private Context context;

	private List<Noticia> itens;
	
	/**
	 * Fetched only when getView receives no recycled view; later calls reuse the instance held
	 * here.
	 */
	private LayoutInflater inflater = null;
	
	private ImageLoader imageLoader;
	
	private boolean layoutAlternativo;
	
	public NoticiasAdapter(List<Noticia> itens, boolean layoutAlternativo, Context context) {
		this.itens = itens;
		this.layoutAlternativo = layoutAlternativo;
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return itens.size();
	}

	@Override
	public Object getItem(int position) {
		return itens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; NoticiasController looks items up by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		// A new row is inflated on every call, so convertView only decides whether the inflater is
		// fetched, not whether a view is reused.
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		if(layoutAlternativo) {
			vi = inflater.inflate(R.layout.item_noticia_alternativo, null);
		} else {
			vi = inflater.inflate(R.layout.item_noticia, null);
		}
		
		Noticia noticia = (Noticia)getItem(position);
		ImageView imagem = (ImageView) vi.findViewById(R.id.imgItemNoticia);
		
		// The image field follows the layout: ImagemListagem for the alternative layout,
		// ImagemCapa for the standard one, and each is skipped when null or empty.
		if(layoutAlternativo) {
			if(noticia.getImagemListagem() != null && noticia.getImagemListagem().length() > 0) {
				imageLoader.DisplayImage("http://media.example/Radios/uploads/" + noticia.getImagemListagem(), imagem);
			}
		} else {
			if(noticia.getImagemCapa() != null && noticia.getImagemCapa().length() > 0) {
				imageLoader.DisplayImage("http://media.example/Radios/uploads/" + noticia.getImagemCapa(), imagem);
			}
		}
		
		if(!layoutAlternativo) {
			TextView textData = (TextView) vi.findViewById(R.id.dataItemNoticia);
			if(noticia.getData() != null) {
				textData.setText(Util.dateToStr(noticia.getData()));
			} else {
				textData.setText("--");
			}
		}
		
		TextView textTitulo = (TextView) vi.findViewById(R.id.tituloItemNoticia);
		textTitulo.setText(noticia.getTitulo());
		
		TextView textEditoria = (TextView) vi.findViewById(R.id.editoriaItemNoticia);
		// The category itself is checked before its name, so a Noticia with no category shows "--"
		// instead of failing.
		if(noticia.getEditoria() != null && noticia.getEditoria().getNome() != null && noticia.getEditoria().getNome().length() > 0) {
			textEditoria.setText(noticia.getEditoria().getNome());
		} else {
			textEditoria.setText("--");
		}

		return vi;
	}

}
