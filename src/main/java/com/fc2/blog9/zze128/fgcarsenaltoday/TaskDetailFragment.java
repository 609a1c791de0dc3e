/*
 * Shows one task inside TaskDetailTabActivity. newInstance puts the task index into the arguments,
 * onCreate reads it and makes a TaskData, and onCreateView loads the saved status and fills the
 * views. The menu marks the task done with today's date or clears it, changing only the in-memory
 * TaskData until onPause saves it. Home, back and the return path all go through goHome, which
 * hands the index back to the caller as the activity result and finishes the host activity.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;

/*
  +++ 仕様 +++
  ・タスクの詳細を表示するフラグメント。
  ・オプションメニューを使う。
 */

public class TaskDetailFragment extends Fragment implements BackPressedListener {

	//--- クラス定数
	//- private領域
	private final int WEEKLINE_COUNT = 5;

	//--- 各メンバ変数宣言
	//- private領域
	private AppCompatActivity hostActivity;

	private View rootView;
	private TaskData taskData;
	/**
	 * Read from the "TASK_IDX" argument; it stays 0 when the arguments or the key are missing.
	 */
	private int taskIndex;
	
	/**
	 * Set in onAttach; onCreateView uses it to find the toolbar in the activity's layout.
	 */
	private TaskDetailTabActivity tabActivity;
	
	private TextView titleView;
	private TextView nameView;
	private TextView countView;
	private TextView dateView;
	private TextView detailView;
	private TextView statusView;
	private ScrollView scrollView;
	
	private FloatingActionButton fab;		
	
	//animationを適用する時間
	private final int ANIM_DURATION = 500;

	//--- コンストラクター
	public TaskDetailFragment() {
		//そのまま

	}


	//--- その他メソッド郡
	//- private領域
	private void updateWeekStatus(int taskIdx){
		// An empty status shows "-"; any other value is shown as that date plus the completion
		// text, so "3/5" becomes "3/5" followed by R.string.text_task_complete.
		String wk = taskData.getStatus(taskIdx);
		Log.d("FGCArsenalToday", "wk =" + wk);
		
		String strWk;
		if (wk.isEmpty()) {
			strWk = "-";
		} else {
			strWk = wk + getString(R.string.text_task_complete);
		}
		statusView.setText(strWk);
	}

	//今日の日付を取得
	static String getTodayMonthDay() {
		// Gives month/day with no zero padding; Calendar.MONTH counts from 0, hence the +1, so
		// March 5 gives 2+1=3 and "3/5". menu_completion stores this string and compares against
		// it.
		Calendar calendar = Calendar.getInstance();
		
		//月
		int month = calendar.get(Calendar.MONTH);
		month += 1;
		//日
		int day = calendar.get(Calendar.DAY_OF_MONTH);		
		String date = month + "/" + day;
		Log.d("FGCArsenalToday", "getTodayMDの日付=" + date);
		return date;
	}		
	
	private void goHome() {
		// The result intent carries the index so the list screen can refresh just that row; finish
		// closes the whole host activity, not only this fragment.
		Log.d("FGCArsenalToday", "*** goHome 開始 *** " + taskIndex);

		//インテント作成（onActivityResultを呼ぶためだけのもの）
		Intent intent = new Intent();
		intent.putExtra("TASK_IDX", taskIndex);
		getActivity().setResult(Activity.RESULT_OK, intent);

		//セットして終了
		getActivity().finish();

	}	

	//自宅へ戻るreturnアクションリスナ
	View.OnClickListener mFabFabReturnListener = new View.OnClickListener() {
		public void onClick(View view) {
			Log.d("FGCArsenalToday" , "mFabFabReturnListener ボタン ");
			goHome();
		}
	};		

	//- protected領域
	public static TaskDetailFragment newInstance(int taskIdx) {
		// Passing the index through the arguments Bundle, rather than a constructor, lets it
		// survive when the system recreates the fragment.
		Log.d("FGCArsenalToday", "*** TaskDetailFragment#newInstance:" + taskIdx);

		TaskDetailFragment fragment = new TaskDetailFragment();
		Bundle args = new Bundle();
		args.putInt("TASK_IDX", taskIdx);
		fragment.setArguments(args);
		return fragment;
	}
	
	//オプションメニュー選択時の処理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Log.d("FGCArsenalToday", "===> onOptionsItemSelected *** ");
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:
			Log.d("FGCArsenalToday", "===> ホームが押された *** ");
			goHome();
			return true;
		
		case R.id.menu_clear:
			Log.d("FGCArsenalToday", "===> menuClears *** ");

			// Changes only the in-memory TaskData; onPause saves it to storage.
			taskData.setStatus(taskIndex, null);
			Toast.makeText(getActivity(), getString(R.string.toast_message2), 
					Toast.LENGTH_SHORT).show();

			updateWeekStatus(taskIndex);
			return true;

		case R.id.menu_completion:
			Log.d("FGCArsenalToday", "===> menuCompletion *** ");

			// The old status is read before it is overwritten, so the comparison below can spot a
			// second completion on the same day.
			String wk = taskData.getStatus(taskIndex);
			taskData.setStatus(taskIndex, TaskDetailFragment.getTodayMonthDay());

			updateWeekStatus(taskIndex);
			
			// Same date as before means the task was already done today: show the overlap toast
			// and skip the fade-in.
			if(wk.equals(TaskDetailFragment.getTodayMonthDay()) == true){
				Toast.makeText(
					getActivity(), 
					getString(R.string.toast_overlap_message1), 
					Toast.LENGTH_SHORT
				).show();
				
			}else{
				
				//statusViewアニメーション
				Tools.fadeIn(statusView , TaskDetailFragment.this.ANIM_DURATION);
				
				Toast.makeText(
					getActivity(), 
					getString(R.string.toast_message1), 
					Toast.LENGTH_SHORT
				).show();
				
			}

			return true;
			
		case R.id.menu_copy:
			
			// Makes the detail text selectable so the user can copy it; the scroll is posted so it
			// runs after the view has laid out again.
			detailView.setTextIsSelectable(true);
			
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.setScrollY(0); // scroll to top..


				}
			});			
	    
			return true;
			
		default:
			return false;
		}

	}
	
	//システムからのライフサイクルなど情報を取得
	@Override
	public void onPause(){
		super.onPause();
		Log.d("FGCArsenalToday" , "TaskDetailFragment ===> onPause");
		
		// Saves every menu change made on this screen; this runs before the list screen gets its
		// result, so the list can reload the saved status.
		taskData.saveStatus(getActivity());

	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.d("FGCArsenalToday" , "*** TaskDetailFragment onStart ***");
	}	

	@Override
	public void onStop(){
		super.onStop();
		Log.d("FGCArsenalToday" , "TaskDetailFragment ===> onStop");
		
	}
	
	@Override
	public void onBackPressed() {
		
		Log.d("FGCArsenalToday", "===> ★★★ onBackPressed ★★★");
		
		//自宅へ戻る
		goHome();
	}	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Log.d("FGCArsenalToday", "*** TaskDetailFragment onAttach ***");

		// The cast fails with ClassCastException unless the host is a TaskDetailTabActivity.
		tabActivity = (TaskDetailTabActivity) context;

	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("FGCArsenalToday", "*** TaskDetail onCreate ***");

		//インスタンスを取得
		hostActivity = (AppCompatActivity)getActivity();

		//接続元からデータを取得
		Bundle args = getArguments();
		// With no arguments taskIndex keeps its default 0.
		if (args == null) {
			Log.e("FGCArsenalToday", "bundleはNull（おかしい）");
		} else {
			taskIndex = args.getInt("TASK_IDX", 0);
		}

		// Each fragment has its own TaskData; its status is loaded later, in onCreateView.
		taskData = new TaskData();

		//onCreateOptionsMenu()を有効化
		setHasOptionsMenu(true);	
	
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		Log.d("FGCArsenalToday", "TaskDetailFragment onCreateOptionsMenu");
		
		inflater.inflate(R.menu.menu_detailtaskmain, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.d("FGCArsenalToday", "*** TaskDetail onCreateView ***");

		rootView = inflater
				.inflate(R.layout.fragment_taskdetailmain, container, false);

		//タイトルバー（ツールバー）をセット
		Toolbar toolbar = (Toolbar) tabActivity
				.findViewById(R.id.toolbar_top);
		hostActivity.setSupportActionBar(toolbar);
	
		//ActionBarを設定
		hostActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		titleView = (TextView) rootView.findViewById(R.id.text_charTitle);
		nameView = (TextView) rootView.findViewById(R.id.textview5);
		countView = (TextView) rootView.findViewById(R.id.text_charcount);
		dateView = (TextView) rootView.findViewById(R.id.text_date);
		detailView = (TextView) rootView.findViewById(R.id.textview_datail);
		statusView = (TextView) rootView.findViewById(R.id.textview_status);
		scrollView = (ScrollView)rootView.findViewById(R.id.scroll_detail);
		fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

		// タイトル
		nameView.setText(taskData.getCategoryName(taskIndex));

		// 日数
		countView.setText("" + taskData.getCount(taskIndex));

		// ヒント
		dateView.setText(taskData.getHint(taskIndex));

		//ステータステキストビューの設定
		taskData.loadStatus(getActivity());
		updateWeekStatus(taskIndex);

		//詳細テキスト
		String wk = taskData.getDetail(taskIndex);

		//整形用タグ追加
		for(int i=0; i < WEEKLINE_COUNT; i++){
			wk += "<br />";
		}

		Log.d("FGCArsenalToday", "*** strWk = " + wk);			
		Spanned detailWeek = Html.fromHtml(wk);		
		detailView.setText(detailWeek);

		Log.d("FGCArsenalToday", "*** getTaskName = " + taskData.getTitle(taskIndex));

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d("FGCArsenalToday", "TaskDetailFragment ===> onDetach");
	}

}
