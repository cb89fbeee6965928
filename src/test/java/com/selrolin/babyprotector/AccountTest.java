/*
 * Robolectric tests of the account screens: registering, logging in, a refused password, resetting
 * a forgotten password, the phone-number rules, the agreement tick, and the checks on the verify
 * code and the password pair. Helpers from AppTest start screens, follow on to the next started
 * screen, poll a condition and seed users. The server's state, read through readState, supplies
 * the verify codes and the stored passwords. Replies arrive from other threads, so results are
 * awaited with waitUntil rather than asserted at once.
 */
package com.selrolin.babyprotector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.utils.MD51;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	/**
	 * Sets a field's text directly, as if the user had typed it.
	 */
	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Walks getVerifyCode with the code the server "sent": it stands in the state file. */
	private InputPassword verify(getVerifyCode screen, String phone) throws Exception {
		TextView time = screen.findViewById(R.id.y_time);
		// Waits for the resend countdown text before reading the code the state holds for this
		// phone.
		waitUntil(() -> time.getText().toString().endsWith("秒后重发"));
		String code = readState().getJSONObject("codes").getString(phone);
		type(screen, R.id.y_testNumber, code);
		// Clicks next repeatedly, because next stays locked while the typed code is still being
		// checked, as nextStaysLockedUntilServerAcceptsCode shows. The loop ends once another
		// screen has been started.
		waitUntil(() -> {
			screen.findViewById(R.id.p_next).performClick();
			return shadowOf(screen).peekNextStartedActivity() != null;
		});
		return next(screen, InputPassword.class);
	}

	@Test
	public void registerFromLogin() throws Exception {
		Login login = start(Login.class);
		login.findViewById(R.id.baby_register).performClick();
		Register register = next(login, Register.class);
		type(register, R.id.p_userName, "13800000001");
		register.findViewById(R.id.p_next).performClick();
		InputPassword password = verify(next(register, getVerifyCode.class), "13800000001");
		type(password, R.id.inputpass, "secret1");
		type(password, R.id.nect_inputpass, "secret1");
		password.findViewById(R.id.submit_register).performClick();
		waitUntil(() -> shadowOf(password).peekNextStartedActivity() != null);
		next(password, MainActivity.class);
		assertTrue(GetSharedPreferences.GetisResger());
		assertEquals("13800000001", GetSharedPreferences.GetUserName());
		// The server stores the password as the MD51 hex of the plain text, here of "secret1".
		assertEquals(MD51.getMD51("secret1"), readState().getJSONObject("users").getJSONObject("13800000001").getString("Password"));
	}

	@Test
	public void logInGoesHome() throws Exception {
		seedUser("13800000002", "secret2");
		Login login = start(Login.class);
		type(login, R.id.baby_userName, "13800000002");
		type(login, R.id.baby_password, "secret2");
		login.findViewById(R.id.baby_login).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		next(login, MainActivity.class);
		assertTrue(GetSharedPreferences.GetisResger());
		// The expected chat name, "u" followed by the phone number, and the id 7 are what the
		// server returns for the seeded user.
		assertEquals("u13800000002", GetSharedPreferences.GetgogyUserName());
		assertEquals(7, GetSharedPreferences.GetId());
	}

	@Test
	public void wrongPasswordIsRefusedByServer() throws Exception {
		seedUser("13800000002", "secret2");
		Login login = start(Login.class);
		type(login, R.id.baby_userName, "13800000002");
		type(login, R.id.baby_password, "wrong");
		login.findViewById(R.id.baby_login).performClick();
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// isResger defaults to false and must stay false after a refused login.
		assertFalse(GetSharedPreferences.GetisResger());
	}

	@Test
	public void resetForgottenPasswordThenLogIn() throws Exception {
		seedUserLoggedInElsewhere("13800000003", "old-pass");
		Login login = start(Login.class);
		login.findViewById(R.id.forget_password).performClick();
		ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
		type(forget, R.id.p_userName, "13800000003");
		forget.findViewById(R.id.p_next).performClick();
		getVerifyCode code = next(forget, getVerifyCode.class);
		// The reset flow is marked by the type "1" that ForgetPasswordActivity passes on.
		assertEquals("1", code.getIntent().getStringExtra("type"));
		InputPassword password = verify(code, "13800000003");
		type(password, R.id.inputpass, "new-pass");
		type(password, R.id.nect_inputpass, "new-pass");
		password.findViewById(R.id.submit_register).performClick();
		waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the reset, the password screen closes itself. The earlier Login screen is still
		// alive and is reused below to log in with the new password.
		assertTrue(password.isFinishing());

		type(login, R.id.baby_userName, "13800000003");
		type(login, R.id.baby_password, "new-pass");
		login.findViewById(R.id.baby_login).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		next(login, MainActivity.class);
	}

	@Test
	public void phoneRuleOfRegisterLoginAndForgetPassword() throws Exception {
		Register register = start(Register.class);
		register.findViewById(R.id.p_next).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// "12800000001" fails the rule because its second digit must be 3, 5, 7 or 8.
		type(register, R.id.p_userName, "12800000001");
		register.findViewById(R.id.p_next).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).getNextStartedActivity());

		Login login = start(Login.class);
		login.findViewById(R.id.baby_login).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short, so Login reports the user name as malformed.
		type(login, R.id.baby_userName, "1380000000");
		type(login, R.id.baby_password, "x");
		login.findViewById(R.id.baby_login).performClick();
		assertEquals("用户名格式不正确", ShadowToast.getTextOfLatestToast());

		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
		forget.findViewById(R.id.p_next).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// A leading 2 fails the rule.
		type(forget, R.id.p_userName, "23800000001");
		forget.findViewById(R.id.p_next).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(forget).getNextStartedActivity());
	}

	@Test
	public void agreementTickLocksNext() {
		Register register = start(Register.class);
		// Each click on the agreement tick toggles whether next is enabled.
		register.findViewById(R.id.p_selectimage).performClick();
		assertFalse(register.findViewById(R.id.p_next).isEnabled());
		register.findViewById(R.id.p_selectimage).performClick();
		assertTrue(register.findViewById(R.id.p_next).isEnabled());
	}

	@Test
	public void nextStaysLockedUntilServerAcceptsCode() throws Exception {
		android.content.Intent intent = new android.content.Intent().putExtra("phone", "13800000004");
		getVerifyCode screen = org.robolectric.Robolectric.buildActivity(getVerifyCode.class, intent).setup().get();
		TextView time = screen.findViewById(R.id.y_time);
		waitUntil(() -> time.getText().toString().endsWith("秒后重发"));
		String code = readState().getJSONObject("codes").getString("13800000004");
		// Picks a six-digit code sure to differ from the real one: "111111" if the real code
		// happens to be "000000", otherwise "000000".
		String wrong = code.equals("000000") ? "111111" : "000000";
		type(screen, R.id.y_testNumber, wrong);
		// Typing alone starts the server check. Its refusal is awaited before next is pressed, and
		// next must still refuse.
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		screen.findViewById(R.id.p_next).performClick();
		assertEquals("验证码检验中，请稍后", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void passwordsThatDifferOrAWrongCodeAreRefused() throws Exception {
		// Starts InputPassword directly with the code "000000", which the server refuses for this
		// phone, as the toast awaited below shows.
		android.content.Intent intent = new android.content.Intent().putExtra("phone", "13800000006").putExtra("verifyCode", "000000");
		InputPassword password = org.robolectric.Robolectric.buildActivity(InputPassword.class, intent).setup().get();
		type(password, R.id.inputpass, "secret1");
		type(password, R.id.nect_inputpass, "secret2");
		password.findViewById(R.id.submit_register).performClick();
		// The mismatch is caught on the screen itself, so the toast is checked at once without
		// waiting.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

		type(password, R.id.nect_inputpass, "secret1");
		password.findViewById(R.id.submit_register).performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog must be closed again after the server's refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
