/*
 * Static constants holding page sizes, an alias prefix and database and asset file names.
 */
package com.gartevel.model;

public class Macro {
	public static final int PAGE_SIZE = 20;
	public static final int PAGE_FIRST_SIZE = 6;
	public static final String ALIAS_PREFIX = "zhineng_";
	/**
	 * Not final, so any assignment can change it at run time.
	 */
	public static String DB_NAME = "zhineng.db";
	public static String ASSETS_NAME = "zhineng.db";
	private static String NOTICE_WAIT = "正在加载";
	private static String NOTICE_DATABASE_ERROR = "数据库错误。";
}
