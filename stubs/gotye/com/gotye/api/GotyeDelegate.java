/*
 * Stand-in for the Gotye chat SDK's listener (see GotyeAPI): every callback does nothing until a
 * screen overrides it.
 */
package com.gotye.api;

public class GotyeDelegate {
	public void onLogin(int code, GotyeUser user) {
	}

	public void onLogout(int code) {
	}

	public void onReceiveMessage(GotyeMessage message) {
	}

	public void onReceiveNotify(GotyeNotify notify) {
	}
}
