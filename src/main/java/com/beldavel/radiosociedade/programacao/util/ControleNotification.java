/*
 * Invisible Activity that a scheduled alarm opens to post a notification for a programme and then
 * closes itself. It reads the station and programme from its Intent extras. It builds a
 * notification that opens HomeController with the station, clears the saved schedule entry for
 * that programme's weekday, and posts it under the programme id.
 */
package com.beldavel.radiosociedade.programacao.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.beldavel.radiosociedade.R;
import com.beldavel.radiosociedade.home.HomeController;
import com.beldavel.radiosociedade.model.Emissora;
import com.beldavel.radiosociedade.model.Programa;

import java.util.Calendar;
import java.util.Date;

public class ControleNotification extends Activity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showNotification();
		// Finishing at once keeps the activity from staying on screen; all its work is done
		// synchronously in showNotification.
		finish();
	}
	
    public void showNotification() {
    	
    	Emissora emissora = (Emissora) getIntent().getSerializableExtra("emissora");
    	Programa programa = (Programa) getIntent().getSerializableExtra("programa");
    	
        @SuppressWarnings("deprecation")
		Intent intent = new Intent(this, HomeController.class);
        intent.putExtra("emissora", emissora);

        // Using the programme id as the request code keeps a separate PendingIntent for each
        // programme instead of one shared by all.
        PendingIntent pending = PendingIntent.getActivity(this, programa.getId(), intent, 0);

        Notification notification = null;
        
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    	
        int versaoAndroid = Build.VERSION.SDK_INT;
        if (versaoAndroid >= Build.VERSION_CODES.HONEYCOMB) {
        	
        	Notification.Builder builder = new Notification.Builder(this)
   			.setContentTitle(emissora.getNome())
   			.setContentText(programa.getTitulo())
   			.setSmallIcon(R.mipmap.ic_launcher)
   			.setContentIntent(pending)
   			.setSound(soundUri)
   			.setVibrate(new long[] {100, 250, 100, 500})
		    .setAutoCancel(true);
        	
        	
        	if (versaoAndroid >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                notification = builder.build();
            } else {
            	notification = builder.getNotification();
            }
        	
        }
        String dia = diaOfDate(programa.getHoraInicio());
        // The weekday is taken from the programme's start time, so only that day's schedule entry
        // is removed; its other days stay saved.
        ProgramaManager.removeAgendamento(this, programa.getId(), dia);
        
        NotificationManager nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Posting under the programme id replaces any earlier notification for the same programme
        // rather than adding a second one.
        nManager.notify(programa.getId(), notification);
        
    }
    
    
    private String diaOfDate(Date date) {
    	Calendar c = Calendar.getInstance();
    	c.setTime(date);
    	int day = c.get(Calendar.DAY_OF_WEEK);
    	return Programa.diaToStr(day);
    }

}
