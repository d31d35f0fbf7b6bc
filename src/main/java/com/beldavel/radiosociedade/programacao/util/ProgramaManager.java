package com.beldavel.radiosociedade.programacao.util;

import android.app.Activity;

import com.beldavel.radiosociedade.util.Util;

public class ProgramaManager {
	
    /**
     * Returns the programme id only when the int under "<id>_<day>" is above 0 and the string under
     * "<id><day>" is non-empty; otherwise returns 0.
     */
    public static int getAgendamento(Activity context, int idPrograma, String day) {
        int programaAgendado = Util.getIntFromPreferences(context, "" + idPrograma + "_" + day);
        String diaAgendado = Util.getStringFromPreferences(context, idPrograma + day);
        if (programaAgendado > 0 && diaAgendado != null && diaAgendado.length() > 0) {
        	return programaAgendado;
        }
        return 0;
    }
    
    public static void saveAgendamento(Activity context, int idPrograma, String day) {
    	// Util takes the value before the key. Both keys are per programme and day, so removing one
    	// day leaves the programme's other days scheduled.
    	Util.putIntInPreferences(context, idPrograma, "" + idPrograma + "_" + day);
    	Util.putStringInPreferences(context, day, idPrograma + day);
    }
    
    public static void removeAgendamento(Activity context, int idPrograma, String day) {
    	Util.putIntInPreferences(context, 0, "" + idPrograma + "_" + day);
    	Util.putStringInPreferences(context, null, idPrograma + day);
    }

}
