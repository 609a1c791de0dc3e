/*
 * Hosts the task list: it inflates a single-container layout and places one TaskListFragment in
 * it.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class TaskBaseActivity extends AppCompatActivity {

	//--- クラス定数
	final String logTag = "FGCArsenalToday";

	//--- その他メソッド郡
	//- protected領域
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_singlefragment);

		// 初回起動時処理
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.container, new TaskListFragment());
			ft.commit();
		}

	}
}
