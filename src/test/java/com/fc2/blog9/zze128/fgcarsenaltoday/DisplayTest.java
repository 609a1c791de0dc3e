/*
 * Robolectric tests for DisplayActivity, which shows a help or about text chosen by the
 * DISPLAY_MODE extra. One test checks both texts and that the home button finishes the screen. The
 * other steps the text size through the textSizeArray resource via the toolbar menu. It then
 * checks that a newly started activity keeps the last size.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DisplayTest {

    private ActivityController<DisplayActivity> open(String mode) {
        return Robolectric.buildActivity(DisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class).putExtra("DISPLAY_MODE", mode)).setup();
    }

    private static float sp(int size) {
        // The array holds sp values, so they are converted with the test display metrics into
        // pixels, the unit getTextSize returns.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void helpAndAboutPagesShowTheirTexts() {
        DisplayActivity help = open("HELP").get();
        String text = ((TextView) help.findViewById(R.id.display_text)).getText().toString();
        assertTrue(text.startsWith("Android " + Build.VERSION.RELEASE));
        assertTrue(text.contains("曜日ボタンで"));

        DisplayActivity about = open("ABOUT").get();
        text = ((TextView) about.findViewById(R.id.display_text)).getText().toString();
        // The about text puts a tab between the version label and its value.
        assertTrue(text.contains(about.getString(R.string.display_about_version) + "\t1.0"));
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void textSizeStepsWrapsAndIsKept() {
        int[] sizes = RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.textSizeArray);
        ActivityController<DisplayActivity> controller = open("HELP");
        TextView text = controller.get().findViewById(R.id.display_text);
        // A fresh start shows index 1 of the array.
        assertEquals(sp(sizes[1]), text.getTextSize(), 0.01);
        // Each menu press advances one step and wraps around. With n sizes, the last press reaches
        // n % n = 0, the first entry.
        for (int i = 2; i <= sizes.length; i++) {
            Support.menu(controller.get(), R.id.display_toolbar, R.id.menuTextSize);
            assertEquals(sp(sizes[i % sizes.length]), text.getTextSize(), 0.01);
        }
        controller.pause().stop().destroy();
        TextView again = open("HELP").get().findViewById(R.id.display_text);
        // A new activity started after the destroy shows index 0, the size reached last, so the
        // choice survives a restart.
        assertEquals(sp(sizes[0]), again.getTextSize(), 0.01);
    }
}
