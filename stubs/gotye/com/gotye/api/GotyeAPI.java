/*
 * Stand-in for the Gotye chat SDK (com.gotye.api), a cloud messaging service that no registry
 * serves. It keeps the login state and the listeners on this device and hands them the SDK's
 * callbacks, so that the app's code runs; it reaches no server. Messages come from the service's
 * side: a test plays that part by calling a registered delegate's onReceiveMessage itself.
 */
package com.gotye.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GotyeAPI {
	private static GotyeAPI instance;
	private final List<GotyeDelegate> listeners = new CopyOnWriteArrayList<GotyeDelegate>();
	private final List<GotyeChatTarget> sessions = new ArrayList<GotyeChatTarget>();
	private String appKey;
	private GotyeUser loginUser;

	public static synchronized GotyeAPI getInstance() {
		if (instance == null) {
			instance = new GotyeAPI();
		}
		return instance;
	}

	public int init(Context context, String appKey) {
		this.appKey = appKey;
		return 0;
	}

	/** Before init there is no app key to log in with: -1, and no callback. */
	public int login(String name, String password) {
		if (appKey == null) {
			return -1;
		}
		final GotyeUser user = new GotyeUser(name);
		loginUser = user;
		if (!sessions.contains(user)) {
			sessions.add(user);
		}
		post(new Runnable() {
			@Override
			public void run() {
				for (GotyeDelegate delegate : listeners) {
					delegate.onLogin(0, user);
				}
			}
		});
		return 0;
	}

	public int logout() {
		loginUser = null;
		post(new Runnable() {
			@Override
			public void run() {
				for (GotyeDelegate delegate : listeners) {
					delegate.onLogout(0);
				}
			}
		});
		return 0;
	}

	public void addListener(GotyeDelegate delegate) {
		if (!listeners.contains(delegate)) {
			listeners.add(delegate);
		}
	}

	public void removeListener(GotyeDelegate delegate) {
		listeners.remove(delegate);
	}

	public int beginReceiveOfflineMessage() {
		return loginUser == null ? -1 : 0;
	}

	public List<GotyeChatTarget> getSessionList() {
		return new ArrayList<GotyeChatTarget>(sessions);
	}

	public void deleteSession(GotyeChatTarget target, boolean alsoRemoveMessages) {
		sessions.remove(target);
	}

	public void setNetConfig(String host, int port) {
	}

	private void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
