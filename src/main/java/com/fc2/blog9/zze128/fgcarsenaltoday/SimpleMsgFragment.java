/*
 * Shows a one-button alert dialog whose title, button label and message travel as strings in the
 * fragment's argument bundle. The factory methods store the text under fixed keys, onCreate copies
 * it into fields, and onCreateDialog builds the dialog from those fields, so it depends on
 * onCreate having run first.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class SimpleMsgFragment extends DialogFragment {
    private String title;
    private String buttonText;
    private String message;

    /**
     * Resolves the three string resource ids through the given context, then delegates.
     */
    public static SimpleMsgFragment newInstanceFromResources(Context context, int titleRes, int buttonRes, int msgRes) {
        String title = context.getString(titleRes);
        String buttonText = context.getString(buttonRes);
        String message = context.getString(msgRes);
        return newInstanceFromText(title, buttonText, message);
    }

    /**
     * Calls toString on each argument, so a null argument throws.
     */
    public static SimpleMsgFragment newInstanceFromText(CharSequence title, CharSequence btn, CharSequence msg) {
        SimpleMsgFragment frag = new SimpleMsgFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title.toString());
        args.putString("BUTTON", btn.toString());
        args.putString("MSG", msg.toString());
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dbuilder = new AlertDialog.Builder(getActivity());

        Log.d("FGCArsenalToday", "onCreateDialog" + title + message);
        dbuilder.setTitle(title);
        dbuilder.setMessage(message);

        // A null listener means pressing the button only closes the dialog.
        dbuilder.setPositiveButton(buttonText, null);

        return dbuilder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay null.
        if (getArguments() != null) {
            title = getArguments().getString("TITLE");
            buttonText = getArguments().getString("BUTTON");
            message = getArguments().getString("MSG");
        }
    }
}
