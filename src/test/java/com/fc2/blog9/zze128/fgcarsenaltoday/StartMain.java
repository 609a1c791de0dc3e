/*
 * Prints MainActivity's visible text to standard output. It prints the toolbar title and the today
 * line, then the nine day and filter buttons on one bracketed line, then one line per main-list
 * row. Each row is flattened by texts, which walks the row's views depth-first.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: starts MainActivity as a launcher would and prints the texts its screen shows.
 * Not a test; run it with: mvn test -Dtest=StartMain
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println(((TextView) activity.findViewById(R.id.txv_todaydisplay)).getText());
        // The ids are listed in print order: the seven weekdays, then all days, then favourite.
        int[] days = {R.id.txv_sunday, R.id.txv_monday, R.id.txv_tuesday, R.id.txv_wednesday,
                R.id.txv_thursday, R.id.txv_friday, R.id.txv_saturday, R.id.txv_alldays, R.id.txv_favorite};
        StringBuilder buttons = new StringBuilder();
        for (int id : days) {
            buttons.append('[').append(((TextView) activity.findViewById(id)).getText()).append(']');
        }
        System.out.println(buttons);
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter, so every row prints even if the list
            // has not laid it out.
            System.out.println(texts(list.getAdapter().getView(i, null, list)));
        }
    }

    /**
     * A TextView gives its text plus a trailing space, or nothing when its text is empty. A
     * ViewGroup joins its children's results in order, and any other view gives an empty string.
     * For example, a row whose texts are A, empty and B yields "A B ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : text + " ";
        }
        String result = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return result;
    }
}
