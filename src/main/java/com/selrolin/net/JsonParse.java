/*
 * Wraps a JSON reply in a ResultObject: typed entity on ErrorCode 0, otherwise the server's
 * message or a fixed error.
 */
package com.selrolin.net;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.Map;

public class JsonParse {
	
	
	@SuppressWarnings("unchecked")
	public static Object JsonToObject(String res, Class t) {

		ResultObject ro = new ResultObject();
		Map<String, Object> map;
		try {
			map = JSON.parseObject(res);
			Integer flag = (Integer) map.get("ErrorCode");
			// A missing or non-integer ErrorCode throws here and lands in the catch.
			if (flag == 0) {
				Object obj = new Gson().fromJson(res, t);
				ro.result = true;
				ro.obj = obj;
			} else {
				ro.ErrorCode = flag;
				ro.result = false;
				ro.obj = map.get("ErrorMessage");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ro.result = false;
			// ErrorCode keeps its default 0 on this path.
			ro.obj = ErrorMessage.getErrorInfo(273);
		}
		return ro;
	}
}
