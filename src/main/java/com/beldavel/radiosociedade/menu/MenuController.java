/*
 * An activity that only shows the menu_controller_activity layout; it adds no listeners or
 * behaviour of its own.
 */
package com.beldavel.radiosociedade.menu;

import android.app.Activity;
import android.os.Bundle;

import com.beldavel.radiosociedade.R;

public class MenuController extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_controller_activity);
	}
	
}
