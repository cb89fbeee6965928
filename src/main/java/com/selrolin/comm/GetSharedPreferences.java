/*
 * Static getters and setters over one private preferences file. Every call goes through get(),
 * which reaches the file through ExitApplication.getInstance(). None of them may therefore run
 * before the application's onCreate has set that instance.
 */
package com.selrolin.comm;

import android.app.Activity;
import android.content.SharedPreferences;

import com.selrolin.babyprotector.ExitApplication;

/**
 * 本地保存的用户信息，与 Login、InputPassword 写的是同一个 "babytest" 文件。
 * 未保存的字符串读出 "null"。
 */
public class GetSharedPreferences {

	private static SharedPreferences get() {
		return ExitApplication.getInstance().getApplicationContext()
				.getSharedPreferences("babytest", Activity.MODE_PRIVATE);
	}

	/**
	 * commit() writes to disk before it returns, so each setter blocks the calling thread for that
	 * write.
	 */
	private static void put(String key, String value) {
		get().edit().putString(key, value).commit();
	}

	/**
	 * A missing string comes back as the text "null", not as a null reference, so callers must
	 * compare it with "null".
	 */
	private static String read(String key) {
		return get().getString(key, "null");
	}

	private static void putBoolean(String key, boolean value) {
		get().edit().putBoolean(key, value).commit();
	}

	public static void setAccessToken(String value) { put("babyAccessToken", value); }
	public static String GetAccessToken() { return read("babyAccessToken"); }
	public static void setTrueName(String value) { put("babyTrueName", value); }
	public static String GetTrueName() { return read("babyTrueName"); }
	public static void setUserName(String value) { put("babyUserName", value); }
	public static String GetUserName() { return read("babyUserName"); }
	public static void setgogyUserName(String value) { put("gogyUserName", value); }
	public static String GetgogyUserName() { return read("gogyUserName"); }
	public static void setgogyPassword(String value) { put("gogyPassword", value); }
	public static String GetgogyPassword() { return read("gogyPassword"); }
	public static void setUID(String value) { put("babyUID", value); }
	public static String GetUID() { return read("babyUID"); }
	public static void setPassword(String value) { put("babyPassword", value); }
	public static void setUniCode(String value) { put("babyUniCode", value); }
	public static String getUniCode() { return read("babyUniCode"); }
	/** 未注册用户已提交的次数 */
	public static void setSign(String value) { put("babySign", value); }
	/**
	 * Unlike the other strings, this one defaults to "0", the count for a user who has never
	 * submitted.
	 */
	public static String getSign() { return get().getString("babySign", "0"); }
	public static void setisResger(boolean value) { putBoolean("isResger", value); }
	public static boolean GetisResger() { return get().getBoolean("isResger", false); }
	public static void setisLogin(boolean value) { putBoolean("isLogin", value); }
	/** false：有新的检测结果未查看 */
	public static void setisRed(boolean value) { putBoolean("isRed", value); }
	/**
	 * Defaults to true, meaning nothing is unread until setisRed(false) has been stored.
	 */
	public static boolean GetisRed() { return get().getBoolean("isRed", true); }
	/**
	 * Reads an int stored under "babyId", defaulting to 0 when nothing has been stored.
	 */
	public static int GetId() { return get().getInt("babyId", 0); }
}
