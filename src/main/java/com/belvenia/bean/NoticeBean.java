/*
 * Plain holder of notice fields, all kept as strings, including the dates.
 */
package com.belvenia.bean;

public class NoticeBean {
	public String ID;
	public String BILLDATE;
	public String TITLE;
	public String FDATE;
	public String REMARK;
}
