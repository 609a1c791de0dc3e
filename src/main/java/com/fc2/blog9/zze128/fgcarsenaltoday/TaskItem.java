/*
 * Holds one list row: name, category code, count and status text, read by TaskListAdapter.getView.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

/*
  +++ 仕様 +++
  ・一つの行データを構成するオブジェクトクラス。
  ・List（ArrayList）の要素となる。
 */

public class TaskItem {

	//--- 各メンバ変数宣言
	//- private領域
	private CharSequence name = "";
	/**
	 * A code of "C" makes TaskListAdapter.isEnabled return false, so that row cannot be clicked.
	 */
	private CharSequence code = "";
	private CharSequence statusText = "";
	/**
	 * Shown as "×" plus this number in the row.
	 */
	private int count = 0;
	
	public CharSequence getName() {
		return name;
	}
	
	public CharSequence getCode() {
		return code;
	}
	
	public int getCount() {
		return count;
	}
	
	public CharSequence getStatusText() {
		return statusText;
	}
	
	public void setName(CharSequence name) {
		this.name = name;
	}
	
	public void setCode(CharSequence code) {
		this.code = code;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public void setStatusText(CharSequence statusText) {
		this.statusText = statusText;
	}

}
