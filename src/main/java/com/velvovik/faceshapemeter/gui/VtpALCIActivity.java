package com.velvovik.faceshapemeter.gui;

import encoding.Base64Codec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.faceshape.ViewState;
import app.task.ActivityInitTask;
import app.task.IntegrityCheckTask;
import app.task.SignatureCheckTask;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.velvovik.camerameasure.MainActivity;
import com.velvovik.faceshapemeterpro.R;

import status.LicenseState;

import preferences.LicenseConfig;

import licensing.DecryptionException;
import licensing.LicenseHelper;
import licensing.Obfuscator;
import licensing.PreferenceStore;

import errors.DecodingException;

/**
 * Entry screen. It writes the stored license values, runs the license check, then opens either
 * MainActivity or VtpALCRActivity and finishes itself.
 */
public class VtpALCIActivity extends Activity {

	public LicenseChecker licenseChecker;
	public LicenseCallback licenseCallback;
	public Handler handler;
	public LicenseState state = new LicenseState();
	public boolean licensed = false;
	public LicenseHelper licenseHelper;
	public static String prefKey = "";
	public TextView statusText;
	public Obfuscator obfuscator;
	public int textColor = 0;
	public ProgressBar progressBar;
	public TextView statusView;
	// Salt for the preference obfuscator.
	public static final byte[] salt = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };

	/**
	 * Receives license results. c() and a() both end in routeToResult, which switches screens on
	 * the handler.
	 */
	public final class LicenseCallback implements LicenseCheckerCallback {

		@Override
		public final void c() {
			// A result can arrive after this screen has started closing, and acting on it then
			// would start another activity.
			if (VtpALCIActivity.this.isFinishing()) {
				return;
			}
			if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
			}
			int msg_code = 0;

			// Only a stored state with the expected hash is checked further.
			if (((String) state.licenseKey).hashCode() == 1485957248L) {
				// This is the same preference file that checkLicense writes, so values stored
				// there are read back here.
				SharedPreferences prefs = getSharedPreferences(
						decodeString("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuU2VydmVyTWFuYWdlZFBvbGljeQ=="),
						Context.MODE_PRIVATE);
				Obfuscator obfuscator = VtpALCIActivity.this.obfuscator;
				if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
					String reverse = new StringBuffer("QkNU")
							.reverse().toString();
					String licensed_val = decodeString(reverse);
					String result = "";
					// prefKey is set in checkLicense, which onCreate calls before the callback
					// exists.
					String value = prefs.getString(prefKey, null);
					// A missing value, or one that fails to decrypt, leaves result at its initial
					// value.
					if (value != null) {
						try {
							result = obfuscator.decrypt(value);
						} catch (DecryptionException e) {
						}
					}
					// This is the only place licensed becomes true, and the shown code never
					// resets it.
					if (result.equals(licensed_val)) {
						licensed = true;
						msg_code = R.string.allow;
					} else {
						msg_code = R.string.dont_allow;
					}
				} else {
					String reverse = new StringBuffer("QNkU").reverse()
							.toString();
					String licensed_val = decodeString(reverse);
					String result = "";
					String value = prefs.getString(prefKey, null);
					if (value != null) {
						try {
							result = obfuscator.decrypt(value);
						} catch (DecryptionException e) {
						}
					}
					if (result.equals(licensed_val)) {

						licensed = true;

						msg_code = R.string.allow;
					} else {
						msg_code = R.string.dont_allow;
					}
				}
			} else {
				msg_code = R.string.dont_allow;
			}
			// msg_code is always allow or dont_allow at this point.
			routeToResult(msg_code);
		}

		@Override
		public final void a() {
			if (VtpALCIActivity.this.isFinishing()) {
				return;
			}
			if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
			}
			// a() always routes to the denial screen.
			routeToResult(R.string.dont_allow);
		}

		@Override
		public final void applicationError(final ApplicationErrorCode e) {
			if (VtpALCIActivity.this.isFinishing()) {
				return;
			}
			// Views are touched through the handler so they change on the thread that created it
			// in onCreate.
			handler.post(new Runnable() {

				@Override
				public final void run() {
					// The error code is formatted into the application_error string.
					String result = String.format(
							getString(R.string.application_error), e);
					statusView.setText(result);
					progressBar.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Opens MainActivity only when licensed is true and msgId is allow. Otherwise it opens
	 * VtpALCRActivity. This screen finishes either way.
	 */
	public final void routeToResult(final int msgId) {

		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			statusView.setText("");
			progressBar.setVisibility(View.INVISIBLE);

		}

		handler.post(new Runnable() {

			@Override
			public final void run() {
				Context applicationContext = getApplicationContext();
				// The lock ensures only one ViewState is created, even if this runnable runs more
				// than once.
				synchronized (ViewState.class) {
					if (ViewState.instance == null) {
						ViewState.instance = new ViewState(applicationContext);
						ViewState.appContext = applicationContext;
					}
				}

				// This condition and the one below are exact complements, so exactly one branch
				// runs.
				if (licensed == true && msgId == R.string.allow) {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					intent.putExtra("rtcX", "lcwdars");
					// Action, data and stream are copied so MainActivity sees what launched this
					// screen.
					intent.setAction(getIntent().getAction());
					intent.setData(getIntent().getData());
					intent.putExtra(Intent.EXTRA_STREAM, (Uri) getIntent()
							.getParcelableExtra(Intent.EXTRA_STREAM));
					// The result is forwarded, so MainActivity answers whoever started this
					// activity for a result.
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					finish();
				}

				if (licensed != true || msgId == R.string.dont_allow) {
					Intent intent = new Intent(getApplicationContext(),
							VtpALCRActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

	}

	/**
	 * Decodes with the platform default charset and returns an empty string on malformed input.
	 */
	public static String decodeString(String str) {
		try {
			return new String(Base64Codec.decode(str));
		} catch (DecodingException e) {
			return "";
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.lca_used);
		setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);

		statusText = (TextView) findViewById(R.id.LcaStatusText);
		handler = new Handler();
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			checkLicense();
		}
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		if (Debug.isDebuggerConnected()) {
			licenseHelper.debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

			android.os.Process.killProcess(android.os.Process.myPid());
		}
		final String deviceId = Settings.Secure.getString(
				getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Obfuscator obfuscator_val = new Obfuscator(salt,
				getPackageName(), deviceId);
		this.obfuscator = obfuscator_val;

		checkLicense();

		progressBar = (ProgressBar) findViewById(R.id.LcaPB);
		progressBar.setVisibility(View.VISIBLE);
		statusView = (TextView) findViewById(R.id.LcaStatusText);
		// Both checks are posted, so they run after onCreate returns.
		handler.post(new IntegrityCheckTask(this));

		handler.post(new SignatureCheckTask(this));

		// The callback must exist before the license checker is used.
		licenseCallback = new LicenseCallback();

		bpsl: {
			if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				break bpsl;
			}
		}

		initLicenseChecker();
		notifyStatus();
	}

	/**
	 * The checker is built inside a posted runnable, so licenseChecker stays null until that
	 * runnable runs.
	 */
	public final void initLicenseChecker() {

		class InitLicenseChecker implements Runnable {

			@Override
			public void run() {

				licenseChecker = new LicenseChecker(getApplicationContext(),
						licenseHelper,
						decodeString("TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFrY3ZPbXh3SDhreGd3TzFyYlQzbkRBWXNzajNVNnk5Vkp1WmNET0t5bGFraTRpR3hrNEtzZE4wMTd5SWwxT2lDUjdTRUltTExtNTlzcmVRdUdjWjZZTWNEb0oxWXE5SkxWV1phNDFJck1qZmdDSE8zUjdUdzlPdUlQczNZTy93OXZ4VmNjNllTbUpWajJ1MmdmL1VVM21wMk5CNTZLRVFtTnROOXRLV2ViVHZWNSt6ays2QTFyNjdtZHN2eDhBZi9oY3p3RVN6R3N6cldDY3dTU1Y1SWpZSEF6WUoyb1E0N21kc0JFSVNyZmJ6OG0xOFdkWHVCbkxvOUYyUmJtV1J5dXdocGordDZaRDEvckd0bWo2M2UxMGxDcy93YmVHQ0RtREhjTG02MDdzWS9iL1lUUGt1dk1SQ2lKdFpGY1VTTnVVNU8xejI1YXhuTVNSUldmSHFueXdJREFRQUIK"));
			}
		}
		handler.post(new InitLicenseChecker());

	}

	@Override
	public final void onStart() {
		super.onStart();
		// The original color is saved before the text is greyed.
		textColor = statusText.getCurrentTextColor();
		statusText.setTextColor(Color.LTGRAY);
	}

	/**
	 * Rewrites the stored values in the shared preference file according to three stored flags,
	 * stamps the current time, and creates or resets licenseHelper.
	 */
	public final void checkLicense() {

		String uriPath = new StringBuffer("wRnd").reverse().toString();

		prefKey = decodeString(uriPath);
		LicenseConfig config = new LicenseConfig(getApplicationContext());
		PreferenceStore prefs = new PreferenceStore(getSharedPreferences(
				decodeString("Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuU2VydmVyTWFuYWdlZFBvbGljeQ=="),
				MODE_PRIVATE), obfuscator);
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			prefs.getString(decodeString(config.keys[100]), "");
		}
		String lowBit = prefs.getString(decodeString(config.keys[8]), "1");
		String middleBit = prefs.getString(decodeString(config.keys[9]), "1");
		// Three stored flags read as a binary number select how the values are reset.
		int debug = Integer.parseInt(
				prefs.getString(decodeString(config.keys[10]), "1")
				+ middleBit + lowBit,
				2);

		long ma = 0;
		long ga = 0;

		String value = "0";
		String value_key;
		switch (debug) {
		case 1:
		{
			String ma_s = prefs.getString(decodeString(config.keys[0]),
					"0");
			String ga_s = prefs.getString(decodeString(config.keys[1]),
					"0");
			String fa_s = prefs.getString(decodeString(config.keys[2]),
					"0");
			long milliseconds = 0;
			try {
				ma = Long.parseLong(ma_s);
			}

			catch (NumberFormatException e) {
			}

			try {
				ga = Long.parseLong(ga_s);
			}

			catch (NumberFormatException e) {
			}

			try {
				milliseconds = Long.parseLong(fa_s);
			}

			catch (NumberFormatException e) {
			}

			// The stored value is floored at 10.
			if (ma > 10) {
				String key_val0 = decodeString(config.keys[0]);
				String ma_ss = Long.toString(ma);
				prefs.putString(key_val0, ma_ss);
			} else {

				prefs.putString(decodeString(config.keys[0]),
						Long.toString(10));

			}

			// One day in milliseconds is 86,400,000. With fa = 0, valueNumber2 = 86,400,000.
			long valueNumber2 = milliseconds + 1 * 60 * 60 * 24 * 1000;
			// keys[1] keeps the later of its stored value and fa plus one day.
			if (ga > valueNumber2) {
				value_key = decodeString(config.keys[1]);
				value = Long.toString(ga);

			} else {

				value_key = decodeString(config.keys[1]);
				value = Long.toString(valueNumber2);

			}

			break;
		}

		// Zeroes the first two values. value is still "0", so keys[2] also receives "0".
		case 2:
		{
			prefs.putString(decodeString(config.keys[0]), "0");

			prefs.putString(decodeString(config.keys[1]), "0");

			value_key = decodeString(config.keys[2]);

			break;
		}

		// Any other selector (0 or 3 to 7) writes the config defaults.
		default:

		{
			prefs.putString(decodeString(config.keys[0]),
					config.defaultFirst());

			prefs.putString(decodeString(config.keys[1]),
					config.defaultSecond());

			value_key = decodeString(config.keys[2]);
			value = config.defaultThird();

		}

		}

		// Every branch assigns value_key before this point.
		prefs.putString(value_key, value);

		// Stores the current time in milliseconds under the prefKey name.
		prefs.putString(decodeString(uriPath),
				(new StringBuilder("")).append(
						System.currentTimeMillis()).toString());

		// Commits all the puts above as one write.
		prefs.apply();

		// On repeat calls the existing helper is reset rather than replaced.
		if (licenseHelper == null) {
			licenseHelper = new LicenseHelper(this, obfuscator);
			licenseHelper.debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} else {
			licenseHelper.reset(this, obfuscator);
		}
	}

	public final void notifyStatus() {
		handler.post(new ActivityInitTask(this));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// This throws if the screen is destroyed before the posted checker initialisation has run.
		licenseChecker.onDestroy();
	}

	@Override
	public final void onResume() {

		super.onResume();
	}
}
