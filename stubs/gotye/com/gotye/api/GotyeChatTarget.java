/* Stand-in for the Gotye chat SDK (see GotyeAPI): someone a message comes from or goes to. */
package com.gotye.api;

public class GotyeChatTarget {
	private final String name;

	public GotyeChatTarget(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GotyeChatTarget && name.equals(((GotyeChatTarget) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
