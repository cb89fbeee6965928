/*
 * Runs each server call off the main thread. Every public method wraps one JsonBean call in a
 * Callable and passes it to request. request starts a fresh thread, runs the call there and posts
 * the returned object as msg.obj, with the caller's what, to the given handler. The reply is
 * therefore handled on that handler's thread. Requests are not ordered against each other, so
 * replies can arrive in any order; on a shared handler, the what value is what tells them apart.
 */
package com.selrolin.net;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 数据服务：在后台线程里调用 JsonBean，把结果 ResultObject 作为消息 what 发给 handler
 */
public class DataService {
	private JsonBean jsonBean = new JsonBean();

	/**
	 * If the call throws an Exception, the handler still gets a message. It carries a new
	 * ResultObject whose obj is the text for code 273, the network-failure message, so the failed
	 * request still yields exactly one reply.
	 */
	private void request(final Handler handler, final int what, final Callable<Object> call) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object obj;
				try {
					obj = call.call();
				} catch (Exception e) {
					e.printStackTrace();
					ResultObject ro = new ResultObject();
					ro.obj = ErrorMessage.getErrorInfo(273);
					obj = ro;
				}
				// obtainMessage fills in what and obj, and sendToTarget queues the message on the
				// handler's looper.
				handler.obtainMessage(what, obj).sendToTarget();
			}
		}).start();
	}

	public void login(Context context, Handler handler, int what, final String user,
			final String password, final HashMap<String, String> params) {
		request(handler, what, () -> jsonBean.userLogin(user, password, params));
	}

	public void registe(Context context, Handler handler, int what, final String user,
			final String password, final HashMap<String, String> params) {
		request(handler, what, () -> jsonBean.registe(user, password, params));
	}

	public void ResetPassword(Context context, Handler handler, int what, final String user,
			final String password, final HashMap<String, String> params) {
		request(handler, what, () -> jsonBean.ResetPassword(user, password, params));
	}

	public void GetUniqueClientCode(Context context, Handler handler, int what,
			final HashMap<String, String> params) {
		request(handler, what, () -> jsonBean.GetUniqueClientCode(params));
	}

	public void SendVerifyCode(Context context, Handler handler, int what,
			final HashMap<String, String> params) {
		request(handler, what, () -> jsonBean.SendVerifyCode(params));
	}

	public void CheckVerifyCode(Context context, Handler handler, int what,
			final HashMap<String, String> params) {
		request(handler, what, () -> jsonBean.CheckVerifyCode(params));
	}

	public void CreateRecipe(Context context, Handler handler, int what,
			final HashMap<String, String> params, final ArrayList<String> mPathList,
			final ArrayList<String> files) {
		request(handler, what, () -> jsonBean.CreateRecipe(params, mPathList, files));
	}

	public void GetRecipeCheckList(Context context, Handler handler, int what,
			final HashMap<String, String> params) {
		request(handler, what, () -> jsonBean.GetRecipeCheckList(params));
	}

	public void GetRecipeCheck(Context context, Handler handler, int what,
			final HashMap<String, String> params) {
		request(handler, what, () -> jsonBean.GetRecipeCheck(params));
	}

	public void DeleteRecipe(Context context, Handler handler, int what,
			final HashMap<String, String> params) {
		request(handler, what, () -> jsonBean.DeleteRecipe(params));
	}

	public void SetFeedback(Context context, Handler handler, int what,
			final HashMap<String, String> params) {
		request(handler, what, () -> jsonBean.SetFeedback(params));
	}
}
