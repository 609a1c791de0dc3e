/*
 * Draws the task rows for TaskListFragment from a list of TaskItem. getView reuses or inflates a
 * row layout, writes the item's texts, and switches the background and which status view shows
 * according to whether the status text contains the completion string. isEnabled marks items with
 * code "C" as disabled, and getView shows a different layout section for those rows.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/*
  +++ 仕様 +++
  ・タスクの1行データを表示するためのアダプタ。
  ・getViewは、リストの各行のレイアウト（レイアウトへの書き込み処理）を担当する。
  ・View型のconvertViewにデータの列をセットする。そしてreturn。
 */

public class TaskListAdapter extends ArrayAdapter<TaskItem> {

	//--- 各メンバ変数宣言
	//- private領域
	private Context context;

	//レイアウトをインフレートするためのオブジェクト
	private LayoutInflater inflater;

	/**
	 * These view fields are overwritten on each getView call and hold only the last row's views,
	 * so they mean nothing outside that call.
	 */
	private TextView nameView;
	private TextView countView;
	private TextView statusView;
	private TextView subNameView;

	//非表示にされているtextビュー（詳細で編集されないようにするため）
	private TextView hiddenStatusView;

	private LinearLayout enabledLayout;
	private LinearLayout disabledLayout;

	//--- コンストラクター
	public TaskListAdapter(Context context, List<TaskItem> objects) {

		// Resource 0 is passed because getView inflates its own layout.
		super(context, 0, objects);
		this.inflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;
	}


	//--- その他メソッド郡
	//- protected領域

	//getViewメソッドをオーバーライド。
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 特定の行(position)のデータを得る
		
		View view = convertView;
		
		//もし再利用可能なviewがなければ、レイアウトリソースから生成
		if(view == null){
			//レイアウトのＸＭＬを指定
			view = inflater.inflate(R.layout.list_todo_activity, null);
		}

		// Items come from the list given to the constructor, so the row at position is that list's
		// element.
		TaskItem item = getItem(position);		
		
		if(item != null) {
			String buf;
			buf = item.getName().toString();
			nameView = (TextView)view.findViewById(R.id.text_list_categoryTitle);
			nameView.setText(buf);
			
			// The name is written to both the title and the sub-title view.
			buf = item.getName().toString();
			subNameView = (TextView)view.findViewById(R.id.text_list_categoryNameSub);
			subNameView.setText(buf);
		
			int number = item.getCount();
			countView = (TextView)view.findViewById(R.id.text_list_charCount);
			// For a count of 3 the view shows "×3".
			countView.setText("×" + String.valueOf(number));
		
			buf = item.getStatusText().toString();
			statusView = (TextView)view.findViewById(R.id.text_list_weekall);
			statusView.setText(buf);
			
			//非表示（daet）のステータスにも同じ設定をしとく
			hiddenStatusView = (TextView)view.findViewById(R.id.textview_status);		
			hiddenStatusView.setText(buf);
			
			// A task counts as done when its status contains the completion string, which
			// TaskListFragment.getStatusText appends only after a date. Both branches set the
			// background and both visibilities, because a recycled view may still hold the other
			// state.
			if(buf.indexOf(context.getString(R.string.text_task_complete)) != -1){
				
				//完了項目の背景変更
				view.setBackgroundResource(R.drawable.listview_bgstyle2);
				statusView.setVisibility(View.GONE);
				
				hiddenStatusView.setVisibility(View.VISIBLE);	

			}else{

				//ディフォルト
				view.setBackgroundResource(R.drawable.listview_bgstyle1);
				statusView.setVisibility(View.VISIBLE);	
				hiddenStatusView.setVisibility(View.GONE);	

			}
			

		}

		// enabledの状態によって単独表示にするか判断
		disabledLayout = (LinearLayout)view.findViewById(R.id.linearlayout_item1);
		enabledLayout = (LinearLayout)view.findViewById(R.id.linearlayout_item2);

		// Disabled rows show linearlayout_item1 and hide linearlayout_item2; enabled rows show the
		// reverse.
		if(isEnabled(position)){
			disabledLayout.setVisibility(View.GONE);
			enabledLayout.setVisibility(View.VISIBLE);

		} else {
			disabledLayout.setVisibility(View.VISIBLE);
			enabledLayout.setVisibility(View.GONE);	

		}

		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false also makes the ListView ignore clicks on that row.
		TaskItem item = getItem(position);

		//カテゴリコードがCであるものは無視（これはカテゴリ名とするが・・・）
		if(item.getCode().toString().equals("C")){
			return false;
		}else{
			return true;
		}

	}

}
