/*
 * Runs the instant-messaging push listener as an Android service: onCreate initialises the Gotye
 * SDK and registers the delegate, and onDestroy unregisters it. When a message arrives from the
 * sender named Constant.PUSHMSGUSER_B, its text is parsed as JSON. A MessageType of "9" clears the
 * red flag in GetSharedPreferences and posts a notification through setNotiType. Tapping that
 * notification opens CheckInfoActivity with the CheckRecipeId value as an extra.
 */
package com.selrolin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.selrolin.babyprotector.CheckInfoActivity;
import com.selrolin.babyprotector.R;
import com.selrolin.comm.Constant;
import com.selrolin.comm.GetSharedPreferences;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;

import java.util.Map;

/**
 * im即时消息推送服务
 */
public class GotyeService extends Service {

	private NotificationManager notificationManager;
	private GotyeAPI gotyeApi = GotyeAPI.getInstance();

	/**
	 * Callback object handed to the SDK; only onReceiveMessage does any work, and the other
	 * callbacks are empty.
	 */
	private GotyeDelegate delegate = new GotyeDelegate() {

		@Override
		public void onReceiveNotify(GotyeNotify notify) {

		}

		private void onNotifyStateChanged() {

		}

		@Override
		public void onLogin(int errorCode, GotyeUser user) {

		}

		@Override
		public void onLogout(int errorCode) {

		}

		@Override
		public void onReceiveMessage(GotyeMessage msg) {
			String content = msg.getText();
			// Both branches do the same checks and post the same notification; the registered
			// branch also logs the recipe id.
			if (GetSharedPreferences.GetisResger()) {
				if (msg.getSender().getName()
						.equals(Constant.PUSHMSGUSER_B)) {
					// 解析json串
					Map<String, Object> json = JSON.parseObject(content);
					// String.valueOf turns a missing key into the text "null", so a message
					// without MessageType never equals "9" and is ignored.
					String type = String.valueOf(json.get("MessageType"));
					String msgContent = String
							.valueOf(json.get("MessageContent"));
					String message = "宝宝卫士";
					// An absent CheckRecipeId becomes the string "null", and that string is what
					// the activity receives as its extra.
					String themeid = String
							.valueOf(json.get("CheckRecipeId"));
					Log.i("imMSG", themeid);
					if (type.equals("9")) {
						GetSharedPreferences.setisRed(false);
						setNotiType(R.drawable.ic_launcher, message, msgContent,
								CheckInfoActivity.class, themeid);
					}
				}
			} else {
				if (msg.getSender().getName().equals(Constant.PUSHMSGUSER_B)) {
					// 解析json串
					Map<String, Object> json = JSON.parseObject(content);
					String type = String.valueOf(json.get("MessageType"));
					String msgContent = String
							.valueOf(json.get("MessageContent"));
					String message = "宝宝卫士";
					String themeid = String
							.valueOf(json.get("CheckRecipeId"));
					if (type.equals("9")) {
						GetSharedPreferences.setisRed(false);
						setNotiType(R.drawable.ic_launcher, message, msgContent,
								CheckInfoActivity.class, themeid);
					}
				}
			}
		}

	};

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported, so the service only works when it is started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// IM 初始化
		gotyeApi.init(this, Constant.GOTYE_KEY_B);
		// The listener is added after init and removed in onDestroy, so callbacks stop once the
		// service is gone.
		gotyeApi.addListener(delegate);
		gotyeApi.setNetConfig("", -1);
		gotyeApi.beginReceiveOfflineMessage();
	}

	@Override
	public void onDestroy() {
		gotyeApi.removeListener(delegate);
		super.onDestroy();
	}
	@SuppressWarnings("deprecation")
	private void setNotiType(int iconId, String contentTitle,
                             String contentText, Class activity, String themeid) {
		Intent notifyIntent = new Intent(this, activity);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notifyIntent.putExtra("CheckRecipeId", themeid);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier pending intent, so the
		// newest CheckRecipeId extra is always the one delivered.
		PendingIntent appIntent = PendingIntent.getActivity(this, 0,
				notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		Notification myNoti = new Notification();
		myNoti.icon = iconId;
		myNoti.tickerText = contentTitle;
		myNoti.defaults = Notification.DEFAULT_SOUND; // 声音
		// Auto-cancel removes the notification once the user taps it.
		myNoti.flags = Notification.FLAG_AUTO_CANCEL;
		// 第一个是上下文，第二个是标题，第三个是内容
		myNoti.setLatestEventInfo(this, contentTitle, contentText, appIntent);
		// Every notification uses id 0, so a new message replaces the previous one rather than
		// stacking.
		notificationManager.notify(0, myNoti);

	}
}
