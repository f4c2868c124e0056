/*
 * Holds the server endpoints and the key strings under which settings and login data are stored
 * and read back through SharedPreUtils. Every fragment posts to Base_Url and reads values such as
 * sp_place and sp_login_useId by these keys.
 */
package com.android.bazhou;

public class MyContants
{

	/**
	 * Each endpoint is fixed when the class loads: the system property is used if it is set,
	 * otherwise the default applies.
	 */
	public static final String	Base_Url			= System.getProperty("filmsrv.url", "http://203.0.113.10/filmsrv/json?");
	public static final String	Error_Url			= System.getProperty("filmsrv.error_url", "http://errors.example/Message");

	/**
	 * Changing a key's text makes values already saved under the old text unreadable.
	 */
	public static final String	sp_version			= "sp_version";
	public static final String	sp_time				= "sp_time";			// 版本时间
	public static final String	sp_img				= "sp_img";			// 图片
	public static final String	sp_place			= "sp_place";			// 地址

	public static final String	sp_login_jizhumiam	= "sp_login_jizhumiam";// 记住密码
	public static final String	sp_login_useId		= "sp_login_useId";
	public static final String	sp_login_name		= "sp_login_name";
	public static final String	sp_login_mima		= "sp_login_mima";

	// 优惠券数量
	public static final String	sp_login_yhj_num	= "sp_login_yhj_num";

	public static final String	sp_login_nicheng	= "sp_login_nicheng";

	public static final String	sp_login_adminId	= "sp_login_adminId";
	public static final String	sp_login_adminName	= "sp_login_adminName";
	public static final String	sp_login_admianmima	= "sp_login_admianmima";
	public static final String	sp_login_adminnicheng		= "sp_login_adminnicheng";

	public static final String	sp_login_sessionId	= "sp_login_sessionId";

}
