/*
 * Holds the application's ORMLite database app_sys.db as a lazily created singleton bound to
 * CustomSysApp.mContext. Creating the database builds the CompanyListData and Version tables. An
 * upgrade only adds whichever of those tables is missing and migrates no existing data. DAOs are
 * created on first request and cached in the instance, so they are dropped when colseOrmLiteHelper
 * closes the helper and clears the singleton. The next getInstance then opens a new helper.
 */
package com.mimetec.courier.db.ormLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.common.util.LogUtils;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.activity.login.bean.CompanyListData;
import com.mimetec.courier.db.table.Version;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库帮助类
 */
public class OrmLiteHelper extends OrmLiteSqliteOpenHelper {

	public static final String WELCOME_VERSION_NAME = "welcome";
	public static final int WELCOME_VERSION = 2;
	/**
	 * Raising this makes existing installs run onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;
	private static String DATABASE_NAME = "app_sys.db";

	private static OrmLiteHelper dbHelper = null;// 实例化对象

	private static final String TAG = OrmLiteHelper.class.getSimpleName();

	private Dao<CompanyListData, Integer> companyListDao = null;

	private Dao<Version, Integer> mDaoVersion = null;

	/**
	 * 构造方法
	 */
	private OrmLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 获取dbhelp实例对象
	 */
	public synchronized static OrmLiteHelper getInstance() {

		if (dbHelper == null) {
			dbHelper = new OrmLiteHelper(CustomSysApp.mContext);
		}

		return dbHelper;
	}


	/**
	 * 退出程序关闭数据库
	 */
	public static void colseOrmLiteHelper() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

		try {
			TableUtils.createTable(connectionSource, CompanyListData.class);

			TableUtils.createTable(connectionSource, Version.class);

		} catch (Exception e) {
			// Failures are only logged, so a table that failed to build stays missing until a
			// later upgrade or an explicit createTableIfNotExists.
			LogUtils.d(TAG, "更新数据库失败==onCreate==" + e.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {

			// 没有表的时候才创建对应的表

			TableUtils.createTableIfNotExists(connectionSource,
					CompanyListData.class);

			TableUtils.createTableIfNotExists(connectionSource,
					Version.class);

		} catch (Exception e) {
			LogUtils.d(TAG, "更新数据库失败==onCreate==" + e.toString());
		}
	}

	/**
	 * 清除表数据
	 */
	public static void clearTable(Class<?> clazz) {
		try {
			// Deletes every row of the table and keeps its structure. It opens the singleton if it
			// is not open yet.
			TableUtils.clearTable(OrmLiteHelper.getInstance()
					.getConnectionSource(), clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Dao<CompanyListData, Integer> getCompanyListDao()
			throws SQLException {
		if (companyListDao == null) {
			// getDao builds the DAO once; later calls on this instance reuse the cached one.
			companyListDao = getDao(CompanyListData.class);
		}
		return companyListDao;
	}

	public Dao<Version, Integer> getVersionDao()
			throws SQLException {
		if (mDaoVersion == null) {
			mDaoVersion = getDao(Version.class);
		}
		return mDaoVersion;
	}
}
