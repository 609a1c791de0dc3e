/*
 * Checks that BaseActivity, opened in operation mode 700, keeps a separate note for each EQUIP
 * name and a general note when EQUIP is null. Each screen is paused, stopped and destroyed before
 * the next one opens, so the typed text must be stored during those callbacks. The last open reads
 * the first equipment's note back.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    private ActivityController<BaseActivity> open(String equip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("OPERATION_MODE", 700).putExtra("EQUIP", equip);
        return Robolectric.buildActivity(BaseActivity.class, intent).setup();
    }

    private static String text(ActivityController<BaseActivity> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    @Test
    public void eachEquipmentKeepsItsOwnNote() {
        ActivityController<BaseActivity> note = open("12cm単装砲");
        assertEquals(note.get().getString(R.string.note_title_equip, "12cm単装砲"), text(note, R.id.title_text_view));
        ((EditText) note.get().findViewById(R.id.note_edit)).setText("ネジ 4 個");
        // No save is requested explicitly, so the edited note has to be written during pause, stop
        // or destroy.
        note.pause().stop().destroy();

        ActivityController<BaseActivity> other = open("大発動艇");
        assertEquals("", text(other, R.id.note_edit));
        other.pause().stop().destroy();

        // A null EQUIP selects the general note, which has its own title and starts empty.
        ActivityController<BaseActivity> general = open(null);
        assertEquals(general.get().getString(R.string.note_title_general), text(general, R.id.title_text_view));
        assertEquals("", text(general, R.id.note_edit));
        general.pause().stop().destroy();

        // Reopening the first equipment must restore its text, which shows the two other screens
        // did not overwrite it.
        assertEquals("ネジ 4 個", text(open("12cm単装砲"), R.id.note_edit));
    }
}
