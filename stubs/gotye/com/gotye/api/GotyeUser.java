/* Stand-in for the Gotye chat SDK (see GotyeAPI): a chat account. */
package com.gotye.api;

public class GotyeUser extends GotyeChatTarget {
	public GotyeUser(String name) {
		super(name);
	}
}
