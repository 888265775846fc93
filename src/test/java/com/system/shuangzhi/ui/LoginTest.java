/*
 * Tests LoginActivity. A valid name and password store the user id and role code in the config,
 * open MainActivity and finish the screen. A wrong password, an empty answer or an answer carrying
 * only state fails with the error_4 toast. Empty fields are refused before any request, and a
 * remembered name is filled back in on the next start. login() builds a new screen, fills the form
 * and taps the button, and awaitNextActivity waits for whichever comes first, a started activity
 * or a toast.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;
import com.system.shuangzhi.entity.ConfigEntity;
import com.system.shuangzhi.util.ConfigUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/**
	 * Each call builds a new screen, so input from an earlier call does not carry over.
	 */
	static LoginActivity login(String name, String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.login_name)).setText(name);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	/**
	 * peek is used inside the wait so the intent is still there for getNextStartedActivity. The
	 * result is null when the login failed with a toast.
	 */
	static Intent awaitNextActivity(LoginActivity activity) {
		Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void loginSavesRoleAndOpensMain() {
		LoginActivity activity = login("carrier1", "123456");
		Intent next = awaitNextActivity(activity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		ConfigEntity config = ConfigUtil.loadConfig(activity);
		assertEquals("C001", config.userId);
		// A carrier login stores role 1.
		assertEquals(1, config.isC);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rolesFollowTheFilledField() {
		// shipper1 stores S001 with role 2, and guest1 stores G001 with role 3; each config is
		// read through a newly built screen.
		awaitNextActivity(login("shipper1", "123456"));
		ConfigEntity config = ConfigUtil.loadConfig(Robolectric.setupActivity(LoginActivity.class));
		assertEquals("S001", config.userId);
		assertEquals(2, config.isC);
		awaitNextActivity(login("guest1", "123456"));
		config = ConfigUtil.loadConfig(Robolectric.setupActivity(LoginActivity.class));
		assertEquals("G001", config.userId);
		assertEquals(3, config.isC);
	}

	@Test
	public void wrongPasswordShowsTheLoginFailure() {
		LoginActivity activity = login("carrier1", "wrong");
		// A failed login starts nothing and shows the error_4 string.
		assertNull(awaitNextActivity(activity));
		assertEquals(activity.getString(R.string.error_4), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAnswerWithoutARoleIsAFailedLogin() {
		Backend.role("C001", 1);
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// Both an empty body and a body with only state are handled as failures.
		activity.httpResponse("", 1);
		activity.httpResponse("{\"state\":1}", 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.error_4), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAnswerWhoseDataMentionsStateIsNotTakenForAnError() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		// The handler is reached by reflection. A guestno value that contains the letters "state"
		// must still count as a login and be stored as the user id.
		ReflectionHelpers.callInstanceMethod(BaseActivity.class, activity, "httpResponseHandler",
				ClassParameter.from(String.class, "{\"guestno\":\"estate01\"}"), ClassParameter.from(int.class, 1));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("estate01", ConfigUtil.loadConfig(activity).userId);
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		// The empty name is checked first, then the empty password, each with its own toast.
		login("", "123456");
		assertEquals("请先输入账户名", ShadowToast.getTextOfLatestToast());
		login("carrier1", "");
		assertEquals("请先输入密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rememberedNameAndPasswordAreFilledInOnTheNextStart() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((CheckBox) activity.findViewById(R.id.checked_name)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.checked_password)).setChecked(false);
		((EditText) activity.findViewById(R.id.login_name)).setText("carrier1");
		((EditText) activity.findViewById(R.id.login_password)).setText("123456");
		activity.findViewById(R.id.btn_login).performClick();
		awaitNextActivity(activity);

		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("carrier1", ((EditText) again.findViewById(R.id.login_name)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.checked_name)).isChecked());
		assertTrue(!((CheckBox) again.findViewById(R.id.checked_password)).isChecked());
	}
}
