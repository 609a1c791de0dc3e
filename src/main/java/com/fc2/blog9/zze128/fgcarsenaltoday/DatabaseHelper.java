/*
 * Builds and refreshes a local SQLite database of equipment, plans, materials, requests and
 * categories from tab-separated asset files. On first open the helper creates five tables and
 * fills them. Whenever the version constant rises, it rebuilds the reference tables and carries
 * each equipment row's USE, FAVORITE and PRIORITY values across through a TEMP table. Both paths
 * run through initDatabase, and its return code decides whether the work is committed. Two dialog
 * click listeners complete the class: one opens a store page through the helper's context, the
 * other does nothing.
 */
package com.fc2.blog9.zze128.fgcarsenaltoday;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

// データベースを準備する
class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Kept package-visible so OpenStoreListener can reach it through helper.context; the helper
	 * also uses it for toasts, string resources and asset access.
	 */
	Context	context			= null;

	private static final String DATABASE_NAME	= "FGCARSENALTODAY";
	/**
	 * Raising this number makes the next open call onUpgrade, which rebuilds all reference data
	 * whatever the old number was; only the preference block near the end of onUpgrade compares
	 * versions.
	 */
	private static final int DATABASE_VER		= 63;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VER);
		this.context = context;
		return;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		Log.d("FGCArsenalToday", "===> sqLite onCreate");
		Toast.makeText(context, context.getString(R.string.info44), Toast.LENGTH_SHORT).show();

		//-------------------------------------------------------
		// DBの作成
		//-------------------------------------------------------

		// トランザクション開始
		db.beginTransaction();

		// All table creation and the asset import share one transaction, so a failed import also
		// discards the tables just created.
		try{
			db.execSQL(
					"CREATE TABLE EQUIP" +
							"(SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "+
							"USE INTEGER, "+ // 保有フラグ
							"EQUIP_ID TEXT, "+
							"CATEGORY_CODE INTEGER, "+ // EQUIP種別ソート用
							"CTSORT INTEGER, "+ // EQUIP種別ソート用
							"SORT INTEGER, "+
							"FAVORITE INTEGER, "+
							"PRIORITY INTEGER, "+
							"EQUIP_NAME TEXT, "+
							"MATE_INIT INTEGER, "+
							"MATE_6STAR INTEGER, "+
							"MATE_MAX INTEGER, "+
							"MATE2_INIT INTEGER, "+
							"MATE2_6STAR INTEGER, "+
							"MATE2_MAX INTEGER, "+
							"ITEM_INIT INTEGER, "+
							"ITEM_6STAR INTEGER, "+
							"ITEM_MAX INTEGER, "+
							"ITEMNO_INIT TEXT, "+
							"ITEMNO_6STAR TEXT, "+
							"ITEMNO_MAX TEXT, "+
							"SPITEM TEXT, "+
							"UPGRADEEQUIP TEXT, "+
							"REMARKS TEXT"+
							");");

			// A duplicate EQUIP_ID in asset E raises a constraint error during import, which
			// initDatabase turns into -1; onUpgrade's restore step also matches rows by this id.
			db.execSQL("CREATE UNIQUE INDEX EQUIP_KEY_EQUIP_ID ON EQUIP(EQUIP_ID); ");

			db.execSQL(
					"CREATE TABLE PLAN" +
							"(SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "+
							"USE INTEGER, "+
							"EQUIP_ID TEXT, "+
							"PLAN_ID TEXT, "+
							"SORT INTEGER, "+
							"SUN INTEGER, "+
							"MON INTEGER, "+
							"TUE INTEGER, "+
							"WED INTEGER, "+
							"THU INTEGER, "+
							"FRI INTEGER, "+
							"SAT INTEGER, "+
							"SUPPORT_FGIRLS TEXT"+
							"); ");
			db.execSQL("CREATE INDEX PLAN_KEY_EQUIP_ID ON PLAN(EQUIP_ID); ");
			// PLAN_ID is unique per row, while the EQUIP_ID index is not unique, so several plans
			// can point at one equipment.
			db.execSQL("CREATE UNIQUE INDEX PLAN_KEY_PLAN_ID ON PLAN(PLAN_ID); ");

			db.execSQL(
					"CREATE TABLE MATERIAL" +
							"(SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "+
							"MATERIAL_NO TEXT, "+
							"MATERIAL_NAME TEXT, "+
							"CATEGORY_CODE INTEGER, "+
							"CTSORT INTEGER"+ // 素材種別ソート用
							");");

			db.execSQL("CREATE UNIQUE INDEX MATERIAL_KEY_EQUIP_ID ON MATERIAL(MATERIAL_NO); ");

			db.execSQL(
					"CREATE TABLE REQUEST" +
							"(SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "+
							"MATERIAL_NO TEXT, "+
							"EQUIP_ID TEXT"+
							");");

			db.execSQL("CREATE INDEX REQUEST_KEY_MATERIAL_NO ON REQUEST(MATERIAL_NO); ");

			db.execSQL(
					"CREATE TABLE CATEGORY" +
							"(SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "+
							"CATEGORY_CODE INTEGER, "+
							"CTSORT INTEGER, "+ // 汎用ソート用
							"CTSORT_MATERIAL INTEGER, "+ // 素材種別ソート用
							"CATEGORY_NAME TEXT"+
							");");

			db.execSQL("CREATE UNIQUE INDEX CATEGORY_KEY_CATEGORY ON CATEGORY(CATEGORY_CODE); ");


			//-------------------------------------------------------
			//アセットファイル読み込み
			//-------------------------------------------------------

			if (initDatabase(db) == 0) {
				// Only a zero return marks success; on -1 the finally block ends the transaction
				// uncommitted and every table created above is rolled back.
				db.setTransactionSuccessful();
			}

			Log.d("FGCArsenalToday", "===> sqLite onCreate step4");
		}catch(SQLException e){
			// An SQLException from the table statements skips setTransactionSuccessful, so it
			// leads to the same rollback in the finally block.
			Log.e("ERROR", e.toString());
			Log.d("FGCArsenalToday", "===> sqLite onCreate step4 Err");
		}finally{
			// トランザクション終了
			db.endTransaction();
		}

		Log.d("FGCArsenalToday", "===> sqLite onCreate End");
		Toast.makeText(context, context.getString(R.string.info45), Toast.LENGTH_SHORT).show();
		return;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.d("FGCArsenalToday", "===> onUpgrade *** "+oldVersion+","+newVersion);
		Toast.makeText(context, context.getString(R.string.info46), Toast.LENGTH_SHORT).show();

		Log.d("FGCArsenalToday", "===> TMPの削除 ");
		// TEMP is not dropped at the end of an upgrade, so a copy left by the previous upgrade is
		// removed here before the CREATE below; when no TEMP exists the SQLException is ignored.
		try{
			String sql = "drop table TEMP;";
			Log.d("FGCArsenalToday", "SQL="+sql);
			db.execSQL(sql);
		}catch(SQLException e){
		}
		Log.d("FGCArsenalToday", "===> TMPの削除完了 ");

		String sql ="";

		// EQUIPは再作成するので、保存する情報をTEMPに保持しておく.
		sql = "CREATE TABLE TEMP" +
				"(SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"EQUIP_ID TEXT, " +
				"USE INTEGER, " +
				"FAVORITE INTEGER, "+
				"PRIORITY INTEGER, "+
				"EQUIP_NAME" +
				"); ";
		Log.d("FGCArsenalToday", "SQL="+sql);
		db.execSQL(sql);

		// Only rows that differ from USE 1, FAVORITE 0, PRIORITY 0 are saved. For example, an item
		// with USE 1, FAVORITE 0, PRIORITY 2 is kept, while one with 1, 0, 0 is not and later
		// takes its values from asset E.
		sql = "insert into TEMP " +
				"(EQUIP_ID, USE, FAVORITE, PRIORITY, EQUIP_NAME)"+
				" select EQUIP_ID, USE, FAVORITE, PRIORITY, EQUIP_NAME"+
				" from EQUIP"+
				" where USE != 1 "+
				"or FAVORITE != 0 "+
				"or PRIORITY != 0;"
				;
		Log.d("FGCArsenalToday", "SQL="+sql);
		db.execSQL(sql);

		// EQUIP

		Log.d("FGCArsenalToday", "===> EQUIP再作成");
		// Dropping the table also drops its index, which is why the unique index is created again
		// right after the table.
		try{
			sql = "drop table EQUIP;";
			db.execSQL(sql);
		}catch(SQLException e){
		}
		sql = "CREATE TABLE EQUIP"+
				"(SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"USE INTEGER, "+ // 保有フラグ
				"EQUIP_ID TEXT, "+
				"CATEGORY_CODE INTEGER, "+ // EQUIP種別ソート用
				"CTSORT INTEGER, "+ // EQUIP種別ソート用
				"SORT INTEGER, "+
				"FAVORITE INTEGER, "+
				"PRIORITY INTEGER, "+
				"EQUIP_NAME TEXT, "+
				"MATE_INIT INTEGER, "+
				"MATE_6STAR INTEGER, "+
				"MATE_MAX INTEGER, "+
				"MATE2_INIT INTEGER, "+
				"MATE2_6STAR INTEGER, "+
				"MATE2_MAX INTEGER, "+
				"ITEM_INIT INTEGER, "+
				"ITEM_6STAR INTEGER, "+
				"ITEM_MAX INTEGER, "+
				"ITEMNO_INIT TEXT, "+
				"ITEMNO_6STAR TEXT, "+
				"ITEMNO_MAX TEXT, "+
				"SPITEM TEXT, "+
				"UPGRADEEQUIP TEXT, "+
				"REMARKS TEXT"+
				");";
		db.execSQL(sql);

		db.execSQL("CREATE UNIQUE INDEX EQUIP_KEY_EQUIP_ID ON EQUIP(EQUIP_ID); ");

		// PLAN is emptied rather than dropped, so its table and both indexes remain; its rows come
		// back from asset P with the SEQ values written in the file.
		sql = "delete from PLAN;";
		Log.d("FGCArsenalToday", "SQL="+sql);
		db.execSQL(sql);

		// MATERIAL

		Log.d("FGCArsenalToday", "===> MATERIAL再作成");
		try{
			sql = "drop table MATERIAL;";
			db.execSQL(sql);
		}catch(SQLException e){
		}
		sql = "CREATE TABLE MATERIAL" +
				"(SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"MATERIAL_NO TEXT, "+
				"MATERIAL_NAME TEXT, "+
				"CATEGORY_CODE INTEGER, "+
				"CTSORT INTEGER"+ // 素材種別ソート用
				");";
		db.execSQL(sql);

		db.execSQL("CREATE UNIQUE INDEX MATERIAL_KEY_EQUIP_ID ON MATERIAL(MATERIAL_NO); ");

		// REQUEST

		Log.d("FGCArsenalToday", "===> REQUEST再作成");
		try{
			sql = "drop table REQUEST;";
			db.execSQL(sql);
		}catch(SQLException e){
		}
		sql = "CREATE TABLE REQUEST"+
				"(SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"MATERIAL_NO TEXT, "+
				"EQUIP_ID TEXT"+
				");";
		db.execSQL(sql);

		db.execSQL("CREATE INDEX REQUEST_KEY_MATERIAL_NO ON REQUEST(MATERIAL_NO); ");

		// CATEGORY

		Log.d("FGCArsenalToday", "===> CATEGORY再作成");
		try{
			sql = "drop table CATEGORY;";
			db.execSQL(sql);
		}catch(SQLException e){
		}
		sql = "CREATE TABLE CATEGORY" +
				"(SEQ INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"CATEGORY_CODE INTEGER, "+
				"CTSORT INTEGER, "+ // 汎用ソート用
				"CTSORT_MATERIAL INTEGER, "+ // 素材種別ソート用
				"CATEGORY_NAME TEXT"+
				");";
		db.execSQL(sql);

		db.execSQL("CREATE UNIQUE INDEX CATEGORY_KEY_CATEGORY ON CATEGORY(CATEGORY_CODE); ");

		// 構成完了したので、バージョン番によらず下記を流しておく

		// EQUIPの取得
		sql = "select * from EQUIP;";
		Log.d("FGCArsenalToday", "SQL="+sql);
		// These counts are only logged; this first pair reports zero rows, because EQUIP was just
		// recreated and PLAN just emptied.
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();

		Log.d("FGCArsenalToday", "EQUIPの件数="+c.getCount());
		c.close();

		// PLANの取得
		sql = "select * from PLAN;";
		Log.d("FGCArsenalToday", "SQL="+sql);
		c = db.rawQuery(sql, null);
		c.moveToFirst();

		Log.d("FGCArsenalToday", "PLANの件数="+c.getCount());

		c.close();

		Log.d("FGCArsenalToday", "テキストファイルインポート"+c.getCount());
		// 取り込み
		if (initDatabase(db) != 0) {
			// onCreate と同じく、成功にしないまま閉じた入れ子のトランザクションでアップグレード全体を戻す
			db.beginTransaction();
			db.endTransaction();
			return;
		}

		// EQUIPの取得
		sql = "select * from EQUIP;";
		Log.d("FGCArsenalToday", "SQL="+sql);
		c = db.rawQuery(sql, null);
		c.moveToFirst();

		Log.d("FGCArsenalToday", "EQUIPの件数="+c.getCount());
		c.close();

		// PLANの取得
		sql = "select * from PLAN;";
		Log.d("FGCArsenalToday", "SQL="+sql);
		c = db.rawQuery(sql, null);
		c.moveToFirst();

		Log.d("FGCArsenalToday", "PLANの件数="+c.getCount());

		c.close();

		// TEMPに保持した情報を戻す
		sql = "update EQUIP set USE = (select TEMP.USE from TEMP where EQUIP.EQUIP_ID = TEMP.EQUIP_ID), FAVORITE = (select TEMP.FAVORITE from TEMP where EQUIP.EQUIP_ID = TEMP.EQUIP_ID), PRIORITY = (select TEMP.PRIORITY from TEMP where EQUIP.EQUIP_ID = TEMP.EQUIP_ID) where exists (select EQUIP_NAME from TEMP where EQUIP.EQUIP_ID = TEMP.EQUIP_ID) ;";
		Log.d("FGCArsenalToday", "SQL="+sql);
		// Overwrites USE, FAVORITE and PRIORITY only for EQUIP rows whose EQUIP_ID has a TEMP row.
		// The exists clause keeps the three subqueries from setting unmatched rows to NULL. An id
		// missing from the new asset stays in TEMP and changes nothing.
		db.execSQL(sql);

		// With 26 the window below covers old versions 7 through 25 (26-19 and 26-1) and new
		// versions of 26 or more. For example, upgrading from 12 to 63 converts preferences, while
		// upgrading from 30 does not.
		int version = 26;

		// バージョン26以上にアプリケーションバージョンを更新するアップグレード処理　対象その３
		// プリフェレンスコンバートを行う
		if( (newVersion >= version) ){
			if( (oldVersion >= version-19) && (oldVersion <= version-1) ){
				Log.d("FGCArsenalToday", "プリフェレンスコンバート対象その３");
				TaskData task = new TaskData();
				// The converted preferences are saved only when loadDetailPrefs reports a count
				// above zero.
				if(task.loadDetailPrefs(context) > 0){
					Log.d("FGCArsenalToday", "プリフェレンスコンバート セーブ");
					task.saveStatus(context);
				}
			}
		}

		Toast.makeText(context, context.getString(R.string.info47), Toast.LENGTH_SHORT).show();

		Log.d("FGCArsenalToday", "*** onUpgrade 終了***");
		return;
	}

	// アセットファイルから各テーブルへ取り込む
	private int initDatabase(SQLiteDatabase db){

		// Reads five assets in a fixed order, E, P, M, REQ and CT, one tab-separated row per line,
		// and inserts the rows into EQUIP, PLAN, MATERIAL, REQUEST and CATEGORY. It returns 0
		// after all five are read and -1 on the first SQL or I/O error. It neither opens nor
		// commits a transaction, so rows inserted before a failure remain until the caller rolls
		// back.
		Log.d("FGCArsenalToday", "initDatabase ===> ");

		try{
			AssetManager assetManager = context.getResources().getAssets();

			//EQUIP
			InputStream inputStream = assetManager.open("E");
			InputStreamReader inputStrReader = new InputStreamReader(inputStream);
			BufferedReader bufReader = new BufferedReader(inputStrReader);

			String line = null;

			while((line = bufReader.readLine()) != null) {
				Log.d("FGCArsenalToday", "EQUIP ===> "+line );
				// The -1 limit keeps trailing empty fields, so a line whose last columns are empty
				// still yields tokens 0 to 23; a line with fewer than 24 fields throws
				// ArrayIndexOutOfBoundsException at the print below.
				String[] token = line.split("\t",-1 );
				System.out.println(token[18]+"/"+token[19]+"/"+token[20]+"***"+token[21]+"*"+token[22]+"*"+token[23]);

				// A new statement is compiled for each line and closed after its insert; the 24
				// placeholders follow the EQUIP column order, and SEQ is taken from the file
				// instead of AUTOINCREMENT.
				SQLiteStatement stmt = db.compileStatement("INSERT INTO EQUIP values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

				// Long.parseLong throws NumberFormatException on an empty or non-numeric field;
				// neither catch below handles it, so the exception leaves initDatabase and the
				// open that called it.
				stmt.bindLong(1 , Long.parseLong(token[0]));	//SEQ
				stmt.bindLong(2 , Long.parseLong(token[1]));	// 保有フラグ
				stmt.bindString(3, token[2]);			// EQUIP_ID
				stmt.bindLong(4 , Long.parseLong(token[3]));// EQUIP種別ソート用
				stmt.bindLong(5 , Long.parseLong(token[4]));// EQUIP種別ソート用
				stmt.bindLong(6 , Long.parseLong(token[5]));	// SORT
				stmt.bindLong(7 , Long.parseLong(token[6]));	// FAVORITE
				stmt.bindLong(8 , Long.parseLong(token[7]));	// PRIORITY
				stmt.bindString(9 , token[8]);			// EQUIP_NAME
				stmt.bindLong(10, Long.parseLong(token[9]));	// MATE_INIT
				stmt.bindLong(11, Long.parseLong(token[10]));// MATE_6STAR
				stmt.bindLong(12, Long.parseLong(token[11]));// MATE_MAX
				stmt.bindLong(13, Long.parseLong(token[12]));// MATE2_INIT
				stmt.bindLong(14, Long.parseLong(token[13]));// MATE2_6STAR
				stmt.bindLong(15, Long.parseLong(token[14]));// MATE2_MAX
				stmt.bindLong(16, Long.parseLong(token[15]));// ITEM_INIT
				stmt.bindLong(17, Long.parseLong(token[16]));// ITEM_6STAR
				stmt.bindLong(18, Long.parseLong(token[17]));	// ITEM_MAX

				// bindStringはnullを直接指定すると例外が発生する
				if (token[18]!= null) {
					stmt.bindString(19, token[18]);			// ITEMNO_INIT
				} else {
					stmt.bindNull(19);
				}
				if (token[19]!= null) {
					stmt.bindString(20, token[19]);			// ITEMNO_6STAR
				} else {
					stmt.bindNull(20);
				}
				if (token[20]!= null) {
					stmt.bindString(21, token[20]);			// ITEMNO_MAX
				} else {
					stmt.bindNull(21);
				}
				if (token[21]!= null) {
					stmt.bindString(22, token[21]);			// SPITEM
				} else {
					stmt.bindNull(22);
				}
				if (token[22]!= null) {
					stmt.bindString(23, token[22]);			// UPGRADEEQUIP
				} else {
					stmt.bindNull(23);
				}

				// An empty last column is stored as an empty string rather than NULL, since split
				// returns "" for it.
				String remarks = token[23] == null? "*" : "" + token[23];
				stmt.bindString(24, remarks);			// メモ REMARKS

				stmt.executeInsert();
				stmt.close();
			}
			bufReader.close();

			Log.d("FGCArsenalToday", "===> sqLite onCreate step3");

			//PLAN
			inputStream = assetManager.open("P");
			inputStrReader = new InputStreamReader(inputStream);
			bufReader = new BufferedReader(inputStrReader);

			while((line = bufReader.readLine()) != null) {
				// StringTokenizer merges consecutive tabs, so empty fields disappear and later
				// values shift left. Missing trailing fields stay null in the 20-slot array, which
				// is how token[12] can be null below. A line with more than 20 fields would
				// overflow the array.
				StringTokenizer stringTokenizer = new StringTokenizer(line, "\t");
				String[] token = new String[20];
				int i_counter = 0;

				Log.d("FGCArsenalToday", "PLAN ===> "+line );
				while(stringTokenizer.hasMoreTokens()){
					token[i_counter] = stringTokenizer.nextToken().toString();
					i_counter++;
				}

				System.out.println(token[3]+" : "+token[6]+token[13]);
				SQLiteStatement stmt = db.compileStatement("INSERT INTO PLAN values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

				stmt.bindLong(1, Long.parseLong(token[0]));	//SEQ
				stmt.bindLong(2, Long.parseLong(token[1]));	// USE
				stmt.bindString(3 , token[2]);			// EQUIP_ID
				stmt.bindString(4, token[3]);			// PLAN_ID
				stmt.bindLong(5, Long.parseLong(token[4]));	// SORT
				stmt.bindLong(6, Long.parseLong(token[5]));	// SUN
				stmt.bindLong(7, Long.parseLong(token[6]));	// MON
				stmt.bindLong(8, Long.parseLong(token[7]));	// TUE
				stmt.bindLong(9, Long.parseLong(token[8]));	// WED
				stmt.bindLong(10, Long.parseLong(token[9]));	// THU
				stmt.bindLong(11, Long.parseLong(token[10]));	// FRI
				stmt.bindLong(12, Long.parseLong(token[11]));	// SAT
				// A missing SUPPORT_FGIRLS field is stored as a full-width dash instead of NULL.
				if (token[12] == null) {
					stmt.bindString(13, "－" );
				} else {
					String supportCharacter = "" + token[12];
					stmt.bindString(13, supportCharacter);
				}

				stmt.executeInsert();
				stmt.close();
			}
			bufReader.close();

			Log.d("FGCArsenalToday", "===> sqLite onCreate step4");

			// MATERIAL

			inputStream = assetManager.open("M");
			inputStrReader = new InputStreamReader(inputStream);
			bufReader = new BufferedReader(inputStrReader);

			line = null;
			int cnt = 0;

			while((line = bufReader.readLine()) != null) {
				Log.d("FGCArsenalToday", "MATERIAL ===> "+line );
				String[] token = line.split("\t",-1);
				System.out.println(token[0]+" * "+token[1]+" * "+token[2]+" * "+token[3]);

				SQLiteStatement stmt = db.compileStatement("INSERT INTO MATERIAL values (?, ?, ?, ?, ?);");

				//  MATERIAL_NO, MATERIAL_NAME, CATEGORY_CODE, CTSORT
				stmt.bindLong(1, ++cnt);	//SEQ
				stmt.bindString(2, token[0]);	// MATERIAL_NO
				stmt.bindString(3, token[1]);	// MATERIAL_NAME
				stmt.bindLong(4, Long.parseLong(token[2]));	// CATEGORY_CODE
				stmt.bindLong(5, Long.parseLong(token[3]));	// CTSORT

				stmt.executeInsert();
				stmt.close();
			}
			bufReader.close();

			Log.d("FGCArsenalToday", "===> sqLite onCreate step5");

			// REQUEST

			inputStream = assetManager.open("REQ");
			inputStrReader = new InputStreamReader(inputStream);
			bufReader = new BufferedReader(inputStrReader);

			line = null;
			cnt = 0;

			while((line = bufReader.readLine()) != null) {
				Log.d("FGCArsenalToday", "REQUEST ===> "+line );
				String[] token = line.split("\t",-1);
				System.out.println(token[0]+" * "+token[1]);

				SQLiteStatement stmt = db.compileStatement("INSERT INTO REQUEST values (?, ?, ?);");

				stmt.bindLong(1, ++cnt);	//SEQ
				// REQUEST links material numbers to equipment ids, and nothing here checks that
				// either exists in MATERIAL or EQUIP.
				stmt.bindString(2, token[0]);	// MATERIAL_NO
				stmt.bindString(3, token[1]);	// EQUIP_ID

				stmt.executeInsert();
				stmt.close();
			}
			bufReader.close();

			Log.d("FGCArsenalToday", "===> sqLite onCreate step6");

			// CATEGORY

			inputStream = assetManager.open("CT");
			inputStrReader = new InputStreamReader(inputStream);
			bufReader = new BufferedReader(inputStrReader);

			line = null;
			cnt = 0;

			while((line = bufReader.readLine()) != null) {
				Log.d("FGCArsenalToday", "CATEGORY ===> "+line );
				String[] token = line.split("\t",-1);

				SQLiteStatement stmt = db.compileStatement("INSERT INTO CATEGORY values (?, ?, ?, ?, ?);");

				stmt.bindLong(1, ++cnt);	//SEQ
				// Column 0 of each CT line is skipped: SEQ comes from cnt, and tokens 1 to 4 fill
				// the other four columns. A repeated CATEGORY_CODE violates the unique index and
				// ends the import with -1.
				stmt.bindLong(2, Long.parseLong(token[1]));	// CATEGORY_CODE
				stmt.bindLong(3, Long.parseLong(token[2]));	// CTSORT
				stmt.bindLong(4, Long.parseLong(token[3]));	// CTSORT_MATERIAL
				stmt.bindString(5, token[4]);	// CATEGORY_NAME

				stmt.executeInsert();
				stmt.close();
			}
			bufReader.close();

			Log.d("FGCArsenalToday", "===> sqLite onCreate step7");
		}catch(SQLException e){
			Log.e("ERROR", e.toString());
			Log.d("FGCArsenalToday", "===> sqLite onCreate step4 Err");
			return -1;
		}catch(IOException e){
			// A missing or unreadable asset ends up here, which also gives -1 and so rolls back
			// the caller's work.
			e.printStackTrace();
			Log.e("ERROR", e.toString());
			Log.d("FGCArsenalToday", "===> sqLite onCreate step4 Err テキスト");
			return -1;
		}

		return 0;
	}

	/**
	 * Opens a store details page with ACTION_VIEW through the context held by its helper field; if
	 * starting the activity throws, for example when no app handles the link, a short toast is
	 * shown instead.
	 */
	static class OpenStoreListener implements DialogInterface.OnClickListener {
		DatabaseHelper helper;

		@Override
		public void onClick(DialogInterface dialog, int which) {

			Uri uri = Uri.parse("market://details?id=com.example.rememberx");
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			try {
				helper.context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(helper.context, helper.context.getString(R.string.info33),Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Has no effect beyond the default handling of the dialog button.
	 */
	static class CloseListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which){
			return;
		}
	}
}
