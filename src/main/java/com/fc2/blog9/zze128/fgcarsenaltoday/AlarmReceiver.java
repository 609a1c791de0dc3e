/*
 * Reacts to each delivered broadcast by logging it and asking NotifyModule to show today's
 * notification, with false as the second argument.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    final String logTag = "FGCArsenalToday";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "AlarmReceiver アラームを受信しました : ");
        // A new NotifyModule is built for every broadcast, so no module instance is shared between
        // deliveries.
        NotifyModule notifyModule = new NotifyModule();
        notifyModule.showTodayNotification(context, false);
    }
}
