/*
 * Static, stateless helpers shared across screens: a fade-in animation, file-name sanitizing,
 * mapping category and status codes to localized strings, reading the app's version code, asking
 * the launcher for a home shortcut, and showing a one-button dialog or a short snackbar. Each
 * helper takes the context or view it needs from the caller.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class Tools {

    /* フェードイン共通処理 */
    static void fadeIn(View view, int duration) {
        // Animates alpha from 0 to 1 over duration milliseconds, so the view starts invisible and
        // ends fully opaque.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        oa.setDuration(duration);
        oa.start();
    }

    /**
     * Replaces every '/' so a name cannot add a path separator; a null input throws
     * NullPointerException.
     */
    public static String sanitizeFileName(String beforeStr) {
        return beforeStr.replace("/", "\uff0f");
    }

    /**
     * Maps a category code to a string resource id and returns its text; codes missing from the
     * switch, such as 220 or 230, return a fixed placeholder without using resources.
     */
    static String getCategoryName(Context context, int categoryid) {
        String result;
        int id;

        switch (categoryid) {
            case 10:
                id = 2131689558;
                break;
            case 20:
                id = 2131689554;
                break;
            case 30:
                id = 2131689552;
                break;
            case 40:
                id = 2131689532;
                break;
            case 50:
                id = 2131689561;
                break;
            case 52:
                id = 2131689542;
                break;
            case 54:
                id = 2131689541;
                break;
            case 57:
                id = 2131689543;
                break;
            case 60:
                id = 2131689556;
                break;
            case 70:
                id = 2131689555;
                break;
            case 80:
                id = 2131689559;
                break;
            case 90:
                id = 2131689545;
                break;
            case 100:
                id = 2131689539;
                break;
            case 110:
                id = 2131689553;
                break;
            case 120:
                id = 2131689533;
                break;
            case 130:
                id = 2131689551;
                break;
            case 140:
                id = 2131689557;
                break;
            case 150:
                id = 2131689538;
                break;
            case 160:
                id = 2131689546;
                break;
            case 170:
                id = 2131689560;
                break;
            case 180:
                id = 2131689548;
                break;
            case 190:
                id = 2131689547;
                break;
            case 200:
                id = 2131689544;
                break;
            case 210:
                id = 2131689562;
                break;
            case 240:
                id = 2131689536;
                break;
            case 250:
                id = 2131689549;
                break;
            case 260:
                id = 2131689540;
                break;
            case 270:
                id = 2131689537;
                break;
            case 280:
                id = 2131689534;
                break;
            case 290:
                id = 2131689550;
                break;
            case 300:
                id = 2131689535;
                break;

            default:
                result = "\uff1f\uff1f\uff1f";
                return result;
        }

        // Reached only after one of the listed cases has set id.
        result = context.getString(id);

        return result;
    }

    /**
     * Code 1 picks one of two texts depending on carContained, codes 2 and 3 have fixed texts, 0
     * gives an empty string and any other code gives "???".
     */
    static String getStatusText(Context context, boolean carContained,
                                      int task_status) {

        String result;
        int id;
        switch (task_status) {

            case 1:
                if (carContained) {
                    id = R.string.task_status_doing_ok;
                } else {
                    id = R.string.task_status_doing_ng;
                }
                break;

            case 2:
                id = 2131689598;
                break;

            case 3:
                id = 2131689599;
                break;

            case 0:
                return "";

            default:
                return "???";
        }

        result = context.getString(id);

        return result;
    }

    static int getVersionCode(Context context) {
        int result = 0;

        try {
            // If the package cannot be found, the stack trace is printed and 0 is returned.
            result = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /* ショートカット追加  */
    public static void addShortcut(Context context, String shortcutIcon) {

        // Builds a launch intent for MainActivity, names the shortcut, resolves the icon by
        // drawable name and broadcasts an install request to the launcher.
        Resources res = context.getResources();

        /* ショートカットの作成情報 */
        Intent si = new Intent(Intent.ACTION_MAIN);
        String classname = ".MainActivity";
        // The class name is the package name plus this suffix, so MainActivity must sit in the
        // root package.
        si.setClassName(context, context.getPackageName() + classname);

        /* ショートカット名 */
        String shortcutText = res.getString(R.string.app_shortcut_name);

        /* ショートカットに表示するアイコン情報 */
        int rId = res.getIdentifier(shortcutIcon,"drawable",context.getPackageName());

        /* Intentを作成します */
        Intent intent = new Intent();
        // Only launchers that listen for this broadcast action act on it, so whether a shortcut
        // appears depends on the launcher.
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,si);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, rId));
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutText);

        context.sendBroadcast(intent);
    }

    /* 任意のメッセージダイアログの表示 */
    static void showMessageDialog(String messageResult, Context context) {

        /* アラートダイアログ */
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        /* ダイアログの設定 */
        builder.setTitle(context.getString(R.string.task_detail_memo_title));

        // Adds a trailing newline after the caller's message.
        String message = messageResult + "\n";
        builder.setMessage(message);

        // The OK button only dismisses the dialog.
        builder.setPositiveButton(context.getString(R.string.task_detail_memo_buttonok),
                                    new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // OKのときはなにもしない
            }
        });

        /* ダイアログ表示 */
        builder.show();
    }

    /**
     * resId must be a string resource; the message shows for the short duration.
     */
    static void showSnackbar(View v, int resId) {
        Snackbar.make(v, resId, Snackbar.LENGTH_SHORT).show();
    }
}
