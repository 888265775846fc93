/*
 * Covers changing guest2's password from the side menu and the checks made before any request.
 * menuRow opens the side menu from the title-bar personal icon, clicks a row and returns the
 * Intent MainActivity then started. modify starts ModifyPwdActivity, fills the old, new and
 * confirm fields and presses the button. The main test logs in through LoginTest, changes the
 * password, checks that the old one is refused and the new one accepted, and then changes it back
 * to 123456. saveGuest2 sets role G002 directly without the login screen; QuitTest reuses it and
 * menuRow.
 */
package com.system.shuangzhi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.system.shuangzhi.Backend;
import com.system.shuangzhi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing guest2's password from the side menu, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	static Intent menuRow(MainActivity main, int row) {
		// The row is hidden until the menu opens, which shows that the icon click below is what
		// reveals it.
		assertFalse(main.findViewById(row).isShown());
		main.findViewById(R.id.img_top_personal).performClick();
		assertTrue(main.findViewById(row).isShown());
		main.findViewById(row).performClick();
		// getNextStartedActivity hands back the next started Intent, or null if nothing was
		// started.
		return shadowOf(main).getNextStartedActivity();
	}

	static ModifyPwdActivity modify(String old, String pwd, String verify) {
		ModifyPwdActivity activity = Robolectric.setupActivity(ModifyPwdActivity.class);
		((EditText) activity.findViewById(R.id.edt_old_pwd)).setText(old);
		((EditText) activity.findViewById(R.id.edt_new_pwd)).setText(pwd);
		((EditText) activity.findViewById(R.id.edt_verify_pwd)).setText(verify);
		activity.findViewById(R.id.btn_modify).performClick();
		return activity;
	}

	@Test
	public void changedPasswordIsNeededForTheNextLogin() {
		// The Intent produced by a successful login builds MainActivity, so the screen starts as
		// it would after a real login.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, LoginTest.awaitNextActivity(LoginTest.login("guest2", "123456"))).setup().get();
		Intent next = menuRow(main, R.id.rl_modify_pwd);
		assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
		ModifyPwdActivity activity = modify("123456", "654321", "654321");
		// The screen finishing itself marks that the change succeeded.
		Backend.await(activity::isFinishing);
		assertTrue(ShadowToast.showedToast("密码修改成功"));

		// Clearing the toasts makes the next check read only the login refusal.
		ShadowToast.reset();
		// A null Intent means the old password no longer opens the main screen.
		assertNull(LoginTest.awaitNextActivity(LoginTest.login("guest2", "123456")));
		assertEquals(activity.getString(R.string.error_4), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertEquals(MainActivity.class.getName(), LoginTest.awaitNextActivity(LoginTest.login("guest2", "654321")).getComponent().getClassName());
		// Setting the password back to 123456 and waiting for success leaves the account as the
		// test found it.
		Backend.await(modify("654321", "123456", "123456")::isFinishing);
	}

	@Test
	public void emptyFieldsAndAMismatchAreRefusedBeforeAnyRequest() {
		saveGuest2();
		// The checks run in order (old, then new, then confirm, then match), and each call here
		// fails only at the step named by its toast.
		modify("", "1", "1");
		assertEquals("请先输入原密码", ShadowToast.getTextOfLatestToast());
		modify("123456", "", "1");
		assertEquals("请先输入新密码", ShadowToast.getTextOfLatestToast());
		modify("123456", "1", "");
		assertEquals("请先输入确认密码", ShadowToast.getTextOfLatestToast());
		ModifyPwdActivity activity = modify("123456", "1", "2");
		assertEquals("新密码与确认密码输入不一致", ShadowToast.getTextOfLatestToast());
		// On a mismatch the screen stays open so the user can correct the fields.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void wrongOldPasswordShowsTheRefusalAndKeepsTheScreen() {
		saveGuest2();
		ModifyPwdActivity activity = modify("wrong", "654321", "654321");
		// The refusal comes with the answer, which arrives later, so the test waits for any toast
		// before reading it.
		Backend.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.error_4), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	static void saveGuest2() {
		Backend.role("G002", 3);
	}
}
