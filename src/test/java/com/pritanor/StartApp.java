/*
 * Launches MainActivity in Robolectric, lets delayed startup work run, then prints the text of
 * each visible view in the front window, depth first.
 */
package com.pritanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its launcher does, in Robolectric, lets the splash pass and prints what the
 * screen then shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// idleFor moves the looper clock five seconds on and runs the tasks posted with delays up
		// to then, such as a splash timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A showing dialog lies over the activity, so its window is printed instead.
		print(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		// Only app resource ids (top byte 0x7f) get a name looked up; NO_ID, which is -1, has top
		// byte 0xff.
		String name = view.getClass().getSimpleName() + ((view.getId() >>> 24) == 0x7f ? " " + view.getResources().getResourceEntryName(view.getId()) : "");
		if (view instanceof Spinner) {
			System.out.println(name + ": " + ((Spinner) view).getSelectedItem());
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets.
			System.out.println(name + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
