/*
 * Holds one call's outcome: success flag, payload or message, and error code.
 */
package com.selrolin.net;

public class ResultObject {

	public boolean result = false;
	

	/**
	 * JsonParse never sets either page field, so they stay -1.
	 */
	public int TotalPage = -1;
	
	public int CurrentPage = -1;

	public Object obj = "";
	
	public int ErrorCode;

	@Override
	public String toString() {
		return "ResultObject [result=" + result + ", TotalPage=" + TotalPage
				+ ", CurrentPage=" + CurrentPage + ", obj=" + obj
				+ ", ErrorCode=" + ErrorCode + "]";
	}
	
}
