/*
 * Exercises the "my" page reached from MainActivity. The tests cover how the name shows when
 * unregistered and when registered, logging out, sending feedback that the backend stores, and the
 * two WebView pages for the user agreement and the disclaimer. Tests that start MainActivity set
 * client code 100001 first.
 */
package com.selrolin.babyprotector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selrolin.comm.Constant;
import com.selrolin.comm.GetSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyMessageTest extends AppTest {

	private MyMessage openMyPage(MainActivity main) {
		main.findViewById(R.id.baby_my).performClick();
		return next(main, MyMessage.class);
	}

	@Test
	public void notRegisteredTapsNameToLogIn() {
		GetSharedPreferences.setUniCode("100001");
		MyMessage my = openMyPage(start(MainActivity.class));
		// With isResger unset the name shows "未登录", and tapping the name row must open Login.
		assertEquals("未登录", ((TextView) my.findViewById(R.id.baby_UserName)).getText().toString());
		my.findViewById(R.id.my_useName).performClick();
		next(my, Login.class);
	}

	@Test
	public void logOutRestoresAnonymousIdentity() {
		GetSharedPreferences.setUniCode("100001");
		// A registered user with chat name "u" plus the phone number. Logging out must finish both
		// screens and put the chat identity back to the client code with the "yaoshi" password.
		GetSharedPreferences.setisResger(true);
		GetSharedPreferences.setUserName("13800000006");
		GetSharedPreferences.setgogyUserName("u13800000006");
		MainActivity main = start(MainActivity.class);
		MyMessage my = openMyPage(main);
		assertEquals("13800000006", ((TextView) my.findViewById(R.id.baby_UserName)).getText().toString());
		my.findViewById(R.id.baby_finish).performClick();
		assertTrue(main.isFinishing());
		assertTrue(my.isFinishing());
		assertFalse(GetSharedPreferences.GetisResger());
		assertEquals("100001", GetSharedPreferences.GetgogyUserName());
		assertEquals("yaoshi100001", GetSharedPreferences.GetgogyPassword());
	}

	@Test
	public void sendFeedback() throws Exception {
		GetSharedPreferences.setUniCode("100001");
		MyMessage my = openMyPage(start(MainActivity.class));
		my.findViewById(R.id.my_opinion).performClick();
		OpinionActivity opinion = next(my, OpinionActivity.class);
		((EditText) opinion.findViewById(R.id.opinion)).setText("很好用");
		opinion.findViewById(R.id.btn_delete).performClick();
		// The success toast comes only after the backend answers. The stored feedback records "c:"
		// plus the client code as its owner.
		waitUntil(() -> "意见提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(opinion.isFinishing());
		JSONObject feedback = readState().getJSONArray("feedback").getJSONObject(0);
		assertEquals("很好用", feedback.getString("Content"));
		assertEquals("c:100001", feedback.getString("Owner"));
	}

	@Test
	public void agreementAndDisclaimerPages() throws Exception {
		// The hint on Register leads to the agreement page, which loads Constant.SERVICE_B; the
		// statement link on the my page loads Constant.DISCLAIMER_B.
		Register register = start(Register.class);
		register.findViewById(R.id.p_selecthint).performClick();
		StatementActivity agreement = next(register, StatementActivity.class);
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(Constant.SERVICE_B, shadowOf((WebView) agreement.findViewById(R.id.baby_web)).getLastLoadedUrl());

		GetSharedPreferences.setUniCode("100001");
		MyMessage my = openMyPage(start(MainActivity.class));
		my.findViewById(R.id.my_statement).performClick();
		StatementActivity disclaimer = next(my, StatementActivity.class);
		assertEquals("免责声明", ((TextView) disclaimer.findViewById(R.id.tv_title)).getText().toString());
		String url = shadowOf((WebView) disclaimer.findViewById(R.id.baby_web)).getLastLoadedUrl();
		assertEquals(Constant.DISCLAIMER_B, url);
		// The page ships in the app's assets.
		assertTrue(disclaimer.getAssets().open(url.substring("file:///android_asset/".length())).read() > 0);
	}
}
