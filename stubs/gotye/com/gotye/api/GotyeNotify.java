/* Stand-in for the Gotye chat SDK (see GotyeAPI): a system notice; the app reads nothing of it. */
package com.gotye.api;

public class GotyeNotify {
}
