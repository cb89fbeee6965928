/*
 * Fixed settings shared by the app: the server address, one chat key for registered and one for
 * unregistered users, the account that pushes check results, and two bundled HTML pages.
 */
package com.selrolin.comm;

public class Constant {
	/** 服务器地址：本机的后台（stubs/backend，默认端口 8080） */
	public static final String URL_B = "http://localhost:8080";
	/**
	 * The same string as URL_B.
	 */
	public static final String IP_B = URL_B;
	/** 聊天的 AppKey：注册用户、未注册用户 */
	public static final String GOTYE_KEY_B = "babyprotector-registered";
	public static final String B_GOTYE_KEY_B = "babyprotector-anonymous";
	/** 推送检测结果的聊天账号 */
	public static final String PUSHMSGUSER_B = "pushmsg";
	/** 免责声明、用户协议 */
	public static final String DISCLAIMER_B = "file:///android_asset/disclaimer.html";
	public static final String SERVICE_B = "file:///android_asset/service.html";
}
