/*
 * Stores and reads version numbers keyed by name in the ORMLite Version table. updateVersionInfo
 * works as an upsert: it updates rows that match the name and falls back to inserting a row when
 * none matched. Each method catches its own exceptions and returns 0 on failure. The column-name
 * strings must match those declared by Version.
 */
package com.mimetec.courier.db.dao;

import com.common.util.CollectionsUtils;
import com.mimetec.courier.db.ormLite.OrmLiteHelper;
import com.mimetec.courier.db.table.Version;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.util.List;

public class CommonDao {


	public static int addVersionInfo(String name, String version_str, int version_int) {
		int result = 0;
		try {
			Version version = new Version();
			version.name = name;
			version.version_str = version_str;
			version.version_int = version_int;
			Dao<Version, Integer> versionDao = OrmLiteHelper.getInstance().getVersionDao();
			// ORMLite create returns the number of rows inserted, normally 1.
			result = versionDao.create(version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int updateVersionInfo(String name, String version_str, int version_int) {
		int result = 0;
		try {
			UpdateBuilder<Version, Integer> updateVersion = OrmLiteHelper.getInstance().getVersionDao().updateBuilder();
			Where<Version, Integer> where = updateVersion.where();
			where.eq("NAME", name);
			updateVersion.updateColumnValue("version_str", version_str);
			updateVersion.updateColumnValue("version_int", version_int);
			// update returns the number of rows changed; a name not stored yet gives 0.
			result = updateVersion.update();
			if(result == 0){
				// Example: ("welcome", "2", 2) with no stored row means the update changes 0 rows,
				// the insert runs, and the method returns 1.
				result = addVersionInfo(name, version_str, version_int);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int getVersionInt(String name) {
		int result = 0;
		try {
			// Ensures the table exists, so the first lookup works even if onCreate failed to
			// create it.
			TableUtils.createTableIfNotExists(OrmLiteHelper.getInstance().getConnectionSource(), Version.class);

			QueryBuilder<Version, Integer> queryVersion = OrmLiteHelper.getInstance().getVersionDao().queryBuilder();
			Where<Version, Integer> where = queryVersion.where();
			where.eq("NAME", name);
			List<Version> queryList = queryVersion.query();
			if (!CollectionsUtils.isEmpty(queryList)) {
				// With duplicate names, only the first row returned is used; no rows gives 0.
				Version version = queryList.get(0);
				result = version.version_int;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
