package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens the store listing; when no activity can handle the market URI, a toast is shown instead.
 * helper must be set before a click, or the context access throws.
 */
class DatabaseHelper$1 implements DialogInterface.OnClickListener {
	DatabaseHelper helper;

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Uri uri = Uri.parse("market://details?id=com.example.rememberx");
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		try {
			helper.context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(helper.context, helper.context.getString(R.string.info33),Toast.LENGTH_SHORT).show();
		}
	}
}
