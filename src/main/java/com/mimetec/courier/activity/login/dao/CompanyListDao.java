/*
 * Caches the company list in a local ORMLite table reached through OrmLiteHelper: saving inserts
 * or updates each row, reading returns every stored row, and clearing empties the table. Save and
 * read print and swallow any exception, so neither ever throws to its caller.
 */
package com.mimetec.courier.activity.login.dao;

import com.mimetec.courier.activity.login.bean.CompanyListData;
import com.mimetec.courier.db.ormLite.OrmLiteHelper;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:公司列表缓存
 */
public class CompanyListDao {

	/**
	 * 清空公司列表
	 */
	public static void clearCompanyList() {
		OrmLiteHelper.clearTable(CompanyListData.class);
	}

	/**
	 * 保存公司列表，相同companyId的记录被覆盖
	 */
	public static void createCompanyList(List<CompanyListData> list) {
		try {
			Dao<CompanyListData, Integer> dao = OrmLiteHelper.getInstance().getCompanyListDao();
			for (CompanyListData data : list) {
				// If one row fails, the rows before it stay saved and the rows after it are
				// skipped.
				dao.createOrUpdate(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 缓存的公司列表，出错或没有数据时为空列表
	 */
	public static List<CompanyListData> getCompanyList() {
		try {
			return OrmLiteHelper.getInstance().getCompanyListDao().queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<CompanyListData>();
	}
}
