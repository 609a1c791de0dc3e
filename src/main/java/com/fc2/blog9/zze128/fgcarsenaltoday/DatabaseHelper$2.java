package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.DialogInterface;

/**
 * The listener does nothing, so the dialog just closes.
 */
class DatabaseHelper$2 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which){
		return;
	}
}
