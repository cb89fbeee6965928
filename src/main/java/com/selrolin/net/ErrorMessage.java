/*
 * Turns an error code into user text; unknown codes get the number appended.
 */
package com.selrolin.net;

/**
 * 错误码对应的提示
 */
public class ErrorMessage {
	public static String getErrorInfo(int code) {
		switch (code) {
		case 273:
			return "网络连接失败，请检查网络";
		default:
			return "未知错误：" + code;
		}
	}
}
