/*
 * Shows the task list and its clear actions inside TaskBaseActivity. onCreateView creates the
 * items list and the adapter, then fillAdapter loads a fresh TaskData and adds one TaskItem per
 * task in index order, so a row's position equals its task index. A click opens
 * TaskDetailTabActivity with that index; onActivityResult reloads the stored status and refreshes
 * just that row. The clear menu items reset the statuses of one or two categories, save them, and
 * rebuild every row.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/*
  +++ 概要 +++
  ・リストビューのフラグメントクラス。
  ・List型のデータを扱う（参照）。
  ・データをセットし終えたらadapterをセットする。
  ・各行のデータをadapterが担当する。
 */

public class TaskListFragment extends Fragment {

	//--- 宣言
	private TaskBaseActivity hostActivity;
	private ListView listView;
	private TaskListAdapter adapter;
	private View rootView;

	/**
	 * The same list object backs the adapter, so the adapter's add and clear change it and
	 * items.get(position) matches the row that was clicked.
	 */
	private ArrayList<TaskItem> items;

	/**
	 * Replaced by a new instance on each fillAdapter call; onActivityResult reloads that current
	 * instance.
	 */
	TaskData taskData;

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);
		Log.d("FGCArsenalToday", "*** TaskListFragment onAttach ***");

		// The cast fails with ClassCastException unless the host is a TaskBaseActivity.
		hostActivity = (TaskBaseActivity)context;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Log.d("FGCArsenalToday", "===> TaskListFragment#onOptionsItemSelected *** ");
		// Handle item selection
		switch (item.getItemId()) {

			case android.R.id.home:
				Log.d("FGCArsenalToday", "===> ホームが押された *** ");

				//アクティビティを閉じる
				getActivity().finish();

				return true;

		case R.id.menu_clearW:
			Log.d("FGCArsenalToday", "===> menuWeeklyClear *** ");

			// Clears the "W" and "M" categories; each call saves and rebuilds the list on its own.
			clearEntriesOfType(1, taskData);
			clearEntriesOfType(2, taskData);

			Toast.makeText(getActivity(), getString(R.string.toast_message4), Toast.LENGTH_LONG).show();
			return true;

		case R.id.menu_clearM:
			Log.d("FGCArsenalToday", "===> menuWeeklyClear *** ");

			clearEntriesOfType(2, taskData);
			Toast.makeText(getActivity(), getString(R.string.toast_message3), Toast.LENGTH_LONG).show();
			return true;		

		case 2131296536:
			Log.d("FGCArsenalToday", "===> menuWeeklyClear *** ");

			// Clears only the "W" category.
			clearEntriesOfType(1, taskData);
			Toast.makeText(getActivity(), getString(2131689704), Toast.LENGTH_LONG).show();
			return true;

		default:
			return false;
		}

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		// リストがクリックされた時に呼び出されるメソッド
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// クリックされたアイテムを取得
			TaskItem item = items.get(position);

			Log.d("FGCArsenalToday", "行ポジション=" + position + ":");

			//タスク画像情報をインテントに登録
			Intent intent = new Intent(TaskListFragment.this.getActivity(), TaskDetailTabActivity.class);
			// The position can be used as the task index because fillAdapter adds rows in index
			// order.
			intent.putExtra("TASK_IDX", position);
			intent.putExtra("TASK_NAME", item.getName());

			// 3242 is the request code onActivityResult checks for.
			TaskListFragment.this.startActivityForResult(intent, 3242);
		}
	};

	//指定種別（0:D 1:W 2:M）のタスクの状態をクリアして保存し、リストを作り直す
	private void clearEntriesOfType(int type, TaskData taskData){

		// For a type other than 0, 1 or 2 the key stays "", and the loop below clears only entries
		// whose category equals "".
		String key = "";
		switch (type) {
			case 0:
				key = "D";
				break;

			case 1:
				key = "W";
				break;

			case 2:
				key = "M";
				break;

		}

		for(int i = 0; i < taskData.getSize(); i++){
			if(taskData.getCategory(i).equals(key)){
				taskData.setStatus(i, null);
			}
		}

		//TaskData内部ストレージから削除
		taskData.saveStatus(getActivity());

		//内部バッファから削除
		adapter.clear();

		//リストビュー項目のセット
		this.fillAdapter(adapter);

		//リストビューに反映
		adapter.notifyDataSetChanged();

	}

	/**
	 * Not done gives the not-done text followed by the task's hint; done gives the date plus the
	 * completion text, for example "3/5" plus R.string.text_task_complete, which the adapter looks
	 * for.
	 */
	private String getStatusText(int taskNumber){

		//カテゴリーIDのステータス（日付）カラム
		String wk = taskData.getStatus(taskNumber);
		String result;

		if(wk.equals("")){
			//未達成
			result = getString(R.string.text_task_no) + taskData.getHint(taskNumber);

		}else{
			//達成
			result = wk + getString(R.string.text_task_complete);

		}

		return result;

	}

	private void fillAdapter(TaskListAdapter adapter){

		Log.d("FGCArsenalToday", "*** taskItemset ***");

		//内部ストレージ（保存用）からリンクリストバッファ（作業用）にデータをセットする
		taskData = new TaskData();
		// Fills the new TaskData from saved storage before any rows are built.
		taskData.loadStatus(getActivity());

		//タスク数（26件）分
		for(int i = 0; i < taskData.getSize(); i++) {

			TaskItem item = new TaskItem();
			item.setName(taskData.getTitle(i));
			item.setCode(taskData.getCategory(i));
			item.setCount(taskData.getCount(i));

			item.setStatusText(getStatusText(i));
			adapter.add(item);
		}

		Log.d("FGCArsenalToday", "*** taskItemset 終了***");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Log.d("FGCArsenalToday", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
		// 戻って来た時にこのメソッドが呼び出されます。
		if (requestCode == 3242 && data != null) {
			// A missing index gives -1, and the method returns without changing anything.
			int task_idx = data.getIntExtra("TASK_IDX", -1);
			Log.d("FGCArsenalToday", "task_idx=" + task_idx);

			if(task_idx < 0) return;

			//ストレージからデータを読み直す
			taskData.loadStatus(getActivity());
			// Only the returned row's status text changes; the other rows keep their items.
			TaskItem item = items.get(task_idx);

			item.setStatusText(getStatusText(task_idx));
			items.set(task_idx, item);

			//画面に更新を適用
			adapter.notifyDataSetChanged();

		}

	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Log.d("FGCArsenalToday", "TaskListFragment onCreateOptionsMenu");

		inflater.inflate(R.menu.menu_tasklistmain, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("FGCArsenalToday", "TaskListFragment onCreateView");
		//onCreateOptionsMenu()を有効化
		setHasOptionsMenu(true);

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_tasklistmain, container, false);

		//タイトルバー（ツールバー）をセット
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		// The toolbar belongs to the host activity's layout, so it is looked up there rather than
		// in rootView.
		Toolbar toolbar = (Toolbar) hostActivity
				.findViewById(R.id.toolbar_base);
		activity.setSupportActionBar(toolbar);

		//ActionBarを設定
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toolbar.setTitle(R.string.text_mainmenu1);

		// A new list on each view creation, so the rows are never added twice to old data.
		items = new ArrayList<TaskItem>();

		//Fragmentとアダプタを接続
		adapter = new TaskListAdapter(getActivity(), items);

		//内部バッファにデータをセット
		fillAdapter(adapter);

		listView = (ListView)rootView.findViewById(android.R.id.list);

		//アダプタをリストビューにセット
		listView.setAdapter(adapter);

		//リスト行クリックすると用のリスナ
		listView.setOnItemClickListener(itemClickListener);

		return rootView;

	}

}
