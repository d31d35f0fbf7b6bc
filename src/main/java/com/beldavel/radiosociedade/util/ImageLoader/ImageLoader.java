/*
 * Downloads images on a pool of three threads through RequestService, decodes them and posts each
 * result to the main thread. A map from each view to its latest url decides whether a result is
 * still wanted when it arrives.
 */
package com.beldavel.radiosociedade.util.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.beldavel.radiosociedade.restservice.util.RequestService;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images off the main thread and shows them. A view that can't get its image keeps what
 * it had, or the placeholder; one that was handed another url since shows that one instead.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let discarded views drop out of the map. It is synchronized because callers and
	 * the runnables posted to the main thread both use it.
	 */
	private final Map<ImageView, String> urls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
	}

	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * The placeholder shows at once and stays until a download succeeds.
	 */
	public void DisplayImage(String url, ImageView imageView, int placeholder) {
		imageView.setImageResource(placeholder);
		DisplayImage(url, imageView);
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The latest call for a view overwrites its url, so only that url's result is shown.
		urls.put(imageView, url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = baixa(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Checked on the main thread: if the view was handed url B after
							// asking for url A, A's bitmap arrives, fails this check and is
							// dropped.
							if (url.equals(urls.get(imageView))) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		});
	}

	private Bitmap baixa(String url) {
		byte[] imagem = new RequestService().baixa(url, null);
		// decodeByteArray gives null for bytes it can't decode, so such an image is treated like a
		// failed download.
		return imagem == null ? null : BitmapFactory.decodeByteArray(imagem, 0, imagem.length);
	}
}
