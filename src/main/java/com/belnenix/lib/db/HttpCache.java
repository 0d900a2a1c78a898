/*
 * A process-wide SQLite cache of HTTP response bodies: one table keyed by URL and page, with a
 * millisecond creation time used for expiry. Every public method is synchronized on the single
 * instance. Each one opens the database, runs one statement and closes it again. Failures are
 * printed and turned into null, true or false rather than thrown.
 */
package com.belnenix.lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HttpCache extends SQLiteOpenHelper {
	private static HttpCache cache;
	private static final String NAME = "httpcache.db";// 数据库名称
	private static final int VERSION = 1;// 数据库版本号
	
	public synchronized static HttpCache instance(Context context){
		if(cache == null)
			cache = new HttpCache(context);
		return cache;
	}

	private HttpCache(Context context) {
		super(context, NAME, null, VERSION);		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS HTTPCACHE(ID INT PRIMARY KEY,URL TEXT,CONTENT TEXT,PAGE INT,CREATETIME TEXT)");// 创建表
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}
	
	public synchronized String selectContentByUrl(String url,int page){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// The loop returns on its first pass, so only the first matching row is used, and no
			// match falls through to null.
			cursor = db.rawQuery("SELECT CONTENT FROM HTTPCACHE WHERE URL=? AND PAGE=?",new String[]{url,page+""});
			while(cursor.moveToNext())
				return cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
			if(db != null)
				db.close();
		}
		return null;
	}
	
	public synchronized boolean insertHttpCache(String url,String content,int page){
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// Deleting this page and every higher page before inserting leaves at most one row per
			// URL and page, and storing page 1 drops any cached pages 2 and up.
			db.execSQL("DELETE FROM HTTPCACHE WHERE URL=? AND PAGE>=?",new Object[]{url,page});
			db.execSQL("INSERT INTO HTTPCACHE(URL,CONTENT,PAGE,CREATETIME) VALUES(?,?,?,?)",new Object[]{url,content,page,System.currentTimeMillis()});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
		return false;
	}
	
	public synchronized boolean needRefCache(String url,int page,long cacheTime){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// True means stale or missing. With cacheTime 300000 and now 1000000, only rows
			// created at or after 700000 count, and a count of zero or an exception gives true.
			cursor = db.rawQuery("SELECT COUNT(*) FROM HTTPCACHE WHERE URL=? AND PAGE=? AND CREATETIME>=?", new String[]{url,page+"",(System.currentTimeMillis() - cacheTime)+""});
			while(cursor.moveToNext())
				return cursor.getInt(0) == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
			if(db != null)
				db.close();
		}
		return true;
	}
	
	public synchronized void clearCache(){
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			db.execSQL("DELETE FROM HTTPCACHE WHERE 1=1");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
	}
	
	public synchronized void clearCache(String url){
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// LIKE with % on both sides matches any URL that contains the argument, across all
			// pages and query strings.
			db.execSQL("DELETE FROM HTTPCACHE WHERE URL LIKE ?",new Object[]{"%"+url+"%"});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
	}
	
	public synchronized void updateCache(String url,String content){
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// Replaces the content for every page of each URL containing the argument and leaves
			// CREATETIME unchanged, so the expiry time is not extended.
			db.execSQL("UPDATE HTTPCACHE SET CONTENT=? WHERE URL LIKE ?",new String[]{content,"%"+url+"%"});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null)
				db.close();
		}
	}
}
