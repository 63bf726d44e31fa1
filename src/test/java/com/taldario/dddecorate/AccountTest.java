/*
 * Robolectric tests that drive MainActivity and the account screens against a DecorateServer
 * started for each test. freshServerAndItsLog runs before every test and points DdUtil at that
 * server. It also tees System.out into serverLog so that smsCode can read the codes the server
 * prints. Each screen a test opens goes through start(), which records its Intent in requests and
 * its controller in screens. returnResult later uses requests to deliver the finished screen's
 * result to the screen that asked for it. stopFreshServer then destroys those screens and the
 * lazily built main screen, restores stdout, stops the server and points the property back at the
 * class-wide server.
 */
package com.taldario.dddecorate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.decerate.api.mode.TaldaRioUser;
import com.taldario.dddecorate.activity.MainActivity;
import com.taldario.dddecorate.home.fragment.HomeFragment;
import com.taldario.dddecorate.mine.activity.ApplyInfoGridViewActivity;
import com.taldario.dddecorate.mine.activity.CodeAndPwdActivity;
import com.taldario.dddecorate.mine.activity.MineAccountActivity;
import com.taldario.dddecorate.mine.activity.MineCollectActivity;
import com.taldario.dddecorate.mine.activity.MineCustomService;
import com.taldario.dddecorate.mine.activity.MineDecorateProgressActivity;
import com.taldario.dddecorate.mine.activity.MineMessageActivity;
import com.taldario.dddecorate.mine.activity.MineSetActivity;
import com.taldario.dddecorate.mine.activity.MineWriteDiaryActivity;
import com.taldario.dddecorate.mine.activity.UpdateUserInfoActivity;
import com.taldario.dddecorate.mine.fragment.LoginFragment;
import com.taldario.dddecorate.mine.fragment.UnLoginFragment;
import com.taldario.dddecorate.mode.ApplayInfo;
import com.taldario.server.DecorateServer;
import com.taldario.util.DdUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab's account: log in with a password or an SMS code, register, reset the password, the "my"
 * page, edit the profile, log out. Each test has a server of its own, fresh from the seed, since these
 * tests change the seed user; SMS codes are read from that server's log, as its SMS gateway prints them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Server for the current test only; its base URL replaces the class-wide one in the system
	 * property until stopFreshServer.
	 */
	private DecorateServer fresh;
	/**
	 * The stdout in place before this test, kept so the tee can forward to it and so it can be put
	 * back afterwards.
	 */
	private PrintStream console;
	/**
	 * Everything printed to stdout during the test, by any thread; it is guarded by its own
	 * monitor because server threads write while the test thread reads.
	 */
	private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	/**
	 * Built on the first openMineTab call and reused for the rest of the test; it stays null if
	 * the test never opens the Mine tab.
	 */
	private ActivityController<MainActivity> mainScreen;
	private MainActivity main;
	/** Screens started in a test: destroyed after it, which stops their countdown timers */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/** The Intent each screen was started with, to hand its result back */
	private final Map<Class<?>, Intent> requests = new HashMap<>();

	@Before
	public void freshServerAndItsLog() {
		// Must run before any screen is built, so every request the app makes in this test reaches
		// this server.
		fresh = DecorateServer.start(0);
		System.setProperty(DdUtil.SERVER_PROPERTY, fresh.base());
		console = System.out;
		// The tee copies each byte to the saved console and to serverLog; autoflush is set so
		// printed lines reach both at once.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				// Server threads write here while smsCode copies the buffer, so both sides lock
				// serverLog.
				synchronized (serverLog) {
					serverLog.write(b);
				}
			}
		}, true, StandardCharsets.UTF_8));
	}

	@After
	public void stopFreshServer() {
		// Screens opened from main are destroyed first and main last, the reverse of the order
		// they were opened in.
		for (ActivityController<? extends Activity> screen : screens) {
			screen.pause().stop().destroy();
		}
		if (mainScreen != null) {
			mainScreen.pause().stop().destroy();
		}
		// Restoring stdout first matters: otherwise the next test would save this tee as its
		// console and keep writing into this test's log.
		System.setOut(console);
		fresh.stop();
		// Points the app back at the server AppTestSupport started for the class, which stays
		// running until stopServer.
		System.setProperty(DdUtil.SERVER_PROPERTY, server.base());
	}

	// ---------------------------------------------------------------- log in with a password

	@Test
	public void passwordLogInShowsTheMyPage() throws Exception {
		UnLoginFragment form = mineTabLoggedOut();
		logInWith(form, "13800138000", "dd123456");

		LoginFragment my = waitForMyPage();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The seed user's id as the server reports it; a user registered later in these tests gets
		// 1002.
		assertEquals(1001, DdUtil.getUser(app).getId());
		assertEquals("小丁", DdUtil.getUser(app).getShowName());
		assertEquals("二居", DdUtil.getApplyInfo(app).getHouseTypeName());
		assertEquals("丁香小区", text(my.getView(), R.id.park));
		assertEquals("装修准备", text(my.getView(), R.id.hetong));
		// FirstEvent: the home feed is asked again for this user
		assertEquals("1001", ReflectionHelpers.getField(fragment(main, HomeFragment.class), "taldarioUserId"));
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheFormStays() throws Exception {
		UnLoginFragment form = mineTabLoggedOut();
		logInWith(form, "13800138000", "dd654321");

		// The answer comes back on another thread, so the test waits for the toast instead of
		// asserting it at once.
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(DdUtil.isLoginIn(app));
		// Besides the toast, the refusal must leave the log-in form on screen and add no my page.
		assertTrue(form.isVisible());
		assertNull(fragment(main, LoginFragment.class));
	}

	// ---------------------------------------------------------------- SMS code, register, reset

	@Test
	public void smsCodeLogInEndsOnTheMyPage() throws Exception {
		UnLoginFragment form = mineTabLoggedOut();
		// This link starts CodeAndPwdActivity for a result in IDENTITY mode; codeAndPwdScreen
		// checks the mode extra.
		form.getView().findViewById(R.id.identity_login).performClick();
		CodeAndPwdScreen screen = codeAndPwdScreen(CodeAndPwdActivity.IDENTITY);
		assertEquals("登 录", text(screen.activity, R.id.button));

		// sendCode returns the code the server printed for this phone, so this submits the right
		// code.
		screen.submit("13800138000", screen.sendCode("13800138000"));
		// The log-in screen finishes with a result, and handing it to main is what switches the
		// Mine tab to the my page.
		screen.returnToMain();
		waitForMyPage();
		assertEquals(1001, DdUtil.getUser(app).getId());
		assertEquals("装修准备", DdUtil.getApplyInfo(app).getCurrentStageName());
	}

	@Test
	public void aWrongOrReusedSmsCodeIsRefused() throws Exception {
		mineTabLoggedOut().getView().findViewById(R.id.identity_login).performClick();
		CodeAndPwdScreen screen = codeAndPwdScreen(CodeAndPwdActivity.IDENTITY);
		String code = screen.sendCode("13800138000");
		// Picks a six-digit code sure to differ from the real one: if the real code is 000000 it
		// uses 111111, else 000000.
		String wrong = code.equals("000000") ? "111111" : "000000";

		screen.submit("13800138000", wrong);
		waitFor("the refusal", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.activity.isFinishing());
		assertFalse(DdUtil.isLoginIn(app));

		// The real code still works after a wrong try, so a wrong attempt does not spend it.
		screen.submit("13800138000", code);
		waitFor("the log-in", () -> screen.activity.isFinishing());
		// Logs out only in local storage, without the UI, so the same code can be tried again on a
		// new screen.
		DdUtil.quitLogin(app);

		fragment(main, UnLoginFragment.class).getView().findViewById(R.id.identity_login).performClick();
		CodeAndPwdScreen again = codeAndPwdScreen(CodeAndPwdActivity.IDENTITY);
		// The code already used for the log-in above must now be refused.
		again.submit("13800138000", code);
		waitFor("the refusal of a used code", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.activity.isFinishing());
		assertFalse(DdUtil.isLoginIn(app));
	}

	@Test
	public void aCodeSubmittedBeforeTheSendAnswersIsCheckedNotTakenForALogIn() throws Exception {
		mineTabLoggedOut().getView().findViewById(R.id.identity_login).performClick();
		CodeAndPwdScreen screen = codeAndPwdScreen(CodeAndPwdActivity.IDENTITY);
		((EditText) screen.activity.findViewById(R.id.et_mobile)).setText("13800138000");
		// Asks for a code but submits at once, without waiting for the SMS, so the guess races the
		// send request.
		screen.activity.findViewById(R.id.tv_get_code).performClick();
		screen.submit("13800138000", "000000");
		// showedToast matches any toast shown so far, so a later toast from the send's answer
		// cannot hide the refusal.
		waitFor("the refusal", () -> ShadowToast.showedToast("验证码不正确"));
		assertFalse(screen.activity.isFinishing());
		assertFalse(DdUtil.isLoginIn(app));
	}

	@Test
	public void anEditScreenLeftBySwipingBackLeavesTheAccountScreenAsItWas() throws Exception {
		logIn();
		MineAccountActivity.resultForPhoto = true; // as on a start, before an edit screen answered
		MineAccountActivity account = accountScreen();
		Activity nickname = open(account, R.id.rel_nickname, UpdateUserInfoActivity.class);
		nickname.finish(); // the swipe-back layout finishes it without a result
		// The editor set no result, and the account screen must keep the nickname it already
		// showed.
		returnResult(nickname, account);
		assertEquals("小丁", text(account, R.id.nickname_tv));
	}

	@Test
	public void aNewUserRegistersWithACodeThenSetsAPasswordByResettingItAndLogsInWithIt() throws Exception {
		register("13900000001");
		TaldaRioUser user = DdUtil.getUser(app);
		// The next id after the seed user's 1001; the show name of a new user is its phone number.
		assertEquals(1002, user.getId());
		assertEquals("13900000001", user.getShowName());
		// A new user gets an avatar URL under this server's images path.
		assertTrue(user.getHead().startsWith(fresh.base() + "/images/"));

		// a registered user has no password yet: log out, then set one through "forgot password"
		logOutThroughTheAccountScreen();
		UnLoginFragment form = (UnLoginFragment) fragment(main, UnLoginFragment.class);
		// Right after registering there is no password, so this log-in has to fail.
		logInWith(form, "13900000001", "secret1");
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		// Forgot password starts the PWD mode with a plain startActivity, not for a result;
		// codeAndPwdScreen reads that queue for PWD.
		form.getView().findViewById(R.id.forget_pwd).performClick();
		CodeAndPwdScreen reset = codeAndPwdScreen(CodeAndPwdActivity.PWD);
		String code = reset.sendCode("13900000001");
		((EditText) reset.activity.findViewById(R.id.et_pwd)).setText("secret1");
		((EditText) reset.activity.findViewById(R.id.et_pwd_second)).setText("secret1");
		reset.submit("13900000001", code);
		// The reset screen finishes by itself; its result is not handed to main because main did
		// not ask for one.
		waitFor("the reset", () -> reset.activity.isFinishing());
		assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());

		// The form from before the reset is still the Mine tab's fragment, so it is reused here.
		logInWith(form, "13900000001", "secret1");
		waitForMyPage();
		assertEquals(1002, DdUtil.getUser(app).getId());
	}

	// ---------------------------------------------------------------- the "my" page

	@Test
	public void theMyPageShowsTheServersAccountOnResumeAndItsRowsOpenTheirScreens() throws Exception {
		logIn();
		// Stores a stage that differs from the server's, so the test can tell that the my page
		// reloads the account when it resumes.
		ApplayInfo stale = DdUtil.getApplyInfo(app);
		stale.setCurrentStageName("找装修");
		DdUtil.saveApplyInfo(app, stale);
		LoginFragment my = mineTabLoggedIn();
		// The refresh answers on another thread, so the test waits until the server's stage
		// replaces the stale one.
		waitFor("the server's stage", () -> "装修准备".equals(text(my.getView(), R.id.hetong)));
		assertEquals("2015-03-20", text(my.getView(), R.id.date));
		// The unread-message badge is hidden for the seed account.
		assertEquals(View.GONE, my.getView().findViewById(R.id.msg_num).getVisibility());

		my.getView().findViewById(R.id.rl_progress).performClick();
		// The progress screen is started with a plain startActivity and gets the current stage as
		// its current_progress extra.
		Intent progress = shadowOf(main).getNextStartedActivity();
		assertEquals(MineDecorateProgressActivity.class.getName(), progress.getComponent().getClassName());
		assertEquals("装修准备", progress.getStringExtra("current_progress"));
		// Each assertStarts clicks one row and takes the next started Intent from main, so the
		// rows are checked one click at a time.
		assertStarts(my.getView(), R.id.rl_diary, MineWriteDiaryActivity.class);
		assertStarts(my.getView(), R.id.rl_msg, MineMessageActivity.class);
		assertStarts(my.getView(), R.id.rl_collect, MineCollectActivity.class);
		assertStarts(my.getView(), R.id.rl_set, MineSetActivity.class);
		assertStarts(my.getView(), R.id.dial, MineCustomService.class);
		assertStarts(my.getView(), R.id.rl_account, MineAccountActivity.class);
	}

	// ---------------------------------------------------------------- edit the profile

	@Test
	public void theProfileEditsAreKeptAndACameraAvatarAfterAnEditIsUploaded() throws Exception {
		logIn();
		MineAccountActivity account = accountScreen();
		assertEquals("小丁", text(account, R.id.nickname_tv));
		assertEquals("二居", text(account, R.id.style));

		// The nickname editor is started for a result; open checks its class and records the
		// request.
		UpdateUserInfoActivity nickname = (UpdateUserInfoActivity) open(account, R.id.rel_nickname, UpdateUserInfoActivity.class);
		((EditText) nickname.findViewById(R.id.et_nickname)).setText("丁丁");
		nickname.findViewById(R.id.btn_save_nickname).performClick();
		// Hands the editor's result back to the account screen, which then shows the new nickname
		// without asking the server.
		returnResult(nickname, account);
		assertEquals("丁丁", text(account, R.id.nickname_tv));

		ApplyInfoGridViewActivity house = (ApplyInfoGridViewActivity) open(account, R.id.rel_area_size, ApplyInfoGridViewActivity.class);
		// Only cells already laid out as children of the grid can be found and tapped.
		tapCell(house, R.id.gridView_two_columns, "三居");
		house.findViewById(R.id.btn_save).performClick();
		returnResult(house, account);
		assertEquals("三居", text(account, R.id.style));

		// the device: storage mounted, its media scanner; the camera writes its photo where the app asked
		// and answers without an Intent
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the MediaScanner provider under the media authority, so the platform's call
		// when it hands the camera a file gets an answer.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		account.findViewById(R.id.circle_user_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_by_camera).performClick();
		// The camera is started for a result; its EXTRA_OUTPUT Uri names the file the app later
		// reads.
		ShadowActivity.IntentForResult camera = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try {
			// Writes a small valid JPEG where the camera would have saved its photo.
			Files.write(photo.toPath(), photoBytes());
			shadowOf(account).receiveResult(camera.intent, Activity.RESULT_OK, null);
			// The upload has finished once the stored avatar URL points under this server's
			// uploads path instead of images.
			waitFor("the new avatar", () -> DdUtil.getUser(app).getHead().startsWith(fresh.base() + "/uploads/"));
		} finally {
			// Deletes the photo and then each parent folder in turn; the loop stops at the first
			// delete that fails, such as a folder that still holds other files.
			for (File f = photo; f != null && f.delete(); f = f.getParentFile()) {
				// the photo and the folders the app made for it
			}
		}
		// Fetches the uploaded avatar over HTTP to show the server really stores non-empty bytes.
		try (InputStream served = new URL(DdUtil.getUser(app).getHead()).openStream()) {
			assertTrue(served.readAllBytes().length > 0);
		}

		// the account screen opened again and the server show the edits
		MineAccountActivity reopened = accountScreen();
		assertEquals("丁丁", text(reopened, R.id.nickname_tv));
		assertEquals("三居", text(reopened, R.id.style));
		// Pausing and resuming main makes the my page reload the account from the server.
		mainScreen.pause().resume();
		// Waits until the reloaded apply info carries the house type the server kept for the
		// chosen cell.
		waitFor("the server's account", () -> "3".equals(DdUtil.getApplyInfo(app).getHouseType()));
		assertEquals("丁丁", DdUtil.getUser(app).getShowName());
	}

	@Test
	public void aUserWithoutARegionPicksOne() throws Exception {
		// A freshly registered user has no region yet, so the region grid starts with no choice.
		register("13900000002");
		MineAccountActivity account = accountScreen();
		ApplyInfoGridViewActivity region = (ApplyInfoGridViewActivity) open(account, R.id.rel_area, ApplyInfoGridViewActivity.class);
		tapCell(region, R.id.gridView, "南湖区");
		region.findViewById(R.id.btn_save_region).performClick();
		returnResult(region, account);
		assertEquals("南湖区", text(account, R.id.tv_village_name));
	}

	@Test
	public void savingAGridWithoutAChoiceSendsNothingLeftFromAnotherGridAndTheRefusalClosesTheProgress() throws Exception {
		logIn();
		MineAccountActivity account = accountScreen();
		ApplyInfoGridViewActivity house = (ApplyInfoGridViewActivity) open(account, R.id.rel_area_size, ApplyInfoGridViewActivity.class);
		tapCell(house, R.id.gridView_two_columns, "别墅");
		// Leaves the house grid by going back, so the choice tapped there is never saved.
		house.onBackPressed();

		ApplyInfoGridViewActivity budget = (ApplyInfoGridViewActivity) open(account, R.id.rel_area_budget, ApplyInfoGridViewActivity.class);
		// Saves the budget grid with nothing chosen; the choice left over from the house grid must
		// not be sent in its place.
		budget.findViewById(R.id.btn_save).performClick();
		waitFor("the refusal", () -> "请选择一项".equals(ShadowToast.getTextOfLatestToast()));
		// The server's refusal must close the progress dialog and leave the grid open for another
		// try.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(budget.isFinishing());
	}

	@Test
	public void thePasswordChangesOnlyWhenBothEntriesAgree() throws Exception {
		logIn();
		MineAccountActivity account = accountScreen();
		account.findViewById(R.id.rel_pwd).performClick();
		// The password row uses a plain startActivity, so the Intent comes from
		// getNextStartedActivity instead of going through open.
		UpdateUserInfoActivity password = start(UpdateUserInfoActivity.class, shadowOf(account).getNextStartedActivity());
		((EditText) password.findViewById(R.id.input_pwd)).setText("dd000001");
		((EditText) password.findViewById(R.id.input_second_pwd)).setText("dd000002");
		password.findViewById(R.id.btn_save_pwd).performClick();
		// The two entries differ, so the screen refuses before any request; the toast can be
		// asserted at once, without waiting.
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());

		((EditText) password.findViewById(R.id.input_second_pwd)).setText("dd000001");
		password.findViewById(R.id.btn_save_pwd).performClick();
		// With matching entries the change goes to the server, and the screen finishes once it has
		// answered.
		waitFor("the change", () -> password.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		logOutThroughTheAccountScreen();
		// The old password no longer applies, so logging in with the new one proves the server
		// kept the change.
		logInWith((UnLoginFragment) fragment(main, UnLoginFragment.class), "13800138000", "dd000001");
		waitForMyPage();
	}

	@Test
	public void theBoundPhoneChangesWithTheCodeSentToTheNewOne() throws Exception {
		logIn();
		MineAccountActivity account = accountScreen();
		UpdateUserInfoActivity phone = (UpdateUserInfoActivity) open(account, R.id.rel_mobile, UpdateUserInfoActivity.class);
		((EditText) phone.findViewById(R.id.input_tel_number)).setText("13700000000");
		// Log size is taken before the click, so smsCode searches only what is printed afterwards
		// and cannot pick up an older code.
		int logged = serverLogSize();
		phone.findViewById(R.id.tv_get_code).performClick();
		((EditText) phone.findViewById(R.id.input_code)).setText(smsCode("13700000000", logged));
		phone.findViewById(R.id.btn_save_tel_number).performClick();
		returnResult(phone, account);
		assertEquals("13700000000", text(account, R.id.tv_mobile));
		assertEquals("13700000000", DdUtil.getUser(app).getPhone());

		// the server keeps it: an SMS log-in now goes to the new phone
		logOutThroughTheAccountScreen();
		fragment(main, UnLoginFragment.class).getView().findViewById(R.id.identity_login).performClick();
		CodeAndPwdScreen screen = codeAndPwdScreen(CodeAndPwdActivity.IDENTITY);
		// The new number now logs in to the seed account 1001.
		screen.submit("13700000000", screen.sendCode("13700000000"));
		waitFor("the log-in", () -> screen.activity.isFinishing());
		assertEquals(1001, DdUtil.getUser(app).getId());
	}

	// ---------------------------------------------------------------- log out

	@Test
	public void loggingOutClearsTheAccountAndShowsTheLogInForm() throws Exception {
		logIn();
		mineTabLoggedIn();
		logOutThroughTheAccountScreen();
		assertFalse(DdUtil.isLoginIn(app));
		// Logging out also clears the stored apply info, so its stage name is null afterwards.
		assertNull(DdUtil.getApplyInfo(app).getCurrentStageName());
		assertTrue(fragment(main, UnLoginFragment.class).isVisible());
	}

	// ---------------------------------------------------------------- steps

	private UnLoginFragment mineTabLoggedOut() throws Exception {
		openMineTab();
		return (UnLoginFragment) fragment(main, UnLoginFragment.class);
	}

	private LoginFragment mineTabLoggedIn() throws Exception {
		openMineTab();
		return (LoginFragment) fragment(main, LoginFragment.class);
	}

	private void openMineTab() throws Exception {
		// Builds and fully sets up main only once per test; later calls reuse it and just tap the
		// tab.
		if (main == null) {
			mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
			main = mainScreen.get();
		}
		((LinearLayout) main.findViewById(R.id.layout_bottom)).getChildAt(2).performClick();
		// Gives the looper time to run the fragment transaction the tap started.
		pump(100);
	}

	private void logInWith(UnLoginFragment form, String user, String password) {
		((EditText) form.getView().findViewById(R.id.username)).setText(user);
		((EditText) form.getView().findViewById(R.id.pwd)).setText(password);
		// Only fills in the form and taps; callers wait for the outcome themselves.
		form.getView().findViewById(R.id.btn_login).performClick();
	}

	private LoginFragment waitForMyPage() throws Exception {
		// Checks for null first because the my page is not added until the log-in answer has
		// arrived.
		waitFor("the my page", () -> fragment(main, LoginFragment.class) != null && fragment(main, LoginFragment.class).isVisible());
		return (LoginFragment) fragment(main, LoginFragment.class);
	}

	/** Registers phone through the Mine tab's "register" with the code from the server's log. */
	private void register(String phone) throws Exception {
		mineTabLoggedOut().getView().findViewById(R.id.tv_register_vip).performClick();
		CodeAndPwdScreen screen = codeAndPwdScreen(CodeAndPwdActivity.VIP);
		// sendCode waits for the countdown before returning, so the submit follows a send the app
		// has already handled.
		screen.submit(phone, screen.sendCode(phone));
		screen.returnToMain();
		waitForMyPage();
		// A successful registration also leaves the user logged in, with its own toast.
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
	}

	private MineAccountActivity accountScreen() throws Exception {
		LoginFragment my = mineTabLoggedIn();
		my.getView().findViewById(R.id.rl_account).performClick();
		// The account screen is started for a result from main; its result is what makes main swap
		// fragments on log-out.
		return (MineAccountActivity) startFor(main, MineAccountActivity.class);
	}

	private void logOutThroughTheAccountScreen() throws Exception {
		MineAccountActivity account = accountScreen();
		account.findViewById(R.id.rl_login_out).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The log-out asks for confirmation first; the positive button confirms it.
		assertEquals("确定退出登录吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the account screen to close", () -> account.isFinishing());
		// Main only switches back to the log-in form once it gets the account screen's result.
		returnResult(account, main);
		waitFor("the log-in form", () -> fragment(main, UnLoginFragment.class) != null && fragment(main, UnLoginFragment.class).isVisible());
	}

	/** Taps row on from and starts the screen it asked a result of. */
	private Activity open(Activity from, int row, Class<? extends Activity> expected) {
		from.findViewById(row).performClick();
		return startFor(from, expected);
	}

	/** Starts the screen from asked a result of. */
	private Activity startFor(Activity from, Class<? extends Activity> expected) {
		// Takes the next start-for-result request from `from`; it fails if `from` started nothing
		// for a result.
		return start(expected, shadowOf(from).getNextStartedActivityForResult().intent);
	}

	/**
	 * Checks the Intent targets the expected class, builds the screen through resume and records
	 * it for teardown.
	 */
	private <T extends Activity> T start(Class<T> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Keyed by class, so opening the same screen again replaces its request and returnResult
		// uses the latest one.
		requests.put(expected, intent);
		ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Waits for screen to finish and hands its result to from, as the host does. */
	private void returnResult(Activity screen, Activity to) throws Exception {
		// Saving may wait for the server, so the screen is given time to finish.
		waitFor(screen.getClass().getSimpleName() + " to finish", () -> screen.isFinishing());
		// Passes back the original request Intent, which Robolectric uses to find the request code
		// the caller asked with; the result code and data are whatever the screen set.
		shadowOf(to).receiveResult(requests.get(screen.getClass()), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// Lets the receiving screen handle the result and any refresh it posts.
		pump(100);
	}

	private void tapCell(Activity screen, int grid, String name) {
		GridView cells = (GridView) screen.findViewById(grid);
		for (int i = 0; i < cells.getChildCount(); i++) {
			TextView cell = (TextView) cells.getChildAt(i).findViewById(R.id.gridview_item_tv);
			if (name.equals(cell.getText().toString())) {
				cell.performClick();
				return;
			}
		}
		// No laid-out cell carries that label, so the test fails with the name it looked for.
		throw new AssertionError("no cell " + name);
	}

	private void assertStarts(View page, int row, Class<? extends Activity> expected) {
		page.findViewById(row).performClick();
		// Takes the Intent the click just started from main and checks only its target class.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
	}

	private int serverLogSize() {
		// Locks serverLog because server threads may be writing to it at the same moment.
		synchronized (serverLog) {
			return serverLog.size();
		}
	}

	/** The code that the server's SMS gateway printed for phone after the first logged bytes of its log. */
	private String smsCode(String phone, int logged) throws Exception {
		// Matches the SMS gateway's line for this exact phone and captures its six digits.
		Pattern sms = Pattern.compile("短信 " + phone + "：验证码 (\\d{6})");
		// A one-element array, so the lambda below can hand the code out.
		final String[] code = new String[1];
		waitFor("the SMS to " + phone, () -> {
			byte[] log;
			synchronized (serverLog) {
				log = serverLog.toByteArray();
			}
			// Decodes only the bytes after offset `logged`, so lines printed before the request
			// are never matched.
			Matcher m = sms.matcher(new String(log, logged, log.length - logged, StandardCharsets.UTF_8));
			// The assignment stores the captured digits while the condition is checked; a matched
			// group is never null, so a match ends the wait.
			return m.find() && (code[0] = m.group(1)) != null;
		});
		return code[0];
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static byte[] photoBytes() {
		// An 8 by 8 bitmap filled with one colour is enough to make a valid, non-empty JPEG for
		// the upload.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** CodeAndPwdActivity in one of its modes, started from the log-in form. */
	private CodeAndPwdScreen codeAndPwdScreen(int mode) {
		// The PWD mode is started with a plain startActivity and the other modes for a result, so
		// each is taken from its own queue.
		Intent intent = mode == CodeAndPwdActivity.PWD ? shadowOf(main).getNextStartedActivity()
				: shadowOf(main).getNextStartedActivityForResult().intent;
		// The mode travels in the CodeAndPwdActivity extra; the default of -1 makes a missing
		// extra fail the check.
		assertEquals(mode, intent.getIntExtra("CodeAndPwdActivity", -1));
		CodeAndPwdScreen screen = new CodeAndPwdScreen();
		screen.activity = start(CodeAndPwdActivity.class, intent);
		return screen;
	}

	/**
	 * Wraps one CodeAndPwdActivity so a test can send a code, submit a phone and code, and hand
	 * the result to main.
	 */
	private class CodeAndPwdScreen {
		CodeAndPwdActivity activity;

		String sendCode(String phone) throws Exception {
			((EditText) activity.findViewById(R.id.et_mobile)).setText(phone);
			// Takes the log size before the click, so the code read is the one from this send.
			int logged = serverLogSize();
			activity.findViewById(R.id.tv_get_code).performClick();
			String code = smsCode(phone, logged);
			// The button's label turning into a countdown shows the app has handled the send, so a
			// submit after this cannot race it.
			waitFor("the countdown", () -> text(activity, R.id.tv_get_code).endsWith("秒"));
			return code;
		}

		void submit(String phone, String code) {
			((EditText) activity.findViewById(R.id.et_mobile)).setText(phone);
			((EditText) activity.findViewById(R.id.et_code)).setText(code);
			activity.findViewById(R.id.button).performClick();
		}

		void returnToMain() throws Exception {
			// Waits for this screen to finish and gives its result to main, which asked for it.
			returnResult(activity, main);
		}
	}
}
