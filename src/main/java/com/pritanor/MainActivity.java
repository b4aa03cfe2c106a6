/*
 * Shows a splash image for five seconds, then reads two stored flags and sends the user to a
 * registration form, a registration-code form, or the songbook screen. Registration and validation
 * each post their form data on an AsyncTask. When the JSON reply has "success" equal to 1, the
 * task writes the flags both to SharedData's static fields and to the same SharedPreferences file
 * that loadConfig reads on the next launch. The dialogs lead into each other: a successful
 * registration opens validation, and cancelling or failing validation reopens registration. A
 * successful validation starts SongbookManager and finishes this activity, and each form first
 * checks connectivity and ends the activity if there is none.
 */
package com.pritanor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.pritanor.data.PritaNorDB;
import com.pritanor.data.SharedData;
import com.pritanor.utils.JSONParser;
import com.pritanor.utils.callbacks.ReceiveDataCallback;
import com.pritanor.utils.extender.CDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that shows the splash and runs the registration and activation dialogs before the
 * songbook opens; its ReceiveDataCallback method discards what it receives.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements ReceiveDataCallback {

	/**
	 * Delay in milliseconds before the routing checks run: 5000 ms is five seconds.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 5000;

	/**
	 * Created along with the activity, so runnables posted here run on the thread that created it
	 * and may show dialogs; onDestroy clears any that are still pending.
	 */
	private final Handler splashHandler = new Handler();

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Only on Gingerbread and newer is the splash shown fullscreen without a title; older
    	// releases keep the default window.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
    	{
    		// Window features must be requested before setContentView adds content, so this block
    		// has to stay ahead of it.
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The image is cleared first and then set by orientation; for any orientation other than
		// landscape or portrait it stays empty.
		ImageView img = (ImageView) findViewById(R.id.imgSplashPhoto);
		img.setImageDrawable(null);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			img.setImageResource(R.drawable.splash_01);
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			img.setImageResource(R.drawable.splash_02);
		}

		// Routing waits for the splash delay; nothing else in onCreate starts a dialog or another
		// screen.
		splashHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Reloading here overwrites any flag values left in SharedData's static fields, so
				// the stored values decide the route.
				loadConfig();
				// The three checks send the user to exactly one screen. A stored "validated" flag
				// without "registered" still leads to registration, because the first check tests
				// only the registered flag.
				if (SharedData.AppIsRegistered == false)
					showRegistration();
				if (SharedData.AppIsRegistered == true && SharedData.AppIsValidated == false)
					showValidation();
				if (SharedData.AppIsRegistered == true && SharedData.AppIsValidated == true)
					loadSongbookApp();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	protected void onDestroy() {
		// Back or a rotation during the splash destroys this screen, so its checks must not run.
		splashHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Finishing after starting SongbookManager removes this screen from the back stack, so Back
	 * from the songbook does not return to the splash.
	 */
	private void loadSongbookApp() {
		Intent i = new Intent(MainActivity.this, SongbookManager.class);
		startActivity(i);
		finish();
	}

	/**
	 * Missing keys default to false, so on a first install both flags are false and the user is
	 * routed to registration. The key strings must match the ones written in the two tasks'
	 * onPostExecute.
	 */
	private void loadConfig() {
		SharedPreferences settings = getSharedPreferences("MEDIACOM_SONGBOOK_V01", MODE_PRIVATE);
		if (settings != null) {
			SharedData.AppIsRegistered = settings.getBoolean("SharedData.AppIsRegistered", false);
			SharedData.AppIsValidated = settings.getBoolean("SharedData.AppIsValidated", false);
		}
	}

	/**
	 * Without a network, a non-cancelable alert is shown and its OK ends the activity; otherwise
	 * the registration-code form is shown.
	 */
	private void showValidation() {
		if (!isNetworkConnected()) {
			new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name)
					.setMessage("Unable to connect to internet. Please check your network connection and run again the app.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).show();
		} else {
			// A black drawable with alpha 0 is fully transparent, so only the layout's own content
			// is drawn behind the dialog.
			Drawable d = new ColorDrawable(Color.BLACK);
			d.setAlpha(0);

			final CDialog dlgValidate = new CDialog(this);
			dlgValidate.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlgValidate.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			dlgValidate.getWindow().setBackgroundDrawable(d);
			dlgValidate.setContentView(R.layout.dialog_validate);
			// Unlike the registration form, this one can be cancelled with Back, and cancelling
			// opens registration.
			dlgValidate.setCancelable(true);
			dlgValidate.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					showRegistration();
				}
			});

			final EditText txtRegCode = (EditText) dlgValidate.findViewById(R.id.txtValidateRegCode);

			Button btnValidate = (Button) dlgValidate.findViewById(R.id.btnValidateOk);
			btnValidate.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only an empty field is refused; any other text, spaces included, is sent to
					// the server.
					if (txtRegCode.getText().toString().length() == 0) {
						txtRegCode.requestFocus();
						Toast.makeText(dlgValidate.getContext(), "Please enter the registration code.", Toast.LENGTH_SHORT).show();
					} else {
						// A new task is created on each tap. Its progress dialog covers this form
						// until onPostExecute closes both.
						new DoAppValidation(dlgValidate).execute(txtRegCode.getText().toString());
					}
				}
			});
			dlgValidate.show();
		}
	}

	/**
	 * The registration form is not cancelable, so it closes only through its OK, Cancel and
	 * already-registered buttons.
	 */
	private void showRegistration() {
		if (!isNetworkConnected()) {
			new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name)
					.setMessage("Unable to connect to internet. Please check your network connection and run again the app.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).show();
		} else {
			Drawable d = new ColorDrawable(Color.BLACK);
			d.setAlpha(0);

			final CDialog dlgRegister = new CDialog(this);
			dlgRegister.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlgRegister.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			dlgRegister.getWindow().setBackgroundDrawable(d);
			dlgRegister.setContentView(R.layout.dialog_register);
			dlgRegister.setCancelable(false);

			final EditText txtName = (EditText) dlgRegister.findViewById(R.id.txtRegName);
			final EditText txtEmail = (EditText) dlgRegister.findViewById(R.id.txtRegEmail);
			final EditText txtContact = (EditText) dlgRegister.findViewById(R.id.txtRegContactNo);
			final Spinner spnNationality = (Spinner) dlgRegister.findViewById(R.id.spnRegNationality);
			final Spinner spnResidence = (Spinner) dlgRegister.findViewById(R.id.spnRegResidence);

			Button btnRegOk = (Button) dlgRegister.findViewById(R.id.btnRegOk);
			btnRegOk.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fields are checked in form order. The first empty field, or a spinner still
					// on its placeholder, gets focus and a toast, and nothing is sent. Only
					// emptiness is checked, not format.
					if (txtName.getText().toString().length() == 0) {
						txtName.requestFocus();
						Toast.makeText(dlgRegister.getContext(), "Please enter your full name.", Toast.LENGTH_SHORT).show();
					} else if (txtEmail.getText().toString().length() == 0) {
						txtEmail.requestFocus();
						Toast.makeText(dlgRegister.getContext(), "Please enter your e-mail.", Toast.LENGTH_SHORT).show();
					} else if (txtContact.getText().toString().length() == 0) {
						txtContact.requestFocus();
						Toast.makeText(dlgRegister.getContext(), "Please enter your contact no.", Toast.LENGTH_SHORT).show();
					} else if (spnNationality.getSelectedItem().toString().equalsIgnoreCase("- Select Here -")) {
						spnNationality.requestFocus();
						Toast.makeText(dlgRegister.getContext(), "Please select your nationality.", Toast.LENGTH_SHORT).show();
					} else if (spnResidence.getSelectedItem().toString().equalsIgnoreCase("- Select Here -")) {
						spnResidence.requestFocus();
						Toast.makeText(dlgRegister.getContext(), "Please select your country of residence.", Toast.LENGTH_SHORT).show();
					} else {
						// After Yes, the five values are passed in the order name, e-mail,
						// contact, nationality, residence, which is the index order doInBackground
						// reads them in.
						AlertDialog dlgSend = new AlertDialog.Builder(dlgRegister.getContext())
								.setTitle("Confirmation").setMessage("Are all information correct?").setCancelable(false)
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										Log.d("MC", "pass 1");
										new DoAppRegistration(dlgRegister).execute(txtName.getText().toString(), txtEmail.getText().toString(), txtContact.getText().toString(), spnNationality.getSelectedItem().toString(), spnResidence.getSelectedItem().toString());
									}
								}).setNegativeButton("No", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
						dlgSend.show();
					}
				}
			});

			Button btnRegCancel = (Button) dlgRegister.findViewById(R.id.btnRegCancel);
			btnRegCancel.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Yes closes the alert and the form and ends the activity; No has no listener
					// and only closes the alert, leaving the form open.
					new AlertDialog.Builder(dlgRegister.getContext()).setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name)
							.setMessage("Are you sure to cancel the registration?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									dlgRegister.dismiss();
									finish();
								}
							}).setNegativeButton("No", null).show();
				}
			});

			// Lets a user who already has a code go to validation without registering again; no
			// flag is changed here.
			Button btnRegAlreadyRegister = (Button) dlgRegister.findViewById(R.id.btnRegAlreadyRegister);
			btnRegAlreadyRegister.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlgRegister.dismiss();
					showValidation();
				}
			});

			dlgRegister.show();
		}
	}

	/**
	 * onPreExecute on the UI thread creates the parser and the progress dialog, doInBackground
	 * posts the form, and onPostExecute on the UI thread reads jsonResult. That field is the only
	 * result passed from the background step besides the returned string.
	 */
	private class DoAppRegistration extends AsyncTask<String, Void, String> {

		CDialog dlg = null;
		ProgressDialog pDialog = null;
		JSONParser jParser = null;
		JSONObject jsonResult = null;

		public DoAppRegistration(CDialog dialog) {
			dlg = dialog;
		}

		@Override
		protected String doInBackground(String... params) {

			// Name, e-mail and contact go through PritaNorDB.cleanSQLParam. Nationality and
			// residence are sent as the spinner text.
			String name = PritaNorDB.cleanSQLParam(params[0]);
			String email = PritaNorDB.cleanSQLParam(params[1]);
			String contact = PritaNorDB.cleanSQLParam(params[2]);
			String nationality = params[3];
			String residence = params[4];

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("cname", name));
			nameValuePairs.add(new BasicNameValuePair("cemail", email));
			nameValuePairs.add(new BasicNameValuePair("ccontact", contact));
			nameValuePairs.add(new BasicNameValuePair("cnationality", nationality));
			nameValuePairs.add(new BasicNameValuePair("ccountry", residence));
			// Each request carries SharedData.URL_AUTH under the "auth" key, next to the form
			// fields.
			nameValuePairs.add(new BasicNameValuePair("auth", SharedData.URL_AUTH));

			// The returned string is "1" when makeHttpRequest returns without throwing and "0"
			// otherwise. "1" does not mean the server accepted the data; onPostExecute checks that
			// with "success".
			String result = "0";
			try {
				jsonResult = jParser.makeHttpRequest(SharedData.URL_REGISTRATION, "POST", nameValuePairs);
				Log.d("MC", "Reg Raw Result:  " + jParser.getLastRawResult());
				result = "1";
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("MC", "Do Error:  " + e.toString());
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			// The parser must exist before doInBackground runs, and onPreExecute always runs
			// first.
			jParser = new JSONParser();
			pDialog = new ProgressDialog(dlg.getContext());
			pDialog.setMessage("Registering your app. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Both the progress dialog and the form dialog are closed before the result is looked
			// at. Any failure shows the form again, as it was filled, to retry.
			pDialog.dismiss();
			dlg.dismiss();

			if (result == "1") {
				try {
					// If jsonResult is null or has no numeric "success", getInt throws into the
					// catch below, and the form is shown again with a failure toast.
					int success = jsonResult.getInt("success");
					if (success == 1) {
						dlg.setDialogResult(jsonResult.toString());
						Toast.makeText(dlg.getContext(), "Registration successful.", Toast.LENGTH_LONG).show();
						// Only the registered flag is stored here; the validated flag keeps its
						// stored value, so the next launch goes to validation. commit writes
						// synchronously on the UI thread.
						SharedData.AppIsRegistered = true;
						SharedPreferences settings = getSharedPreferences("MEDIACOM_SONGBOOK_V01", MODE_PRIVATE);
						if (settings != null) {
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("SharedData.AppIsRegistered", SharedData.AppIsRegistered);
							editor.commit();
						}
						// Registration moves straight on to the code form without going back
						// through the splash routing.
						showValidation();
					} else {
						Toast.makeText(dlg.getContext(), "Unable to register.", Toast.LENGTH_LONG).show();
						dlg.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("MC", "Post Error:  " + e.toString());
					Toast.makeText(dlg.getContext(), "Unable to register.", Toast.LENGTH_LONG).show();
					dlg.show();
				}
			} else {
				Toast.makeText(dlg.getContext(), "Unable to register.", Toast.LENGTH_LONG).show();
				dlg.show();
			}

			jParser = null;
		}
	}

	/**
	 * Has the same lifecycle as DoAppRegistration, but sends only the cleaned code plus the "auth"
	 * value.
	 */
	private class DoAppValidation extends AsyncTask<String, Void, String> {

		CDialog dlg = null;
		ProgressDialog pDialog = null;
		JSONParser jParser = null;
		JSONObject jsonResult = null;

		public DoAppValidation(CDialog dialog) {
			dlg = dialog;
		}

		@Override
		protected String doInBackground(String... params) {

			String regcode = params[0];

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("regcode", PritaNorDB.cleanSQLParam(regcode)));
			nameValuePairs.add(new BasicNameValuePair("auth", SharedData.URL_AUTH));

			String result = "0";
			try {
				jsonResult = jParser.makeHttpRequest(SharedData.URL_VALIDATION, "POST", nameValuePairs);
				Log.d("MC", "Val Raw Result:  " + jParser.getLastRawResult());
				result = "1";
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("MC", "Do Error:  " + e.toString());
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			jParser = new JSONParser();
			pDialog = new ProgressDialog(dlg.getContext());
			pDialog.setMessage("Validating your app. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Unlike registration, a failure here does not reopen the code form; each failure path
			// below leads to the registration form.
			pDialog.dismiss();
			dlg.dismiss();

			if (result == "1") {
				try {
					int success = jsonResult.getInt("success");
					if (success == 1) {
						dlg.setDialogResult(jsonResult.toString());

						// Both flags are set and stored, so on the next launch the third routing
						// check opens the songbook directly.
						SharedData.AppIsRegistered = true;
						SharedData.AppIsValidated = true;
						SharedPreferences settings = getSharedPreferences("MEDIACOM_SONGBOOK_V01", MODE_PRIVATE);
						if (settings != null) {
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("SharedData.AppIsRegistered", SharedData.AppIsRegistered);
							editor.putBoolean("SharedData.AppIsValidated", SharedData.AppIsValidated);
							editor.commit();
						}

						// MainActivity.this is used as the context because the code dialog has
						// just been dismissed.
						new AlertDialog.Builder(MainActivity.this).setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name)
								.setMessage("Thank you for validating. Your app is now activated!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
                                        loadSongbookApp();
									}
								}).show();
					} else {
						// The server replied but "success" was not 1: the user is told the code is
						// invalid, and OK returns to registration rather than to the code form.
						new AlertDialog.Builder(MainActivity.this).setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name)
								.setMessage("Invalid registration code.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
                                        showRegistration();
									}
								}).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("MC", "Post Error:  " + e.toString());
                    // A reply without a readable "success" goes to registration with no message,
                    // unlike the invalid-code path.
                    showRegistration();
				}
			} else {
                // Result "0" means the request threw, and the user is sent back to registration
                // without a message.
                showRegistration();
            }

			jParser = null;
		}
	}

	/**
	 * True when an active network exists and is connected or still connecting. A request can still
	 * fail after this returns true, which the tasks handle through result "0".
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
	}

	/**
	 * Callback from ReceiveDataCallback; the body only unboxes the key and ignores dataArray, so
	 * data received here has no effect on this screen.
	 */
	@Override
	public void onDataReceive(Integer key, ArrayList<JSONArray> dataArray) {
		key.intValue();
	}
}
