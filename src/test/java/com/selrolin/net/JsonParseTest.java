/*
 * Checks that JsonParse.JsonToObject turns three kinds of reply into a ResultObject: a success
 * holding the parsed entity, a refusal holding the server's message, and text that is not JSON.
 */
package com.selrolin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrolin.entity.GetUniqueClientCode;

import org.junit.Test;

public class JsonParseTest {

	@Test
	public void readsSuccessErrorAndUnreadableReplies() {
		// ErrorCode 0 means success, so result is true and obj holds a GetUniqueClientCode filled
		// from the other fields.
		ResultObject ok = (ResultObject) JsonParse.JsonToObject("{\"ErrorCode\":0,\"UniqueCode\":100005}", GetUniqueClientCode.class);
		assertTrue(ok.result);
		assertEquals(100005, ((GetUniqueClientCode) ok.obj).getUniqueCode());

		// A nonzero ErrorCode is copied onto the result, and obj holds the server's ErrorMessage
		// string rather than an entity.
		ResultObject refused = (ResultObject) JsonParse.JsonToObject("{\"ErrorCode\":2,\"ErrorMessage\":\"已在其他设备登录\"}",
				GetUniqueClientCode.class);
		assertFalse(refused.result);
		assertEquals(2, refused.ErrorCode);
		assertEquals("已在其他设备登录", refused.obj);

		// JsonRequest hands back the address itself when the server cannot be reached.
		ResultObject unreadable = (ResultObject) JsonParse.JsonToObject("http://localhost:8080/User/GetUniqueClientCode",
				GetUniqueClientCode.class);
		assertFalse(unreadable.result);
		assertEquals(ErrorMessage.getErrorInfo(273), unreadable.obj);
	}
}
