/*
 * Keeps a fixed list of 26 task entries in parallel arrays that share one index, plus a map of
 * status strings keyed by task code. The constructor sizes every array from taskCount and then
 * fills it through initTasks, so a given index names the same entry in codes, titles, categories,
 * counts, hints and details. Callers read entries by index through the getters. They read or write
 * statuses either by index, which is first turned into the row's code, or by code directly.
 * Statuses stay in memory until saveStatus writes the map as JSON to shared preferences.
 * loadStatus replaces the map from that JSON, and loadDetailPrefs copies a second stored array
 * into it by position.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

/**
 * Rows with category "C" and an empty code act as section headers named Weekly, Monthly and
 * Others. The rows after each header carry the matching category letter: W, M or O.
 */
public class TaskData {
	private String[] codes;
	private String[] titles;
	private String[] categories;
	private int[] counts;
	private String[] hints;
	private String[] details;
	/**
	 * Keyed by task code rather than index, so a status stays with its code even if rows change
	 * position. loadStatus may swap in a whole new deserialised map in place of this one.
	 */
	private HashMap<String,String> statuses;
	/**
	 * saveStatus and loadStatus both use this preferences file name and the key below it. Renaming
	 * either one stops earlier saved statuses from being found.
	 */
	final String statusPrefName = "TASKSTATUS";
	final String taskKey = "TASK";
	/**
	 * Must equal the number of rows initTasks fills, indices 0 to 25. A larger value leaves
	 * trailing nulls in the arrays, and a smaller one makes initTasks throw
	 * ArrayIndexOutOfBoundsException.
	 */
	final int taskCount=26;

	/**
	 * The arrays are allocated before initTasks runs because it writes into them by index.
	 * statuses starts empty until loadStatus or loadDetailPrefs fills it.
	 */
	TaskData(){
		codes = new String[taskCount];
		titles = new String[taskCount];
		categories = new String[taskCount];
		counts = new int[taskCount];
		hints = new String[taskCount];
		details = new String[taskCount];
		statuses = new HashMap<String,String>();
		initTasks();
	}
	
	/**
	 * Each row assigns all six arrays at the same index, so the arrays stay aligned. Running this
	 * again rewrites the same values and leaves statuses untouched.
	 */
	public void initTasks(){

		// Header row with count 0 and empty texts. Its empty code makes putStatus refuse any
		// status for it.
		codes[0]="";            titles[0]="Weekly";   categories[0]="C"; counts[0]=0; hints[0]="";     details[0]="";
		
		// Each details string is an HTML fragment of bold headings and <br /> breaks. Steps are
		// tagged D, W, M or Q, separated by a down-arrow line, and followed by a completion block.
		// Hints hold a short arrow-joined chain of earlier task names, or are empty.
		codes[1]="Bw5";            titles[1]="海上護衛戦";                                  	categories[1]="W"; counts[1]=1; hints[1]="い号";
		details[1]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※どこでも一勝で達成<br />↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
				" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />↓<br />"+
				"<b>【D 敵補給艦を3隻撃沈せよ！】</b><br />"+
				" 艦隊を出撃させ、敵補給艦を捕捉、これを撃滅せよ！<br />↓<br />"+
				"<b>【W い号作戦】</b><br />"+
				" 有力な母艦航空隊で1週間の全力出撃を行い、可能な限り多くの敵空母を撃滅せよ！<br />"+
				" ※敵空母（軽空母でも可）20隻撃沈で達成（現状、こちらの艦隊に空母系が含まれていなくても達成可能）<br />↓<br />"+
				"<b>【W 海上護衛戦】</b><br />"+
				" 有力な対潜能力を持つ海上護衛隊によって、可能な限り多くの敵潜水艦を撃滅せよ！<br />"+
				" ※潜水艦15隻撃沈で達成<br />↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"NEXT:敵北方艦隊主力を撃滅せよ！<br />"+
				"NEXT:敵東方艦隊を撃滅せよ！<br />";
		
		// This text repeats the whole chain of earlier steps instead of pointing to another entry,
		// so each string stands alone. A change to the wording of a shared step must be made in
		// every entry that repeats it.
		codes[2]="Bw7";          titles[2]="敵北方艦隊主力を撃滅せよ！";        	categories[2]="W"; counts[2]=3; hints[2]="い号→海上護衛";
		details[2]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※どこでも一勝で達成<br />↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
				" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />↓<br />"+
				"<b>【D 敵補給艦を3隻撃沈せよ！】</b><br />"+
				" 艦隊を出撃させ、敵補給艦を捕捉、これを撃滅せよ！<br />↓<br />"+
				"<b>【W い号作戦】</b><br />"+
				" 有力な母艦航空隊で1週間の全力出撃を行い、可能な限り多くの敵空母を撃滅せよ！<br />"+
				" ※敵空母（軽空母でも可）20隻撃沈で達成（現状、こちらの艦隊に空母系が含まれていなくても達成可能）<br />↓<br />"+
				"<b>【W 海上護衛戦】</b><br />"+
				" 有力な対潜能力を持つ海上護衛隊によって、可能な限り多くの敵潜水艦を撃滅せよ！<br />"+
				" ※潜水艦15隻撃沈で達成<br />↓<br />"+
				"<b>【W 敵北方艦隊主力を撃滅せよ！】</b><br />"+
				" 北方海域の深部に出撃し、敵北方艦隊の主力艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※アルフォンシーノ方面（3-3） or 北方海域全域（3-4）or 北方AL海域（3-5）のボス艦隊に5回勝利で達成<br />↓<br />"+
				"<b>【達成】</b><br />";

		codes[3]="Bw9";        	 titles[3]="南方海域珊瑚諸島沖の制空権を握れ！";	    		   			categories[3]="W"; counts[3]=2; hints[3]="い号→海上護衛→東方→東方中枢";
		details[3]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※どこでも一勝で達成<br />↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
				" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />↓<br />"+
				"<b>【D 敵補給艦を3隻撃沈せよ！】</b><br />"+
				" 艦隊を出撃させ、敵補給艦を捕捉、これを撃滅せよ！<br />↓<br />"+
				"<b>【W い号作戦】</b><br />"+
				" 有力な母艦航空隊で1週間の全力出撃を行い、可能な限り多くの敵空母を撃滅せよ！<br />"+
				" ※敵空母（軽空母でも可）20隻撃沈で達成（現状、こちらの艦隊に空母系が含まれていなくても達成可能）<br />↓<br />"+
				"<b>【W 海上護衛戦】</b><br />"+
				" 有力な対潜能力を持つ海上護衛隊によって、可能な限り多くの敵潜水艦を撃滅せよ！<br />"+
				" ※潜水艦15隻撃沈で達成<br />↓<br />"+
				"<b>【W 敵東方艦隊を撃滅せよ！】</b><br />"+
				" 西方海域に出撃し、敵東方艦隊の主力を捕捉、これを撃滅せよ！<br />"+
				" ※西方海域（4-1～4-5）のボス艦隊に12回勝利で達成<br />↓<br />"+
				"<b>【W 敵東方中枢艦隊を撃破せよ！】</b><br />"+
				" 西方海域カスガダマ島沖に出撃し、敵東方中枢艦隊を捕捉、これを撃破せよ！<br />"+
				" ※カスガダマ島沖（4-4）のボス艦隊に1回勝利で達成<br />↓<br />"+
				"<b>【W 南方海域珊瑚諸島沖の制空権を握れ！】</b><br />"+
				" 南方海域珊瑚諸島沖に出撃し、敵機動部隊本体を撃滅、これに完全勝利せよ！<br />"+
				" ※珊瑚諸島沖海戦(5-2)のボス艦隊に2回S勝利で達成<br />↓<br />"+
				"<b>【達成】</b><br />";
				
		codes[4]="Bw10";         titles[4]="海上輸送路の安全確保に努めよ！";	       	    	categories[4]="W"; counts[4]=3; hints[4]="あ号→ろ号";
		details[4]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
						" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
						" ※どこでも一勝で達成<br />↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
						" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
						" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />↓<br />"+
				"<b>【W あ号作戦】</b><br />"+
						" 1週間の全力出撃を行い、可能な限り多くの敵艦隊を捕捉、これを迎撃せよ！<br />"+
						" ※出撃36回・S勝利6回・ボス到達24回・ボス戦勝利12回の全条件を満たすことで達成<br />↓<br />"+
				"<b>【W ろ号作戦】</b><br />"+
						" 1週間の全力出撃を行い、敵輸送船団を捕捉・撃滅、敵の補給路を寸断せよ！<br />"+
						" ※補給艦50隻撃沈で達成<br />↓<br />"+
				"<b>【W 海上輸送路の安全確保に努めよ！】</b><br />"+
						" 鎮守府正面の対潜哨戒を反復実施し、安全な海上輸送路を確保せよ！<br />"+
						" ※「敵通商破壊主力艦隊」（1-5ボス戦）に3回A勝利以上で達成<br />↓<br />"+
				"<b>【達成】</b><br />";
				
		codes[5]="C4";          titles[5]="大規模演習";                                   	categories[5]="W"; counts[5]=1; hints[5]="「演習」で練度向上！";
		details[5]=
				"<b>【D 「演習」で練度向上！】</b><br />"+
						"本日中に他の司令官の艦隊に対して3回「演習」を挑もう！<br />↓<br />"+
				"<b>【W 大規模演習】</b><br />"+
						"今週中に「演習」で他の提督の艦隊に対して20回「勝利」しよう！<br />↓<br />"+
				"<b>【達成】</b><br />";
				
		codes[6]="D11";           titles[6]="南方への鼠輸送を継続実施せよ!（遠征）";			    categories[6]="W"; counts[6]=1; hints[6]="南方への輸送作戦を成功させよ！";
		details[6]=
				"<b>【W 南方への輸送作戦を成功させよ！】</b><br />"+
						"激戦海域である南方海域への「東京急行」系遠征を敢行、これを成功させよ！<br />"+
						"※遠征の「東京急行」または「東京急行(弐)」成功で達成<br />↓<br />"+
				"<b>【W 南方への鼠輸送を継続実施せよ!】</b><br />"+
						"今週中に「東京急行」系遠征を継続的に実施、同種作戦を7回成功させよう!<br />"+
							"※遠征の「東京急行」または「東京急行(弐)」を6回（「南方への輸送作戦を成功させよ！」と合わせて計7回）成功で達成<br />↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />";

		codes[7]="F34";           titles[7]="対空機銃量産（工廠）";			    						categories[7]="W"; counts[7]=1; hints[7]="装備の改修強化";
		details[7]=
				"<b>【D 装備の改修強化】</b><br />"+
						"「改修工廠」で「装備」の改修強化に努めます。<br />"+
						"※改修工廠1回実施で達成、失敗でも達成可<br />↓<br />"+
				"<b>【W 対空機銃量産】</b><br />"+
						"「機銃」系装備を量産し、工廠で6個破棄！「装備改修」強化をサポートせよ！<br />"+
						"※機銃系装備を6個廃棄（まとめて可）で達成。開発したものでなくても可<br />↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />";
				
		
		// Second header row. The monthly rows follow at indices 9 to 14 with category M.
		codes[8]="";           titles[8]="Monthly";                                   	categories[8]="C"; counts[8]=0; hints[8]="";           details[8]="";
		codes[9]="Bm3";        titles[9]="「水雷戦隊」南西へ！";     	     categories[9]="M"; counts[9]=3; hints[9]="あ号→ろ号";
		details[9]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※どこでも一勝で達成<br />↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
				" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />↓<br />"+
				"<b>【W あ号作戦】</b><br />"+
				" 1週間の全力出撃を行い、可能な限り多くの敵艦隊を捕捉、これを迎撃せよ！<br />"+
				" ※出撃36回・S勝利6回・ボス到達24回・ボス戦勝利12回の全条件を満たすことで達成<br />↓<br />"+
				"<b>【W ろ号作戦】</b><br />"+
				" 1週間の全力出撃を行い、敵輸送船団を捕捉・撃滅、敵の補給路を寸断せよ！<br />"+
				" ※補給艦50隻撃沈で達成<br />↓<br />"+
				"<b>【M 「水雷戦隊」南西へ！】</b><br />"+
				" 軽巡旗艦の水雷戦隊(軽巡最大3隻他駆逐艦)を急派、南西諸島防衛線で敵を撃滅せよ！<br />"+
				" ※「敵機動部隊」（1-4ボス戦）にS勝利で達成　軽巡1～3隻（旗艦含）＋駆逐1隻以上、それ以外の艦種は不可。<br />↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"				
				;
				
		
		codes[10]="Bm4";        titles[10]="「水上打撃部隊」南方へ！";	       			categories[10]="M"; counts[10]=4; hints[10]="戦艦を主力とした水上打撃部隊を編成せよ！（単発）";
		details[10]=
				"<b>【M 「水上打撃部隊」南方へ！】</b><br />"+
				"戦艦3隻軽巡1隻他を基幹とした水上打撃部隊で南方海域へ進出、敵艦隊を撃滅せよ！<br />"+
				"※「敵前線司令艦隊」（5-1ボス戦）にS勝利で達成<br />"+
				"低速戦艦3隻+軽巡1隻+他に艦がいてもOK<br />"+
				"ここでの戦艦は編成任務と同様に低速戦艦に限られる。<br />"+
				"航空戦艦でもよい。過不足なく3隻であること。<br />"+
				"高速戦艦は戦艦枠ではなく自由枠扱いとなることに注意。<br />↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />";
		
		codes[11]="Bm5";         titles[11]="海上護衛強化月間";			categories[11]="M"; counts[11]=3; hints[11]="「第五戦隊」出撃せよ！";
		details[11]=
				"<b>【M 「第五戦隊」出撃せよ！】</b><br />"+
				" 「第五戦隊」は沖ノ島沖の戦闘哨戒を実施、敵艦隊主力を捕捉、これを撃滅せよ！<br />"+
				" ※「敵主力艦隊」（2-5ボス戦）にS勝利で達成　「第五戦隊」の3隻（「妙高」「那智」「羽黒」）+他に艦がいてもOK<br />↓<br />"+
				"<b>【M 海上護衛強化月間】</b><br />"+
				"鎮守府正面海域の対潜哨戒を強化し、敵潜水艦を制圧、安全な海上輸送体制を確立せよ！<br />"+
				"※「敵通商破壊主力艦隊」（1-5ボス戦）に10回A勝利以上で達成<br />↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />";
				
		codes[12]="Bm6";        titles[12]="「空母機動部隊」西へ！";	       	    	categories[12]="M"; counts[12]=2; hints[12]="あ号→ろ号";
		details[12]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※どこでも一勝で達成<br />↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
				" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />↓<br />"+
				"<b>【W あ号作戦】</b><br />"+
				" 1週間の全力出撃を行い、可能な限り多くの敵艦隊を捕捉、これを迎撃せよ！<br />"+
				" ※出撃36回・S勝利6回・ボス到達24回・ボス戦勝利12回の全条件を満たすことで達成<br />↓<br />"+
				"<b>【W ろ号作戦】</b><br />"+
				" 1週間の全力出撃を行い、敵輸送船団を捕捉・撃滅、敵の補給路を寸断せよ！<br />"+
				" ※補給艦50隻撃沈で達成<br />↓<br />"+
				"<b>【M 「空母機動部隊」西へ！】</b><br />"+
				" 航空母艦2隻(随伴駆逐艦2隻)を基幹とする空母機動部隊で、カレー洋の敵艦隊を撃滅せよ！<br />"+
				" ※「東方主力艦隊」（4-2ボス戦）にS勝利で達成　空母2隻+駆逐2隻+他に艦がいてもOK　空母は正規空母・軽空母・装甲空母いずれでも可、水上機母艦不可<br />↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"NEXT:「水上反撃部隊」突入せよ！<br />"
				;
		
		codes[13]="Bm7";        titles[13]="「水上反撃部隊」突入せよ！";	       			categories[13]="M"; counts[13]=2; hints[13]="あ号→ろ号→「空母機動部隊」西へ！";
		details[13]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※どこでも一勝で達成<br />↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
				" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />↓<br />"+
				"<b>【W あ号作戦】</b><br />"+
				" 1週間の全力出撃を行い、可能な限り多くの敵艦隊を捕捉、これを迎撃せよ！<br />"+
				" ※出撃36回・S勝利6回・ボス到達24回・ボス戦勝利12回の全条件を満たすことで達成<br />↓<br />"+
				"<b>【W ろ号作戦】</b><br />"+
				" 1週間の全力出撃を行い、敵輸送船団を捕捉・撃滅、敵の補給路を寸断せよ！<br />"+
				" ※補給艦50隻撃沈で達成<br />↓<br />"+
				"<b>【M 「空母機動部隊」西へ！】</b><br />"+
				" 航空母艦2隻(随伴駆逐艦2隻)を基幹とする空母機動部隊で、カレー洋の敵艦隊を撃滅せよ！<br />"+
				" ※「東方主力艦隊」（4-2ボス戦）にS勝利で達成　空母2隻+駆逐2隻+他に艦がいてもOK　空母は正規空母・軽空母・装甲空母いずれでも可、水上機母艦不可<br />↓<br />"+
				"<b>【M 「水上反撃部隊」突入せよ！】</b><br />"+
				" 駆逐艦を旗艦とした重巡1隻(航巡不可)軽巡1隻駆逐艦4隻からなる水上挺身部隊、沖ノ島沖に突入せよ！<br />"+
				" ※「敵主力艦隊」（2-5ボス戦）にS勝利で達成　尚、「霞」「足柄」を編成に含める必要は無い<br />↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"
				;

		codes[14]="Bm8";                  titles[14]="兵站線確保！海上警備を強化実施せよ！";	categories[14]="M"; counts[14]=2; hints[14]="精鋭艦隊演習";
		details[14]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
						" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
						" ※どこでも一勝で達成<br />"+
						"↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
						" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
						" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />"+
						"↓<br />"+
				"<b>【M 精鋭艦隊演習】</b><br />"+
						" 同日中に「演習」で7回以上「勝利」をおさめ、我が精鋭艦隊の練度を示そう！<br />"+
						" ※1日(5時～翌5時)のうちに勝利7回で達成<br />"+
						"↓<br />"+
				"<b>【M 兵站線確保！海上警備を強化実施せよ！】</b><br />"+
						" 海上警備任務：軽空母または軽巡級1隻、駆逐艦または海防艦を計3隻以上配備した海上護衛艦隊で、南西諸島沖警備、海上護衛作戦、南1号作戦、南西諸島哨戒を実施、各作戦海域の敵を撃滅せよ！<br />"+
						" ※1-2、1-3、1-4、2-1のボスマスを各1回S勝利で達成<br />"+
						" ※(軽空母/軽巡級)1隻+(駆逐/海防)3隻+自由枠2隻<br />"+
						" (※軽巡級は軽巡・雷巡・練巡いずれでも可)<br />"+
						"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"";
				
		
		// Third header row. Indices 16 to 25 use category O, and each of their details strings
		// ends with a note marking it as a three-month task.
		codes[15]="";           		titles[15]="Others";                                   	categories[15]="C"; counts[15]=0; hints[15]="";           details[15]="";
		
		codes[16]="Bq1";                 titles[16]="沖ノ島海域迎撃戦";	       	    			categories[16]="O"; counts[16]=5; hints[16]="あ号→ろ号→「空母機動部隊」西へ！";
		details[16]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※どこでも一勝で達成<br />"+
				"↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
				" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />"+
				"↓<br />"+
				"<b>【W あ号作戦】</b><br />"+
				" 1週間の全力出撃を行い、可能な限り多くの敵艦隊を捕捉、これを迎撃せよ！<br />"+
				" ※出撃36回・S勝利6回・ボス到達24回・ボス戦勝利12回の全条件を満たすことで達成<br />"+
				"↓<br />"+
				"<b>【W ろ号作戦】</b><br />"+
				" 1週間の全力出撃を行い、敵輸送船団を捕捉・撃滅、敵の補給路を寸断せよ！<br />"+
				" ※補給艦50隻撃沈で達成<br />"+
				"↓<br />"+
				"<b>【M 「空母機動部隊」西へ！】</b><br />"+
				" 航空母艦2隻(随伴駆逐艦2隻)を基幹とする空母機動部隊で、カレー洋の敵艦隊を撃滅せよ！<br />"+
				" ※「東方主力艦隊」（4-2ボス戦）にS勝利で達成　空母2隻+駆逐2隻+他に艦がいてもOK　空母は正規空母・軽空母・装甲空母いずれでも可、水上機母艦不可<br />"+
				"↓<br />"+
				"<b>【Q 沖ノ島海域迎撃戦】</b><br />"+
				" 有力な艦隊を沖ノ島海域前面に反復投入、侵攻する敵機動部隊を迎撃、これを撃滅せよ！<br />"+
				" ※「敵侵攻中核艦隊」(2-4ボス)に2回S勝利で達成<br />"+
				"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"※三か月(季節)単位の任務<br />"+
				"<br />"
				;
				
		codes[17]="F35";                 titles[17]="「熟練搭乗員」養成（工廠）";	       	    	categories[17]="O"; counts[17]=4; hints[17]="";
		details[17]=
				"<b>【Q 「熟練搭乗員」養成】</b><br />"+
				" 勲章x2消費:「鳳翔」秘書艦に練度max及び改修max「九六式艦戦」を搭載、熟練搭乗員を養成せよ！（任務達成後、部隊は消滅します）<br />"+
				" ※★maxかつ熟練度>>の九六式艦戦を1機用意する(練度maxと熟練度maxをそれぞれ1機ずつではない)。<br />"+
				"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"※三か月(季節)単位の任務<br />"+
				"<br />"
				;
		
		codes[18]="Bq2";                 titles[18]="戦果拡張任務！「Z作戦」前段作戦";    				     categories[18]="O"; counts[18]=4; hints[18]="い号";
		details[18]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※どこでも一勝で達成<br />"+
				"↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
				" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />"+
				"↓<br />"+
				"<b>【D 敵補給艦を3隻撃沈せよ！】</b><br />"+
				" 艦隊を出撃させ、敵補給艦を捕捉、これを撃滅せよ！<br />"+
				"↓<br />"+
				"<b>【W い号作戦】</b><br />"+
				" 有力な母艦航空隊で1週間の全力出撃を行い、可能な限り多くの敵空母を撃滅せよ！<br />"+
				" ※敵空母（軽空母でも可）20隻撃沈で達成（現状、こちらの艦隊に空母系が含まれていなくても達成可能）<br />"+
				"↓<br />"+
				"<b>【Q 戦果拡張任務！「Z作戦」前段作戦】</b><br />"+
				" 戦果拡張作戦:我が第一艦隊に精鋭艦艇を集中配備、同精鋭艦隊を以て、南西諸島の沖ノ島海域、中部海域哨戒線、グアノ環礁沖の敵艦隊を撃破、中部北海域ピーコック島の敵戦力を破砕殲滅せよ！<br />"+
				" ※「敵侵攻中核艦隊」(2-4ボス戦)及び「敵回航中空母」(6-1ボス戦)、「留守泊地旗艦艦隊」(6-3ボス戦)を各1回ずつA勝利以上と、「離島守備隊」(6-4ボス戦)をS勝利で達成<br />"+
				"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"※三か月(季節)単位の任務<br />"+
				"<br />"
            ;
		
		codes[19]="Bq4";      		   titles[19]="前線の航空偵察を実施せよ！";		    	categories[19]="O"; counts[19]=4; hints[19]="強行輸送艦隊、抜錨！";
		details[19]=
				"<b>【Q 強行輸送艦隊、抜錨！】</b><br />"+
				" 航路護衛任務：航空戦艦(または補給艦でも可)2隻を中核とした艦隊で、鎮守府近海航路における輸送船団護衛作戦を実施。同輸送作戦を2回成功させよ！<br />"+
				" ※1-6を2回クリア(ゴール地点へ到達)で達成<br />"+
				"※(航戦or補給艦)2+自由枠4<br />"+
				"↓<br />"+
				"<b>【Q 前線の航空偵察を実施せよ！】</b><br />"+
				" 偵察任務：水上機母艦1隻と軽巡2隻を中核とした偵察艦隊を、中部海域グアノ環礁沖海域に展開、航空偵察作戦「K作戦」を反復実施せよ！さらに同方面の敵艦隊を捕捉、敵戦力の撃破に務めよ！<br />"+
				" ※「留守泊地旗艦艦隊」(6-3ボス戦)に2回A勝利以上で達成<br />"+
				" ※水母1隻・軽巡2隻+自由枠3<br />"+
				"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"※三か月(季節)単位の任務<br />"+
				"<br />"
				;
		
		codes[20]="Bq7";                 titles[20]="新編成「三川艦隊」、鉄底海峡に突入せよ！";	categories[20]="O"; counts[20]=5; hints[20]="";
		details[20]=
				"<b>【Q 新編成「三川艦隊」、鉄底海峡に突入せよ！】</b><br />"+
				" 鉄底海峡戦果拡張：「鳥海」「青葉」「衣笠」「加古」「古鷹」「天龍」「夕張」の中から4隻を含む突入艦隊を編成。南方海域前面及びサブ島沖海域、サーモン海域に突入、敵艦隊を撃滅せよ！<br />"+
				" ※5-1、5-3、5-4のボス戦を各1回S勝利で達成<br />"+
				" ※「鳥海」「青葉」「衣笠」「加古」「古鷹」「天龍」「夕張」の中から4隻+自由枠2隻<br />"+
				" ※1海域S勝利で50%表示、2海域S勝利で80%表示、3海域S勝利で達成表示となる<br />"+
				"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"※三か月(季節)単位の任務<br />"+
				"<br />"
				;
		
		codes[21]="Bq11";                 titles[21]="戦果拡張任務！「Z作戦」後段作戦";		     	 			categories[21]="O"; counts[21]=2; hints[21]="戦果拡張任務！「Z作戦」前段作戦";
		details[21]=
				"<b>【D 敵艦隊を撃破せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※どこでも一勝で達成<br />"+
				"↓<br />"+
				"<b>【D 敵艦隊主力を撃滅せよ！】</b><br />"+
				" 艦隊を出撃させ、敵艦隊「主力」を捕捉！これを撃滅せよ！<br />"+
				" ※現状、どこでも一戦するだけで達成。敗北でもよい<br />"+
				"↓<br />"+
				"<b>【D 敵補給艦を3隻撃沈せよ！】</b><br />"+
				" 艦隊を出撃させ、敵補給艦を捕捉、これを撃滅せよ！<br />"+
				"↓<br />"+
				"<b>【W い号作戦】</b><br />"+
				" 有力な母艦航空隊で1週間の全力出撃を行い、可能な限り多くの敵空母を撃滅せよ！<br />"+
				" ※敵空母（軽空母でも可）20隻撃沈で達成（現状、こちらの艦隊に空母系が含まれていなくても達成可能）<br />"+
				"↓<br />"+
				"<b>【Q 戦果拡張任務！「Z作戦」前段作戦】</b><br />"+
				" 戦果拡張作戦:我が第一艦隊に精鋭艦艇を集中配備、同精鋭艦隊を以て、南西諸島の沖ノ島海域、中部海域哨戒線、グアノ環礁沖の敵艦隊を撃破、中部北海域ピーコック島の敵戦力を破砕殲滅せよ！<br />"+
				" ※「敵侵攻中核艦隊」(2-4ボス戦)及び「敵回航中空母」(6-1ボス戦)、「留守泊地旗艦艦隊」(6-3ボス戦)を各1回ずつA勝利以上と、「離島守備隊」(6-4ボス戦)をS勝利で達成<br />"+
				"↓<br />"+
				"<b>【Q 戦果拡張任務！「Z作戦」後段作戦】</b><br />"+
				" 戦果拡張作戦：我が第一艦隊に精鋭艦艇を集中配備、同精鋭艦隊を以て、南西海域タウイタウイ泊地沖、南方海域サーモン海域北方、中部海域MS諸島沖及びKW環礁沖海域の敵艦隊を捕捉、これを撃滅せよ！<br />"+
				" ※7-2-2、5-5、6-2、6-5を各1回S勝利で達成<br />"+
				"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"※三か月(季節)単位の任務<br />"+
				"<br />"
				;
		
		codes[22]="Bq11x";                titles[22]="南西諸島方面「海上警備行動」発令！";		    			    			categories[22]="O"; counts[22]=2; hints[22]="兵站線確保！海上警備を強化実施せよ！";
		details[22]=
				"<b>【M 精鋭艦隊演習】</b><br />"+
				" 同日中に「演習」で7回以上「勝利」をおさめ、我が精鋭艦隊の練度を示そう！<br />"+
				" ※1日のうちに勝利7回で達成<br />"+
				"↓<br />"+
				"<b>【M 兵站線確保！海上警備を強化実施せよ！】</b><br />"+
				" 海上警備任務：軽空母または軽巡級1隻、駆逐艦または海防艦を計3隻以上配備した海上護衛艦隊で、南西諸島沖警備、海上護衛作戦、南1号作戦、南西諸島哨戒を実施、各作戦海域の敵を撃滅せよ！<br />"+
				" ※1-2、1-3、1-4、2-1のボスマスを各1回S勝利で達成<br />"+
				" ※(軽空母/軽巡級)1隻+(駆逐/海防)3隻+自由枠2隻<br />"+
				" (※軽巡級は軽巡・雷巡・練巡いずれでも可)<br />"+
				"↓<br />"+
				"<b>【Q 南西諸島方面「海上警備行動」発令！】</b><br />"+
				" 海上警備任務：軽空母または軽巡級1隻、駆逐艦または海防艦を計3隻以上配備した海上護衛艦隊で、南1号作戦、南西諸島哨戒、柳作戦、オリョール哨戒を実施、各作戦海域に出没する敵を撃滅せよ！<br />"+
				" ※(軽空母/軽巡級)1隻+(駆逐/海防艦)3隻+自由枠2隻とし、1-4、2-1、2-2、2-3を各1回S勝利で達成<br />"+
				"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"※三か月(季節)単位の任務<br />"+
				"<br />"
				;
		
		codes[23]="D26";                  titles[23]="近海に侵入する敵潜を制圧せよ！";		    			     categories[23]="O"; counts[23]=3; hints[23]="海上通商航路の警戒を厳とせよ！";
		details[23]=
				"<b>【Q 海上通商航路の警戒を厳とせよ！】</b><br />"+
				" 遠征任務：遠征任務「警備任務」「対潜警戒任務」「海上護衛任務」「強行偵察任務」を実施し、敵の通商破壊艦隊を制圧、海上通商航路の安全を確保せよ！<br />"+
				" 遠征の「警備任務」及び「対潜警戒任務」及び「海上護衛任務」、「強行偵察任務」をそれぞれ1回成功で達成<br />"+
				"↓<br />"+
				"<b>【Q 近海に侵入する敵潜を制圧せよ！】</b><br />"+
				" 敵潜制圧任務：遠征任務「対潜警戒任務」「海峡警備行動」「長時間対潜警戒」をそれぞれ複数回実施し、近海に潜り込む敵潜部隊を制圧、我が領海から叩き出せ！<br />"+
				" ※遠征の「対潜警戒任務」及び「海峡警備行動」、「長時間対潜警戒」を各2回ずつ、合計6回成功させると達成<br />"+
				" 同一の遠征が2回成功するごとに達成率が50％、80％と表示されていく。各1回で3回成功しても達成率は表示されない<br />"+
				" ※「兵站強化任務」と間違えないよう注意<br />"+
				"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"※三か月(季節)単位の任務<br />"+
				"<br />"
				;
		
		codes[24]="F67";                  titles[24]="運用装備の統合整備";	    	    		   categories[24]="O"; counts[24]=4; hints[24]="工廠環境の整備";
		details[24]=
				"<b>【Q 工廠環境の整備】</b><br />"+
				" 工廠整備任務：工廠環境の重整備を実施する。「機銃」系装備x3を廃棄、鋼材300を準備せよ！<br />"+
				" ※任務達成後、準備した資源は消費します。<br />"+
				"↓<br />"+
				"<b>【Q 運用装備の統合整備】</b><br />"+
				" 運用装備統合任務：装備の統合整備を実施する。「艦上戦闘機」系装備x6、「機銃」系装備x4を廃棄、ボーキサイト800を準備(本任務は時局により更新されます)。※任務達成後、準備資源を消費します。<br />"+
				"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"選択報酬 陸軍戦闘機一式戦 隼II型、局地戦闘機紫電一一型、改修資材x4 よりいずれか一つ<br />"+
				"※三か月(季節)単位の任務<br />"+
				"<br />"
		;
		
		// Last row. Its index is taskCount minus one, so adding a row means raising taskCount as
		// well.
		codes[25]="C38";                  titles[25]="「十八駆」演習！";	    	    		   categories[25]="O"; counts[25]=3; hints[25]="";
		details[25]=
				"<b>【Q 「十八駆」演習！】</b><br />"+
				" 駆逐艦演習任務：第十八駆逐隊「霞」「霰」「陽炎」「不知火」の4隻を含む演習艦隊を編成。同艦隊で本日中に演習で【S判定】勝利を3回以上達成せよ！精鋭十八駆に落ち度など無し！<br />"+
				" ※「霞」+「霰」+「陽炎」+「不知火」+自由枠2隻とし、演習にて当日中に3回S勝利で達成<br />"+
				"↓<br />"+
				"<b>【達成】</b><br />"+
				"<br />"+
				"※三か月(季節)単位の任務<br />"+
				"<br />"
				;
		
	}
	/**
	 * None of these getters check the range, so id must be between 0 and getSize()-1 or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public int getCount(int id) { return counts[id]; }
	/**
	 * Returns the constant that was used to size every array, so it equals each array's length.
	 */
	public int getSize() { return taskCount; }
	public String getHint(int id) { return hints[id]; }
	public String getDetail(int id) { return details[id]; }
	public String getCode(int id){ return codes[id]; }
	public String getTitle(int id){ return titles[id]; }
	public String getCategory(int id){ return categories[id]; }
	/**
	 * Maps the category letter through a chain of comparisons, calling getCategory again for each
	 * test. For example, index 9 holds "M" and yields "monthly", header rows give "cycle", and any
	 * letter not listed falls through to "???".
	 */
	public String getCategoryName(int id){ return getCategory(id).equals("D") ? "daily" : 
			getCategory(id).equals("W") ? "weekly" : 
			getCategory(id).equals("M") ? "monthly" : 
			getCategory(id).equals("O") ? "others" : 
			getCategory(id).equals("C") ? "cycle" : "???";
			
	}
	/**
	 * Goes through the code rather than the index, so the result depends only on what is stored
	 * under that code.
	 */
	public String getStatus(int id){ return getStatusByCode(getCode(id)); }
	public String getStatusByCode(String code){ 
		// A missing key yields null, which is turned into "" so callers never get null. A value
		// stored as null also comes back as "".
		String ret=statuses.get(code);
		return ret==null ? "" : ret;
	}
	/**
	 * Writes under the row's code. For a header row that code is empty, so putStatus drops the
	 * write.
	 */
	public void setStatus(int id,String data){ 
		putStatus(getCode(id),data);
	}
	public void putStatus(String code,String data){ 
		// Null or empty codes are ignored, so header rows never get a status. An existing value
		// for the code is replaced, and data is stored as given, including null.
		if(code!=null&&!code.isEmpty())statuses.put(code,data); 
	}
	/**
	 * Reads back the map that an earlier saveStatus wrote to the same file and key.
	 */
	public void loadStatus(Context context){
		Gson gson=new Gson();
		SharedPreferences prefs = context.getSharedPreferences(statusPrefName,Context.MODE_PRIVATE);
		// The null default means nothing was ever saved, and in that case the current map is left
		// as it is.
		String jsonString=prefs.getString(taskKey,null);
		Log.d("FGCArsenalToday", "loadStatus jsonString=*"+jsonString+"***");
		if(jsonString!=null){
			Log.d("FGCArsenalToday", "loadTaskStatus データあり");

			// Replaces the map entirely rather than merging into it, so statuses set before this
			// call, for example by loadDetailPrefs, are lost. The anonymous TypeToken subclass
			// keeps the HashMap<String,String> type that erasure would otherwise drop. Malformed
			// JSON makes fromJson throw JsonSyntaxException, which reaches the caller.
			statuses = gson.fromJson(jsonString, new TypeToken<HashMap<String,String>>(){}.getType()) ;
		}else{
			Log.d("FGCArsenalToday", "loadTaskStatus データ無し");
		}
	}
	/**
	 * Writes the whole map as one JSON object under the file and key that loadStatus reads, so the
	 * two calls round-trip the map.
	 */
	public void saveStatus(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(statusPrefName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson=new Gson();
		String jsonString=gson.toJson(statuses);
		Log.d("FGCArsenalToday", "save jsonString=*"+jsonString+"***");
		editor.putString(taskKey,jsonString);
		// commit writes synchronously on the calling thread and returns only once the write is
		// done, unlike apply.
		editor.commit();
	}

	// タスク詳細設定プリファレンスを読み込む
	// 読み込んだ件数(未設定時は0)を返す
	int loadDetailPrefs(Context context){
		// Holds the length of the parsed array. It stays 0 when no array is stored, so the method
		// returns 0 when there is no data.
		int ret=0;

		// Reads from a preferences file separate from TASKSTATUS. The default string "" means no
		// array has been stored.
		SharedPreferences prefs = context.getSharedPreferences("FGCArsenalToday", Context.MODE_PRIVATE);
		String jsonString=prefs.getString("TASKDETAIL_PREF", "");
		String detailPrefs[]=null;
		if(!jsonString.equals("")){
			try {
				// Text that is not a JSON array makes this constructor throw JSONException. The
				// catch below then leaves ret at 0, so the method returns 0.
				JSONArray jsonAry = new JSONArray(jsonString);
				ret = jsonAry.length();
				detailPrefs = new String[ret];
				Log.d("FGCArsenalToday", "jsonAry.length()="+ret);
				for (int i = 0; i < ret; i++) {
					// On Android, getString coerces non-string elements to their string form
					// instead of failing.
					detailPrefs[i] = jsonAry.getString(i);
					Log.d("FGCArsenalToday","jsonAry(" + i + ")=" + jsonAry.getString(i));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		if(ret==0)return ret;  // データなし

		Resources res=context.getResources();
		// Values are paired by position: element i of the stored array belongs to entry i of this
		// resource array. The text before the first comma of that entry is the task code. For
		// example, an entry beginning "Bw5," sends detailPrefs[i] to status key "Bw5". The
		// resource array must have at least ret entries.
		String[] defaultPrefsList = res.getStringArray(R.array.taskDetailListDefaultValue);
		for(int i=0;i<ret;i++){
			String prefsSplitValue[]=defaultPrefsList[i].split(",");
			String code=prefsSplitValue[0];
			// An entry with nothing before its first comma yields an empty code. It is skipped, so
			// its stored value never reaches the status map.
			if(!code.isEmpty()){
				// Overwrites any status already held for that code. A later call to loadStatus
				// that finds saved data would replace these values.
				putStatus(code,detailPrefs[i]);
				Log.d("FGCArsenalToday", "** Set("+i+") "+code);
			}else{
				Log.d("FGCArsenalToday", "** Empty("+i+")");
			}
		}
		// Returns the stored array's length, which also counts entries skipped for having no code.
		return ret;

	}
	
}
