/*
 * Maps one row of the version_info table through ORMLite annotations, holding an integer version,
 * a string version and an application name as public fields.
 */
package com.mimetec.courier.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "version_info")
public class Version implements Serializable {

	private static final long serialVersionUID = -6957883958431757291L;

	// 版本号
	@DatabaseField public int version_int ;
	
	// 版本号
	@DatabaseField public String version_str ;
	
	// 应用名称
	@DatabaseField public String name ;
	
}
