/*
 * Manages the local SQLite database bc.db through OrmLite, holding one table mapped from LineBean.
 * A fresh install creates that table, and opening a database with an older schema version rebuilds
 * it.
 */
package com.system.shuangzhi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.system.shuangzhi.entity.LineBean;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{
	private final String TAG = getClass().getName();
	public static final String DATABASE_NAME = "bc.db";
	/**
	 * Raising this number makes the open helper call onUpgrade on devices that hold a lower
	 * version.
	 */
	public static final int    DATABASE_VERSION = 2;
	
	private Context context;
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME,null, DATABASE_VERSION);
		this.context = context;
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {
		Log.i(TAG, "-----创建表");
		// A failure is printed and logged but not rethrown, so the helper carries on without the
		// table.
		try{
			// 创建线路表
			TableUtils.createTableIfNotExists(connectionSource, LineBean.class);
		}catch(SQLException e){
			e.printStackTrace();
			Log.i(TAG, "创建表失败",e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// onCreate runs first, then the table is dropped and recreated, so every stored LineBean
		// row is discarded on upgrade.
		onCreate(sqliteDatabase, connectionSource);
		// dropTable is called with ignoreErrors set to true. Any SQLException from this block is
		// only logged, leaving the schema in whatever state was reached.
		try {
			// 更新线路表
			TableUtils.dropTable(connectionSource, LineBean.class, true);
			TableUtils.createTableIfNotExists(connectionSource, LineBean.class);
		} catch (SQLException e) {
			Log.i(TAG, "表更新失败", e);
		}
	}

}
