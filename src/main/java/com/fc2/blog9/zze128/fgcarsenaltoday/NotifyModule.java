/*
 * Builds and posts the daily notification that lists today's favourite equipment, and manages the
 * repeating alarm that brings it back. showTodayNotification reads the notification settings and
 * queries the database for equipment that is in use, marked favourite and has a plan on today's
 * weekday. It joins their names into one line, posts it under a fixed id and channel, and can
 * schedule a daily broadcast to AlarmReceiver. cancelAlarm and cancelNotification undo these two
 * effects by rebuilding the same PendingIntent and using the same id.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * 本日改修できるお気に入り装備の通知と、毎日の通知アラーム
 */
public class NotifyModule {
    final String logTag = "FGCArsenalToday";
    static final String CHANNEL_ID = "TODAY";
    /**
     * A single fixed id makes each new post replace the previous notification, and lets
     * cancelNotification remove it.
     */
    static final int NOTIFY_ID = 1;

    // 毎日の通知を送るブロードキャスト（同じものは置き換え・取消しの対象になる）
    private PendingIntent getAlarmIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // cancelAlarm can cancel the alarm only because this builds an equal PendingIntent each
        // time: same target, request code 0 and flags.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /* 本日のお気に入り装備名を取得 */
    private String loadTodayFavorites(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // distinct keeps one row per equipment even when several of its plans match today. The
        // weekday condition on PLAN comes from MainActivity for today's day.
        String sql = "select distinct E.EQUIP_NAME, E.CTSORT, E.SORT"
                + " from EQUIP E INNER JOIN PLAN P ON E.EQUIP_ID = P.EQUIP_ID"
                + " where E.USE = ? and E.FAVORITE = ? and P."
                + MainActivity.getDayOfWeekCondition(MainActivity.getTodayDayOfWeek())
                + " order by E.CTSORT, E.SORT;";
        // Both placeholders take "1", so only in-use favourites are listed.
        Cursor cursor = db.rawQuery(sql, new String[]{"1", "1"});
        String names = "";
        while (cursor.moveToNext()) {
            // Names are joined with the Japanese comma, so rows A and B give "A、B". No rows give
            // "", which the caller replaces with a fixed message.
            if (names.length() > 0) names += "、";
            names += cursor.getString(0);
        }
        cursor.close();
        dbHelper.close();
        return names;
    }

    public void showTodayNotification(Context context, boolean setAlarm) {
        Log.d(logTag, "*** showTodayNotification *** " + setAlarm);

        // アクティビティ外からも呼ばれるため、パッケージ名の設定ファイルから読む
        Setting setting = new Setting();
        setting.loadPackageSetting(context);

        String names = loadTodayFavorites(context);
        String text = names.isEmpty() ? context.getString(R.string.notify_none) : names;

        // Notification channels exist only from Android 8.0 (API 26), and earlier versions skip
        // this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notify_channel), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        // Tapping the notification opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.navi_user)
                .setContentTitle(context.getString(R.string.notify_title))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(setting.getNotifyPriority())
                .setOngoing(setting.isNotifyProtect())
                .setContentIntent(contentIntent);

        NotificationManagerCompat.from(context).notify(NOTIFY_ID, builder.build());

        if (setAlarm) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The first firing comes one day after now rather than at a fixed time of day, and it
            // then repeats every INTERVAL_DAY. A later call replaces the earlier alarm because its
            // PendingIntent matches.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, getAlarmIntent(context));
        }
    }

    public void cancelAlarm(Context context) {
        Log.d(logTag, "*** cancelAlarm ***");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getAlarmIntent(context));
    }

    public void cancelNotification(Context context) {
        Log.d(logTag, "*** cancelNotification ***");
        NotificationManagerCompat.from(context).cancel(NOTIFY_ID);
    }
}
