/* Stand-in for the Gotye chat SDK (see GotyeAPI): a text message from a chat account. */
package com.gotye.api;

public class GotyeMessage {
	private final GotyeUser sender;
	private final String text;

	public GotyeMessage(GotyeUser sender, String text) {
		this.sender = sender;
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public GotyeUser getSender() {
		return sender;
	}
}
