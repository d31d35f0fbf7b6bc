/*
 * Wraps a non-cancelable ProgressDialog showing a text message, for use around long operations.
 */
package com.beldavel.radiosociedade.restservice.util;

import android.app.ProgressDialog;
import android.content.Context;

public class IndicadorProgresso {
    protected Context context;
    protected ProgressDialog progressDialog;
    private String texto;

    public IndicadorProgresso(Context context) {
    	this.context = context;
        initProgressDialog();
    }
    
    public IndicadorProgresso(Context context, String texto) {
    	this.context = context;
    	this.texto = texto;
        initProgressDialog();
    }
    
    protected void initProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(texto);
        progressDialog.setCancelable(false);
    }

    public void show() {
        // Prevents a second show call from stacking another dialog while the first is visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismiss() {
    	if (progressDialog != null) {
            progressDialog.dismiss();
            // After a dismiss, a fresh dialog is built with the current text, and the next show
            // uses it.
            initProgressDialog();
    	}
    }

    public void setTexto(String texto) {
    	this.texto = texto;
    	progressDialog.setMessage(this.texto);
    }
}
