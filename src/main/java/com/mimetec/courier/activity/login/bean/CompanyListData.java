/*
 * Holds one company's id and name. The ORMLite DatabaseField annotations map both to columns, with
 * companyId as the id column.
 */
package com.mimetec.courier.activity.login.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 所在公司
 * 
 * 
 */
public class CompanyListData implements Serializable {

	private static final long serialVersionUID = 1389705977773886690L;
	@DatabaseField(id = true)
	public String companyId;
	@DatabaseField
	public String companyName;
}
