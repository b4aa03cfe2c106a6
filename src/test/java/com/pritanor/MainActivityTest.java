/*
 * Drives the splash, registration and validation screens of MainActivity under Robolectric, with a
 * local HTTP server started before each test and stopped after it. Tests advance the main looper
 * by simulated time to get past the splash, fill dialog fields looked up by id, and answer the
 * latest alert dialog. Results are checked through toasts, dialog messages, the stored preference
 * flags and the next started activity.
 */
package com.pritanor;

import static com.pritanor.TestSupport.click;
import static com.pritanor.TestSupport.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.pritanor.data.PritaNorDB;
import com.pritanor.data.SharedData;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private HttpServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws IOException {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Runs five simulated seconds of main-looper work after launch, which is enough for the dialog
	 * that follows the splash to be showing when this returns.
	 */
	private void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/**
	 * These are the preferences where the app keeps its registration and validation flags, so
	 * tests can both seed and check them directly.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MEDIACOM_SONGBOOK_V01", 0);
	}

	/**
	 * Presses a button of the most recently shown alert, then returns that alert so its message
	 * can still be checked.
	 */
	private static AlertDialog answer(int button) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		click(alert.getButton(button));
		return alert;
	}

	private static String message(AlertDialog alert) {
		return shadowOf(alert).getMessage().toString();
	}

	@Test
	public void splashShowsThePortraitImageThenTheRegistrationForm() {
		activity = Robolectric.setupActivity(MainActivity.class);
		ImageView splash = activity.findViewById(R.id.imgSplashPhoto);
		assertEquals(R.drawable.splash_02, shadowOf(splash.getDrawable()).getCreatedFromResId());
		// The form is still absent at 4900 ms and present at 5000 ms, which pins the splash delay
		// to five seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(inDialog(R.id.txtRegName));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotNull(inDialog(R.id.txtRegName));
	}

	@Test
	public void aRotationDuringTheSplashShowsTheFormOnce() {
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
		// Recreating the activity mid-splash must not leave two timers pending: exactly one dialog
		// is shown once the delay has passed.
		splash.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	@Config(qualifiers = "land")
	public void splashShowsTheLandscapeImageInLandscape() {
		activity = Robolectric.setupActivity(MainActivity.class);
		ImageView splash = activity.findViewById(R.id.imgSplashPhoto);
		assertEquals(R.drawable.splash_01, shadowOf(splash.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void storedFlagsRouteTheSplash() {
		// With only the registered flag stored, the splash leads to the validation form. Adding
		// the validated flag sends it to SongbookManager and finishes the activity.
		prefs().edit().putBoolean("SharedData.AppIsRegistered", true).commit();
		start();
		assertNotNull(inDialog(R.id.txtValidateRegCode));

		prefs().edit().putBoolean("SharedData.AppIsValidated", true).commit();
		start();
		assertEquals(SongbookManager.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withNoNetworkTheNoticeClosesTheApp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as no connection. The notice cannot be cancelled, so its
		// positive button is the only way out, and it closes the app.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(notice).startsWith("Unable to connect to internet."));
		assertFalse(shadowOf(notice).isCancelable());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachEmptyFieldGetsItsToastAndNothingIsSent() {
		start();
		EditText[] texts = { inDialog(R.id.txtRegName), inDialog(R.id.txtRegEmail), inDialog(R.id.txtRegContactNo) };
		Spinner[] spinners = { inDialog(R.id.spnRegNationality), inDialog(R.id.spnRegResidence) };
		String[] toasts = { "Please enter your full name.", "Please enter your e-mail.", "Please enter your contact no.",
				"Please select your nationality.", "Please select your country of residence." };
		// Each pass presses Register, checks the toast for the first empty field, then fills that
		// field. The toast order gives the check order: the three text fields, then the two
		// spinners. No alert ever appears because the form never passes.
		for (int i = 0; i < toasts.length; i++) {
			click(inDialog(R.id.btnRegOk));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i < 3) texts[i].setText("value"); else spinners[i - 3].setSelection(1);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Fills the form and presses Register. */
	private void register() {
		start();
		((EditText) inDialog(R.id.txtRegName)).setText("Ann O'Brien");
		((EditText) inDialog(R.id.txtRegEmail)).setText("ann@example.com");
		((EditText) inDialog(R.id.txtRegContactNo)).setText("555 0100");
		((Spinner) inDialog(R.id.spnRegNationality)).setSelection(5);
		((Spinner) inDialog(R.id.spnRegResidence)).setSelection(2);
		click(inDialog(R.id.btnRegOk));
	}

	@Test
	public void aConfirmedFormRegistersAndOpensValidation() {
		register();
		// Answering No keeps the form open and stores nothing; the second attempt answers Yes.
		assertEquals("Are all information correct?", message(answer(DialogInterface.BUTTON_NEGATIVE)));
		assertNotNull(inDialog(R.id.txtRegName));
		assertFalse(prefs().getBoolean("SharedData.AppIsRegistered", false));

		click(inDialog(R.id.btnRegOk));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Registration successful.", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("SharedData.AppIsRegistered", false));
		assertNotNull(inDialog(R.id.txtValidateRegCode));
	}

	@Test
	public void aFailedRegistrationShowsTheFilledFormAgain() {
		// Answers success 0, then JSON with no success field, then nothing (the server is stopped).
		String[] urls = { SharedData.URL_VALIDATION, SharedData.YOUTUBE_SEARCH_URL, SharedData.URL_REGISTRATION };
		register();
		// Pass 0 answers the confirmation that register() already raised; later passes press
		// Register again. The toast count rising by one per pass shows that each failure toasts
		// once, and the typed name survives in the reopened form.
		for (int i = 0; i < urls.length; i++) {
			SharedData.URL_REGISTRATION = urls[i];
			if (i == 2) server.stop(0);
			if (i > 0) click(inDialog(R.id.btnRegOk));
			answer(DialogInterface.BUTTON_POSITIVE);
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals("Unable to register.", ShadowToast.getTextOfLatestToast());
			assertEquals("Ann O'Brien", ((EditText) inDialog(R.id.txtRegName)).getText().toString());
		}
		assertFalse(prefs().getBoolean("SharedData.AppIsRegistered", false));
	}

	@Test
	public void cancelAsksThenClosesTheApp() {
		start();
		click(inDialog(R.id.btnRegCancel));
		assertEquals("Are you sure to cancel the registration?", message(answer(DialogInterface.BUTTON_POSITIVE)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theValidationServerRefusesEveryCode() {
		start();
		// This button swaps the registration form for the validation form. An empty code is
		// refused with a toast before any request is made.
		click(inDialog(R.id.btnRegAlreadyRegister));
		click(inDialog(R.id.btnValidateOk));
		assertEquals("Please enter the registration code.", ShadowToast.getTextOfLatestToast());

		((EditText) inDialog(R.id.txtValidateRegCode)).setText("ABCD-1234");
		click(inDialog(R.id.btnValidateOk));
		// A refused code shows an alert, and dismissing it returns to the registration form
		// without storing the validated flag.
		assertEquals("Invalid registration code.", message(answer(DialogInterface.BUTTON_POSITIVE)));
		assertNotNull(inDialog(R.id.txtRegName));
		assertFalse(prefs().getBoolean("SharedData.AppIsValidated", false));
	}

	@Test
	public void anUnreachableServerLeadsBackToRegistration() {
		start();
		click(inDialog(R.id.btnRegAlreadyRegister));
		// The server stops only after the validation form is open, so only the code submission
		// fails to connect.
		server.stop(0);
		((EditText) inDialog(R.id.txtValidateRegCode)).setText("ABCD-1234");
		click(inDialog(R.id.btnValidateOk));
		assertNotNull(inDialog(R.id.txtRegName));
	}

	@Test
	public void cleanSQLParamDoublesSingleQuotes() {
		// Every single quote becomes two, wherever it sits; all other characters are kept.
		assertEquals("O''Brien''s", PritaNorDB.cleanSQLParam("O'Brien's"));
	}
}
