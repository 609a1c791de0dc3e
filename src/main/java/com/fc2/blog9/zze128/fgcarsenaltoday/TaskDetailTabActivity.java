/*
 * Hosts the tabbed detail screen for one task. onCreate reads the task index and name from the
 * launching intent, sets up the toolbar and title, and gives a TaskPagerAdapter that index before
 * attaching it to the ViewPager and TabLayout. Back and the floating button both go to
 * onBackPressed, which hands off to the page-0 fragment, so leaving this screen goes through that
 * fragment's result handling.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class TaskDetailTabActivity extends AppCompatActivity {

	//--- クラス定数
	final String logTag = "FGCArsenalToday";

	//--- 各メンバ変数宣言
	//- private領域
	private TaskPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	private TextView titleView;

	private FloatingActionButton fab;

	//- protected領域
	// 自宅へ戻るreturnアクションリスナ
	View.OnClickListener fabListener = new View.OnClickListener() {
		// Sends the button through the same path as the back key, so both leave the screen the
		// same way.
		public void onClick(View view) {
			Log.d(logTag, "mFabFabReturnListener ボタン ");
			onBackPressed();
		}
	};
	
		@Override
public void onBackPressed() {   

// The adapter is asked for the page-0 item and back is passed to it, so the detail fragment's
// goHome sets the result; the default back action runs only when no item is returned.
Log.d(logTag, "*** onBackPressed(Activity) ***");   
    
    //先頭ページのフラグメントを取得    
    BackPressedListener fragment = (TaskDetailFragment) pagerAdapter.instantiateItem(viewPager,0);

if(fragment != null){//フラグメントが取得できたら  
fragment.onBackPressed();

}else{
Log.d(logTag, "onBackPressed...Else");
super.onBackPressed();//バックキーの動作
}

}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//引き継ぎデータ
		int taskIndex;
		String taskName;
	
		super.onCreate(savedInstanceState);

		Intent receiveIntent = TaskDetailTabActivity.this.getIntent();
		// Defaults to 0 when the intent has no "TASK_IDX".
		taskIndex = receiveIntent.getIntExtra("TASK_IDX", 0);
		taskName = receiveIntent.getStringExtra("TASK_NAME");
		
		setContentView(R.layout.activity_tabsingle);

		//タイトルバー（ツールバー）をセット
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
		setSupportActionBar(toolbar);
		
		//ホームアイコンを表示するかどうか
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//ツールバーのタイトル本体は空にしたいので
		toolbar.setTitle("");

		//自宅へ戻る処理
		fab = (FloatingActionButton)findViewById(R.id.fab);
		fab.setOnClickListener(fabListener);
		
		//タイトル
		titleView = (TextView)findViewById(R.id.text_charTitle);
		titleView.setText(taskName);

		// スワイプ処理
		viewPager = (ViewPager) findViewById(R.id.image_pager);

		//タブセット
		pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager());
		// init must run before setAdapter so the pager sees its pages for this task.
		pagerAdapter.init(this, taskIndex);

		viewPager.setAdapter(pagerAdapter);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// Builds one tab per adapter page and keeps tab choice and swiping in step.
		tabLayout.setupWithViewPager(viewPager);

	}
}
