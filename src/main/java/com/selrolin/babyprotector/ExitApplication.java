/*
 * An Application object that keeps a static reference to itself, set in onCreate, and a list of
 * pages registered through addActivity. quit finishes them all, and exit1 also opens Login.
 * getInstance returns null until onCreate has run.
 */
package com.selrolin.babyprotector;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序：记录打开的页面，退出时全部关闭
 */
public class ExitApplication extends Application {
	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static ExitApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有页面 */
	public void quit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/** 账号在其他设备登录：关闭所有页面，打开登录页面 */
	public void exit1() {
		quit();
		Intent intent = new Intent(this, Login.class);
		// Needed because the start comes from the application context, not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
