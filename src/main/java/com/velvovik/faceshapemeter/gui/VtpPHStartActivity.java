package com.velvovik.faceshapemeter.gui;

import encoding.Base64Codec;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.task.AccessResultTask;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.velvovik.faceshapemeterpro.R;

import preferences.LicenseConfig;

import licensing.LicenseHelper;
import licensing.Obfuscator;
import licensing.PreferenceStore;

import errors.DecodingException;

/**
 * Resets the stored values to defaults on every create, then runs the license check at start and
 * on each button press.
 */
public class VtpPHStartActivity extends Activity {
    
    public LicenseChecker licenseChecker;
    public LicenseCallback licenseCallback;
    public LicenseHelper licenseHelper;
    public Handler handler;
    public Obfuscator obfuscator;
    public ProgressBar progressBar;
    public TextView statusView;
    // Salt for the preference obfuscator.
    public static final byte[] salt = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };

    public final class LicenseCallback implements LicenseCheckerCallback {

        @Override
        public final void c() {
            if (VtpPHStartActivity.this.isFinishing()) {
                return;
            }
            // Both outcomes are handed to AccessResultTask on the handler, with allow or
            // dont_allow.
            handler.post(new AccessResultTask(VtpPHStartActivity.this, 
            		R.string.allow));
        }

        @Override
        public final void applicationError(final ApplicationErrorCode e) {
        	// Errors are ignored here, so the progress bar stays visible.
        	if (VtpPHStartActivity.this.isFinishing()) {
        		return;
        	}
        }

        @Override
        public final void a() {
            if (VtpPHStartActivity.this.isFinishing()) {
                return;
            }
            handler.post(new AccessResultTask(VtpPHStartActivity.this,
            		R.string.dont_allow));
        }
    }
    
    public static String decodeString(String str) {
		try {
			return new String(Base64Codec.decode(str));
		} catch (DecodingException e) {
			return "";
		}
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.lca_activity);

        handler = new Handler();
        
		
		final String DEVICE_ID = Settings.Secure.getString(
				getContentResolver(),
				Settings.Secure.ANDROID_ID);
		obfuscator = new Obfuscator(salt, getPackageName(), DEVICE_ID);

        LicenseConfig config = new LicenseConfig(getApplicationContext());

        PreferenceStore prefs = new PreferenceStore(getSharedPreferences(
        		decodeString(
        				"Y29tLmFuZHJvaWQudmVuZGluZy5saWNlbnNpbmcuU2VydmVyTWFuYWdlZFBvbGljeQ=="),
        				Context.MODE_PRIVATE),
					obfuscator);

		// Earlier stored values are overwritten with defaults on each create.
		prefs.putString(decodeString(config.keys[0]),
				config.defaultFirst());

		prefs.putString(decodeString(config.keys[1]),
				config.defaultSecond());

		prefs.putString(decodeString(config.keys[2]),
				config.defaultThird());

		prefs.apply();

		licenseHelper = new LicenseHelper(this, obfuscator);
        
        progressBar = (ProgressBar) findViewById(R.id.LcaPB);
        progressBar.setVisibility(View.VISIBLE);
        statusView = (TextView) findViewById(R.id.LcaStatusText);
        final Button checkLicenseButton =
                (Button) findViewById(R.id.check_license_button);
        checkLicenseButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public final void onClick(View v) {
        		// The button can rerun the check. licenseChecker is assigned later in onCreate,
        		// which finishes before any click is delivered.
        		licenseChecker.checkAccess(licenseCallback);
            }
        });

        // Construct the LicenseCheckerCallback. The library calls this when
        // done.
        licenseCallback = new LicenseCallback();

        // Construct the LicenseChecker with a policy.
        licenseChecker = new LicenseChecker(
                this, licenseHelper,
                decodeString(
				"TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUEwQzMvNWFaTGxWeFJxL09tQXBMUFBiejFoNWt2NXlhNHp1bFhEbE9oL3MwL2k3OVRXUEtVRmdFWHBxcGlLdi93VS9sVFNBenVWSHdidjlTUURUbG1jSm5vRzBPaHFZTDVlOXdHTS9CdFZJS0VneTRpM21hbjRkQ01COVRtU0VjL2h5c2NKandDbnV3ZnZSSEwzK2MyQ09PMlQ4M3VCaUMwSEN6TEsxeFU4WTFyY2w3cDZOeXVLTE1veFZlb1Ezd2RjZ3NPMjhKTXN4NjlDckhKemJWaFhUdDNEK2d5MWg3bVptVjVpMWlpZFU3b3pGUTBJclR1bnRORnExSDByN2orM01lOW5sOVVEWUl3cVFjTm9mY3U2SXRab0NnZ1pta0JEQk5uNFJFUHFaMmVMby9yWTlXakxCZldkeEY2bGxKS3A5OVp2ZkM5OExNRVg2c1IzbDV1MHdJREFRQUI="));
        
        // The first check is posted, so it runs after onCreate returns.
        handler.post(new Runnable() {

			@Override
			public final void run() {
				licenseChecker.checkAccess(licenseCallback);
			}
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // licenseChecker is assigned directly in onCreate, so it is set by the time the screen is
        // destroyed.
        licenseChecker.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
