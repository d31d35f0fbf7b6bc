/*
 * Shows a web page inside the app. onCreate reads the "url" and "header" extras; when both are
 * present it sets the title and loads the page, otherwise it shows an alert that closes the
 * activity. WebClient shows the spinner when a page starts, hides it when the page finishes, and
 * keeps link navigation in the same WebView. The public View-taking methods drive back, forward,
 * stop, reload and close.
 */
package com.beldavel.radiosociedade.webcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.util.Util;

public class WebController extends AppCompatActivity
{
	private TextView header;
	private WebView webView;
	private String url;
	private ProgressBar spinner;
	private String titulo;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_controller_activity);
        
        initComponents();
        
        // Both extras are required. If either is missing, nothing is loaded and the dialog's OK
        // button finishes the activity.
        if (getIntent().hasExtra("url") && getIntent().hasExtra("header"))
        {
	        url = getIntent().getStringExtra("url");
	        titulo = getIntent().getStringExtra("header");
	        
	        header.setText(titulo);
	        webView.loadUrl(url);
        }
        else
        {
        	new AlertDialog.Builder(this)
				.setTitle("Alerta!")
				.setMessage("Não foi possível carregar a página no momento, tente novamente em alguns instantes.")
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						finish();
					}
				}).show();
        }
    }
	
	/**
	 * This is a non-static inner class, so its callbacks can reach the activity's spinner field.
	 */
	private class WebClient extends WebViewClient 
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			super.onPageStarted(view, url, favicon);
			spinner.setVisibility(View.VISIBLE);
		}
		
		// Keeps navigation inside this WebView instead of opening a browser
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			// Returning true tells the WebView the URL has been handled here, so it does not
			// process the request itself.
			return true;         
		}
		
		@Override
		public void onPageFinished(WebView view, String url) 
		{
			super.onPageFinished(view, url);
			// GONE hides the spinner and also removes the space it took in the layout.
			spinner.setVisibility(View.GONE);
		}
	}
	
	public void goBack(View view)
	{
		// When there is no earlier page in the history, the tap does nothing rather than closing
		// the screen.
		if (webView.canGoBack())
		{
		   webView.goBack();
		}
	}

	public void goForward(View view)
	{
		if (webView.canGoForward())
		{
		   webView.goForward();
		}
	}

	public void stopLoading(View view)
	{
		webView.stopLoading();
	}

	public void reload(View view)
	{
		webView.reload();
	}
	
	public void fecharWebController(View v)
	{
		finish();
	}
	
	private void initComponents()
	{
		spinner = (ProgressBar) findViewById(R.id.spinnerWebController);
		header = (TextView)findViewById(R.id.headerWebController);
		webView = (WebView)findViewById(R.id.webViewWebController);
		// The client is set here, before onCreate calls loadUrl, so the very first page load also
		// shows and hides the spinner.
		webView.setWebViewClient(new WebClient());
		WebSettings webSettings = webView.getSettings();
		// JavaScript is switched on so that pages which rely on scripts can run inside this view.
		webSettings.setJavaScriptEnabled(true);
		
		ImageButton btnFechar = (ImageButton)findViewById(R.id.btnFecharWebController);
		Util.onClickShadow(btnFechar);
	}
}
