/*
 * Shows and edits a note and a web address for one task on a tab page, and stores them as JSON in
 * a private preferences file keyed by the task's code. onCreate reads the page index from the
 * arguments and restores the saved text-size index. onCreateView builds a MemoIO, loads the record
 * for the task and fills the two edit fields. onPause writes the fields back and, if the size was
 * cycled from the menu, stores the new size. The menu item and the jump button both open the
 * entered address through a view intent, with a snackbar when it is blank or cannot be opened.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

public class TaskMemoFragment extends Fragment {

    private TaskDetailTabActivity activity;
    private View rootView;
    private TextView titleView;
    private EditText noteEdit;
    private EditText urlEdit;
    private Button jumpButton;

    private MemoIO memoIO;
    private int taskIndex;
    private TaskData taskData;

    /**
     * Name of the preferences file that holds one JSON string per task code.
     */
    private final String memoPrefsName = "memodata";
    private final String taskIdKey = "TASKID";
    private final String noteKey = "NOTE";

    /**
     * Key for the chosen text size itself, not its table index, kept in the activity's own
     * preferences.
     */
    private final String textSizeKey = "KEY_TEXTSIZE";
    /**
     * Value read when nothing is saved yet; if no table entry equals it, getTextSizeIndex falls
     * back to index 0.
     */
    private final int defaultTextSize = 14;
    /**
     * Filled from a resource array in onCreate; textSizeIndex is always a position in it.
     */
    private int[] textSizeTable;
    private int textSizeIndex;
    /**
     * Set only by the size menu item, so onPause writes the size only after the user has cycled
     * it.
     */
    private boolean textSizeChanged = false;
    private SharedPreferences pref;

    private class MemoData {
        @Keep
        private String mTaskId;
        @Keep
        private String mNote;
        @Keep
        private String mURL;

        String getTaskId() {
            return this.mTaskId;
        }

        void setTaskId(String taskId) {
            this.mTaskId = taskId;
        }

        String getNote() {
            return this.mNote;
        }

        void setNote(String note) {
            this.mNote = note;
        }

        String getUrl() {
            return this.mURL;
        }

        void setUrl(String url) {
            this.mURL = url;
        }

    }

    /**
     * Holds the record and preferences handle for one task; load must run before save, because
     * save reuses the memoData and prefs that load sets.
     */
    private class MemoIO {
        private MemoData memoData;
        private boolean isNew;
        private SharedPreferences prefs;

        void load(String taskId) {
            final String tagName = "FGCArsenalToday";

            Gson gson = new Gson();
            // getActivity() must be non-null here, so this only works while the fragment is
            // attached.
            prefs = TaskMemoFragment.this.getActivity().getSharedPreferences(memoPrefsName, Context.MODE_PRIVATE);
            String jsonText = prefs.getString(taskId, null);
            Log.d(tagName, "load text=" + jsonText);

            // A missing entry marks the record as new, which lets onPause skip writing an empty
            // first record.
            if (jsonText == null) {
                isNew = true;
            } else {
                isNew = false;
            }

            memoData = new MemoData();
            // Gson returns null for a null string, so a new task keeps the empty MemoData whose
            // note and URL are null.
            MemoData tmpData = gson.fromJson(jsonText, MemoData.class);
            if (tmpData != null) {
                memoData = tmpData;
                Log.d(tagName, "TaskId=" + memoData.getTaskId() + " getNote=" + memoData.getNote());
            }
        }

        void save(String taskId, String note, String url) {
            final String tagName = "FGCArsenalToday";
            Gson gson = new Gson();

            Log.d(tagName, "*** MemoIO#save");

            // Overwrites all three fields of the loaded record; apply() writes to disk
            // asynchronously.
            memoData.setTaskId(taskId);
            memoData.setNote(note);
            memoData.setUrl(url);
            String jsonText = gson.toJson(memoData);

            Log.d(tagName, "save jsonText=" + jsonText);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(memoData.getTaskId(), jsonText);
            editor.apply();
        }

        /**
         * Reflects the state found by load only; save does not clear it.
         */
        boolean isNewRecord() {
            if (isNew == true) {
                return true;
            } else {
                return false;
            }
        }

        String getNote() {
            return memoData.getNote();
        }

        String getUrl() {
            return memoData.getUrl();
        }
    }

    /**
     * Puts the page index in the arguments so it survives fragment recreation; onCreate reads it
     * back.
     */
    public static TaskMemoFragment newInstance(int pageIndex) {
        TaskMemoFragment fragment = new TaskMemoFragment();

        Bundle args = new Bundle();
        args.putInt("TASK_IDX", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final String tagName = "FGCArsenalToday";
        Log.d(tagName, "*** TaskMemoFragment#onAttach ***");
        // The host must be a TaskDetailTabActivity, or this cast throws ClassCastException.
        activity = (TaskDetailTabActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tagName = "FGCArsenalToday";
        Log.d(tagName,"*** TaskMemo#onCreate ***");

        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives 0, the first task.
            taskIndex = args.getInt("TASK_IDX", 0);
        }

        // Used to turn taskIndex into the code that keys the stored memo.
        taskData = new TaskData();

        textSizeTable = getResources().getIntArray(R.array.task_memo_textsize_table);

        // The activity's own preferences file, separate from the memodata file.
        pref = getActivity().getPreferences(Context.MODE_PRIVATE);
        // Must come after textSizeTable is read, because getTextSizeIndex searches it.
        textSizeIndex= getTextSizeIndex();

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        final String tagName = "FGCArsenalToday";
        Log.d(tagName, "TaskMemoFragment#onCreateOptionsMenu");
        inflater.inflate(R.menu.taskactivity_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String tagName = "FGCArsenalToday";
        Log.d(tagName, "===> TaskMemoFragment#onCreateView *** " + taskIndex);

        rootView = inflater.inflate(R.layout.task_memo, container, false);

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // The toolbar lives in the activity layout, so it is looked up through the activity rather
        // than rootView.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_top);
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);    /* 起動時のアクティビティの戻るメニュービューを表示 */

        titleView = (TextView)rootView.findViewById(R.id.title_text_view);
        noteEdit = (EditText) rootView.findViewById(R.id.note_edit);
        urlEdit = (EditText) rootView.findViewById(R.id.web_url_edit);
        jumpButton = (Button) rootView.findViewById(R.id.web_jump_button);

        memoIO = new MemoIO();

        // Loads before the fields are filled; a null note or URL from a new record shows as empty
        // text.
        memoIO.load(taskData.getCode(taskIndex));

        // Uses the index restored in onCreate, or the one last set by the size menu item.
        noteEdit.setTextSize(textSizeTable[textSizeIndex]);
        noteEdit.setText(memoIO.getNote());
        urlEdit.setText(memoIO.getUrl());

        jumpButton.setOnClickListener(webJumpListener);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        String tagName = "FGCArsenalToday";
        Log.d(tagName, "*** TaskMemoFragment#onPause ***");

        /* 新規データでメモもURLも未入力の時、保存しない */
        if (memoIO.isNewRecord() &&
                noteEdit.getText().toString().trim().isEmpty() &&
                urlEdit.getText().toString().trim().isEmpty() ) {
            Log.d(tagName, "（データなし保存不要）");
        } else {
            /* データあり、または更新の場合は保存 */
            memoIO.save(taskData.getCode(taskIndex),
                        noteEdit.getText().toString(), urlEdit.getText().toString());
        }

        /* テキストフォントサイズが変わっていたら保存 */
        if (textSizeChanged) {
            // The flag stays set, so later pauses write the same size again.
            saveTextSize(textSizeIndex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String tagName = "FGCArsenalToday";
        Log.d(tagName, "===> TaskMemoFragment#onOptionsItemSelected *** ");

        switch (item.getItemId()) {
            // The up arrow is handled as a back press.
            case android.R.id.home:
                Log.d(tagName, "===> ホームが押された *** ");
                getActivity().onBackPressed();
                return true;

            case R.id.menu_auto_link:
                // Setting the mask and then re-setting the same text makes Linkify run on the
                // current content; LinkMovementMethod makes the links tappable.
                noteEdit.setAutoLinkMask(Linkify.WEB_URLS);
                MovementMethod mm = LinkMovementMethod.getInstance();
                noteEdit.setMovementMethod(mm);
                noteEdit.setText(noteEdit.getText().toString());
                return true;

            case R.id.menu_web_jump:
                // Reuses the button's listener, passing the button as the view that anchors any
                // snackbar.
                webJumpListener.onClick(jumpButton);
                return true;

            case R.id.menu_textsize:

                Log.d(tagName, "menu ==> menuTextSize");
                // Cycles through the table: with three sizes, index 2 becomes 3, which equals the
                // length, so it wraps to 0.
                if (++textSizeIndex >= textSizeTable.length) {
                    textSizeIndex = 0;
                }
                noteEdit.setTextSize(textSizeTable[textSizeIndex]);

                /* 変更したテキストサイズを一時停止時に保存する */
                textSizeChanged = true;

                return true;

            default:
                return false;
        }
    }

    /**
     * Opens the URL field's text with ACTION_VIEW, or shows a snackbar if it is blank or the start
     * fails.
     */
    View.OnClickListener webJumpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("FGCArsenalToday", "*** btnWebJumpListener");

            String jumpMessage;
            String url = urlEdit.getText().toString();

            if (url.trim().isEmpty()) {

                jumpMessage = getString(R.string.snack_url_empty);

            } else {

                // Uri.parse does not validate, so any text becomes an intent; if no app handles
                // it, startActivity throws and the catch picks the fallback message.
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(i);
                    // Returns so that no snackbar appears after a successful start.
                    return;
                } catch (Exception e) {
                    jumpMessage = getString(R.string.snack_resolve_activity_null);
                }
            }

            Snackbar.make(v, jumpMessage, Snackbar.LENGTH_SHORT).show();
        }
    };

    /**
     * Stores the size value rather than the index, so the saved choice is found again as long as
     * that value stays in the table.
     */
    private void saveTextSize(int index) {

        String tagName = "FGCArsenalToday";
        Log.d(tagName, "===> saveSetting");

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(textSizeKey, textSizeTable[index]);
        editor.apply();
    }

    /**
     * Searches the table for the stored size and returns its position; on duplicates the last
     * match wins, and no match gives 0, e.g. a stored 14 with a table of {12, 14, 18} gives 1.
     */
    public int getTextSizeIndex() {

        String tagName = "FGCArsenalToday";
        Log.d(tagName, "===> getSetting");

        int intWk;
        intWk = pref.getInt(textSizeKey, defaultTextSize);
        Log.d(tagName, "intWk=" + intWk);
        int idx = 0;
        for (int i = 0; i < textSizeTable.length; i++) {
            if (textSizeTable[i] == intWk) {
                idx = i;
            }
        }
        Log.d(tagName, "textSizeTable_idx=" + idx);

        return idx;
    }
}
