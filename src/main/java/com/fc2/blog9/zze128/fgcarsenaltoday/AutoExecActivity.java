/*
 * Shows today's notification through a new NotifyModule as soon as it is created, then finishes at
 * once without setting any layout.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class AutoExecActivity extends AppCompatActivity {
    final String logTag = "FGCArsenalToday";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(logTag, "AutoExecActivity");

        NotifyModule notifyModule = new NotifyModule();
        notifyModule.showTodayNotification(AutoExecActivity.this, false);
        // Finishing right after the call means the activity never stays on screen.
        finish();
    }
}
