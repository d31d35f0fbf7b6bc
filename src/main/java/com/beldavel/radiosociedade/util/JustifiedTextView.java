/*
 * Lays text out justified on Android 8.0 and later; earlier versions show it as a plain TextView.
 */
package com.beldavel.radiosociedade.util;

import android.content.Context;
import android.text.Layout;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose lines run to both margins.
 */
public class JustifiedTextView extends TextView {

	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setJustificationMode exists only from API 26, hence the check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		}
	}
}
