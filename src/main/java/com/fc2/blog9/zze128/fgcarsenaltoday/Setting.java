/*
 * Reads the app's preference values into fields and holds them for the getters. A caller first
 * runs loadDefaultSetting or loadPackageSetting; both go through loadSetting, which picks the
 * SharedPreferences source, keeps it in prefs and copies every key into its field. saveLastExecVer
 * writes back one value through that same stored prefs, so a load must run before it.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/*
  +++ 仕様 +++
  ・環境設定の読み込みと各種設定値の保持。
 */

public class Setting {

	//--- クラス定数
	final String logTag = "FGCArsenalToday";
	/**
	 * Added to the package name to build the file name used when pkgMode is true;
	 * PreferenceManager's default preferences use a file of that same name, so both load paths
	 * read the same values.
	 */
	final String prefsSuffix = "_preferences";
	
	//--- 各種設定値
	//- private領域
	private SharedPreferences prefs;
	
	//--- 各メンバ変数宣言	
	//- private領域
	private int fastScrollMode = 1;
	/**
	 * These starting values equal the defaults passed in loadSetting, so the getters return the
	 * same values before any load as after loading an empty preferences file.
	 */
	private int weekMarkSize = 2;
	private int naviIcon = 0;
	private boolean navalWeek = false;
	private boolean guideMode = false;
	private boolean listSummary = false;
	private boolean sortMode = false;
	private boolean saveListPosition = true;
	private boolean forceJapanese = false;
	private boolean shortTitle = false;
	private boolean notifyProtect = false;
	private boolean henseiMode = false;
	private int notifyPriority = 0;
	/**
	 * Stored with putInt, unlike the list-style settings, which are kept as strings and parsed on
	 * load.
	 */
	private int lastExecVer = 0;	

	public int getFastScrollMode() {
		return fastScrollMode;
	}

	public boolean isForceJapanese() {
		return forceJapanese;
	}

	public boolean isGuideMode() {
		return guideMode;
	}
	
	public int getLastExecVer() {
		return lastExecVer;
	}

	public boolean isListSummary() {
		return listSummary;
	}

	public boolean isNavalWeek() {
		return navalWeek;
	}

	public int getNaviIcon() {
		return naviIcon;
	}

	public int getNotifyPriority() {
		return notifyPriority;
	}

	public boolean isNotifyProtect() {
		return notifyProtect;
	}

	public boolean isSaveListPosition() {
		return saveListPosition;
	}
	
	public boolean isHenseiMode() {
		return henseiMode;
	}

	public boolean isShortTitle() {
		return shortTitle;
	}

	public boolean isSortMode() {
		return sortMode;
	}
	
	public int getWeekMarkSize() {
		return weekMarkSize;
	}
	
	//--- コンストラクター
	Setting(){
	}
	
	//--- その他メソッド郡
	//- public領域
	public void loadDefaultSetting(Context C){
		// Reads the default preferences in their normal mode, without the multi-process flag.
		this.loadSetting(C, false);
	}
	
	//設定値をimportするメソッド
	public void loadSetting(Context C, boolean pkgMode) {
		Log.d(logTag, "===> loadSetting");
		
		//prefs取得
		if(pkgMode == true){
			// MODE_MULTI_PROCESS asks the system to re-read the file if another process changed
			// it, instead of handing back a cached copy.
			String preferenceName = C.getPackageName() + prefsSuffix;
			this.prefs = C.getSharedPreferences(preferenceName,	Context.MODE_MULTI_PROCESS);
				
		}else{
			this.prefs = PreferenceManager.getDefaultSharedPreferences(C);		
		}
		
		// List-style values are stored as strings and parsed here; with no stored value the
		// default "1" gives 1, while a stored value that is not a number makes parseInt throw
		// NumberFormatException and the load stops with the later fields unchanged.
		this.fastScrollMode = 
				Integer.parseInt(this.prefs.getString("FASTSCROLLMODE", "1"));
		
		this.weekMarkSize = 
				Integer.parseInt(this.prefs.getString("WEEKMARKSIZE", "2"));
		
		this.naviIcon = 
				Integer.parseInt(this.prefs.getString("NAVIICON", "0"));
		
		this.navalWeek =
				this.prefs.getBoolean("NAVALWEEK", false);
		
		this.guideMode =
				this.prefs.getBoolean("GUIDEMODE", false);

		this.listSummary = 
				this.prefs.getBoolean("LISTSUMMARY", false);	
		
		this.sortMode = 
				this.prefs.getBoolean("SORTMODE", false);
		
		this.saveListPosition = 
				this.prefs.getBoolean("SAVELISTPOSITION", true);
		
		this.forceJapanese = 
				this.prefs.getBoolean("FORCEJAPANESE", false);
		
		this.shortTitle = 
				this.prefs.getBoolean("SHORTTITLE", false);
		
		this.notifyProtect = 
				this.prefs.getBoolean("NOTIFYPROTECT", false);
		
		this.henseiMode = 
				this.prefs.getBoolean("HENSEIMODE", false);
		
		// Integer.valueOf gives a boxed Integer that is unboxed into the int field, so the result
		// matches parseInt's.
		this.notifyPriority = 
				Integer.valueOf(this.prefs.getString("NOTIFYPRIORITY", "0"));
		
		this.lastExecVer = 
				this.prefs.getInt("LASTEXECVER", 0);
	
	}
	
	public void loadPackageSetting(Context C){
	
		this.loadSetting(C, true);
	}
	
	public void saveLastExecVer(int lastExecVer){
		
	    Log.d(logTag, "===> saveLastExecVer");
	    
	    // The field is updated as well, so getLastExecVer agrees with the saved value without
	    // another load.
	    this.lastExecVer = lastExecVer;
		// prefs is set only by loadSetting, so calling this before a load throws
		// NullPointerException; commit writes synchronously before it returns.
		SharedPreferences.Editor editor = this.prefs.edit();
	    editor.putInt("LASTEXECVER", this.lastExecVer);
	    editor.commit();

	}
	
}
