/*
 * Hosts the note editing screen. onCreate reads an operation mode and an EQUIP string from the
 * launching intent and inflates the base layout. On first creation only, it puts a
 * NoteEditFragment into the list container when the mode is 700. Every other lifecycle override
 * only logs and then defers to the superclass.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class BaseActivity extends AppCompatActivity {

    private final String logTag = "FGCArsenalToday";


    private void logResultCode() {
        Log.d(logTag, "*** setResultCode ***");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "BaseActivity#onActivityResult requestCode=" + requestCode +
                " resultCode=" + resultCode);
    }

    @Override
    public void onBackPressed() {
        Log.d(logTag, "===> onBackPressed");
        // This only logs; no result is set before the superclass handles the back press.
        logResultCode();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "BaseActivity#onCreate");
        Intent intent = getIntent();
        // A missing extra yields 700, so a launch without a mode still gets the note editor; any
        // other value leaves the container empty.
        int mode = intent.getIntExtra("OPERATION_MODE", 700);
        // This is null when the intent has no EQUIP extra, and it is passed unchanged to the
        // fragment.
        String equip = intent.getStringExtra("EQUIP");
        setContentView(R.layout.note_base);
        // On recreation the fragment manager restores the earlier fragment itself, so replacing it
        // again here would add a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(mode == 700) {
                transaction.replace(
                    R.id.msgListListFragment, NoteEditFragment.newInstance("NOTE", equip));
            }
            // The commit runs even when no replace was queued, so other modes commit an empty
            // transaction.
            transaction.commit();
        }
        Log.d(logTag, "onCreate finish");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "BaseActivity#onPause");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(logTag, "BaseActivity#onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(logTag, "BaseActivity#onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(logTag, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(logTag, "BaseActivity#onStop");
    }
}
