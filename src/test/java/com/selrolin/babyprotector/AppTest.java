package com.selrolin.babyprotector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gotye.api.GotyeAPI;
import com.selrolin.comm.GetSharedPreferences;
import com.selrolin.utils.MD51;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on Constant.URL_B's port with a fresh state, and helps step screens. */
public abstract class AppTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected BackendServer backend;
	protected File state;

	@Before
	public void startBackend() throws Exception {
		// Each test gets its own state file under a new temporary folder, so no state carries over
		// from one test to the next.
		state = new File(folder.getRoot(), "state.json");
		// This port has to match the one in Constant.URL_B, since the photo test expects image
		// addresses on localhost:8080.
		backend = new BackendServer(state, 8080);
		backend.start();
		// Robolectric's clock starts in 1970; the screens that read android's clock see today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// The chat stand-in is a process-wide singleton: each test starts with a new one.
		Field instance = GotyeAPI.class.getDeclaredField("instance");
		// The field is private, so reflection must lift the access check before it can be set to
		// null.
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void stopBackend() {
		// JUnit runs this after every test, even a failed one, so each server stops before the
		// next test starts one on the same port.
		backend.stop();
	}

	protected JSONObject readState() throws Exception {
		// Both reading and writing use UTF-8, which the Chinese texts in the state depend on.
		return JSON.parseObject(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8));
	}

	protected void writeState(String json) throws Exception {
		Files.write(state.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** A registered user in the backend's state, as the pharmacist's side would find it. */
	protected void seedUser(String phone, String password) throws Exception {
		// The phone number is both the key and UserName, and the password is stored as its MD51
		// hash. Both values are spliced into the JSON as they are, so they must hold no quote or
		// backslash.
		writeState("{\"users\":{\"" + phone + "\":{\"Id\":7,\"UserName\":\"" + phone + "\",\"Password\":\""
				+ MD51.getMD51(password) + "\",\"Tokens\":[]}}}");
	}

	/** That user registered on this device, whose stored token is older than the account's newest login elsewhere. */
	protected void seedUserLoggedInElsewhere(String phone, String password) throws Exception {
		seedUser(phone, password);
		JSONObject json = readState();
		// The tokens are "first" and then "second". The device below keeps "first", which is older
		// than the account's last one.
		json.getJSONObject("users").getJSONObject(phone).put("Tokens", new JSONArray().fluentAdd("first").fluentAdd("second"));
		writeState(json.toJSONString());
		// The client code, registration flag and name together make the app act as this user on
		// this device.
		GetSharedPreferences.setUniCode("100001");
		GetSharedPreferences.setisResger(true);
		GetSharedPreferences.setUserName(phone);
		GetSharedPreferences.setAccessToken("first");
	}

	/** Runs the main looper until the condition holds, as the app's replies come on other threads. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of about 10 ms each give roughly five seconds before the test fails.
		for (int i = 0; i < 500; i++) {
			// Idling comes first, so a condition that pending callbacks already satisfy passes
			// without any sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** The screen that the activity started last, built as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once. A null intent means nothing was started.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
		}
		// The screen is built with the same intent, so it sees the extras it was started with.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}
}
