/*
 * Edits one free-text note stored in a named SharedPreferences file. The note is keyed by the
 * equipment name from the arguments, or by a general key when no name is given. newInstance packs
 * the file name and equipment into the arguments, and onCreate unpacks them and opens the
 * preferences. onCreateView fills the title and the editor from the stored note, and onPause
 * writes the text back under the same key. The note is therefore saved each time the fragment
 * leaves the foreground.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * 装備ごと（装備の指定が無い時は全般）のメモを編集するフラグメント
 */
public class NoteEditFragment extends Fragment {

    // 装備の指定が無い時のキー
    private final String generalKey = "GENERAL";

    private String prefsName;
    private String equip;
    private EditText noteEdit;
    private SharedPreferences prefs;

    public static NoteEditFragment newInstance(String prefsName, String equip) {
        NoteEditFragment fragment = new NoteEditFragment();

        Bundle args = new Bundle();
        args.putString("PREFS", prefsName);
        args.putString("EQUIP", equip);
        fragment.setArguments(args);
        return fragment;
    }

    private String getNoteKey() {
        // A null name and an empty name both map to the general key, so equip "" reads and writes
        // the same entry as no argument at all.
        return (equip == null || equip.isEmpty()) ? generalKey : equip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("FGCArsenalToday", "*** NoteEditFragment#onCreate ***");

        Bundle args = getArguments();
        if (args != null) {
            prefsName = args.getString("PREFS");
            equip = args.getString("EQUIP");
        }
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.note_edit, container, false);

        TextView titleView = (TextView) rootView.findViewById(R.id.title_text_view);
        noteEdit = (EditText) rootView.findViewById(R.id.note_edit);

        // The title format gets the equipment name only when a real equipment key is in use.
        if (getNoteKey().equals(generalKey)) {
            titleView.setText(R.string.note_title_general);
        } else {
            titleView.setText(getString(R.string.note_title_equip, equip));
        }
        // An absent entry shows an empty editor rather than null.
        noteEdit.setText(prefs.getString(getNoteKey(), ""));

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("FGCArsenalToday", "*** NoteEditFragment#onPause ***");

        SharedPreferences.Editor editor = prefs.edit();
        // noteEdit is assigned only in onCreateView, so this save relies on the view having been
        // created before the pause. apply writes in the background without blocking.
        editor.putString(getNoteKey(), noteEdit.getText().toString());
        editor.apply();
    }
}
