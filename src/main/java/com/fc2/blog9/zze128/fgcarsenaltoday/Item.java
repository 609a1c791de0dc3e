/*
 * Mutable value holder for one list row, filled through setters and read by FgcTodayListAdapter to
 * set text, colors and background. The constructor sets the text fields other than detail to empty
 * strings, so detail stays null until setDetail is called. The int fields start at 0, which the
 * adapter reads as not favorite, normal rank, no highlight and, unless the code matches its list,
 * no bar color.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

public class Item {

	private CharSequence name;

	private CharSequence subtitle;

	private CharSequence detail;

	private CharSequence note;

	private int typeCode;

	/**
	 * The adapter compares this with String literals, so it should hold a String for those matches
	 * to succeed.
	 */
	private CharSequence code;

	private int favorite;

	private int rank;

	private int level;

	private int highlight;

	private CharSequence extra;

	public Item() {
		name = "";
		subtitle = "";
		note = "";
		typeCode = 0;
		highlight = 0;
		code = "";
		extra = "";
	}

	/* ゲッター */
	public CharSequence getNote() {
		return note;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public CharSequence getCode() {
		return code;
	}

	public CharSequence getName() {
		return name;
	}

	public int getFavorite() {
		return favorite;
	}

	public CharSequence getSubtitle() {
		return subtitle;
	}

	public int getHighlight() {
		return highlight;
	}

	public CharSequence getDetail() {
		return detail;
	}

	public CharSequence getExtra() { return extra; }

	public int getLevel() { return level; }

	public int getRank() { return rank; }

	/* セッター */
	public void setNote(CharSequence argNote) {
		note = argNote;
	}

	public void setTypeCode(int argTypeCode) { typeCode = argTypeCode; }

	public void setCode(CharSequence argCode) { code = argCode; }

	public void setName(CharSequence argName) { name = argName; }

	public void setFavorite(int argFavorite) { favorite = argFavorite; }

	public void setSubtitle(CharSequence argSubtitle) { subtitle = argSubtitle; }

	public void setHighlight(int argHighlight) { highlight = argHighlight; }

	public void setDetail(CharSequence argDetail) { detail = argDetail; }

	public void setExtra(CharSequence argExtra) { extra = argExtra; }

	public void setLevel(int argLevel) { level = argLevel; }

	public void setRank(int argRank) { rank = argRank; }
}
