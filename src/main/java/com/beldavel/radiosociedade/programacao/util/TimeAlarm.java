/*
 * Alarm receiver that forwards the station and programme extras it gets to ControleNotification,
 * so the notification work runs in that activity.
 */
package com.beldavel.radiosociedade.programacao.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.model.Programa;

@SuppressLint("NewApi")
public class TimeAlarm extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent recebido) {
		Bundle extras = recebido.getExtras();
		Emissora emissora = (Emissora) extras.getSerializable("emissora");
		Programa programa = (Programa) extras.getSerializable("programa");
		Intent intent = new Intent(context, ControleNotification.class);
		intent.putExtra("emissora", emissora);
		intent.putExtra("programa", programa);
		// Starting an activity from a receiver's Context, which is not an Activity, needs a new
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
    }
    
}
