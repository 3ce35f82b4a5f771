/*
 * Base activity that blocks screenshots on every screen built on it, publishes itself and the
 * application context through static fields, and opens the preferences file. Locking spans two
 * callbacks: onStop raises lockPending when the app leaves the foreground unless suppressLock is
 * set, and the next onResume opens FingerprintActivity if the "double_protection_check" preference
 * is on.
 */
package ru.midadex.secretcards;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class SecureActivity extends AppCompatActivity {

	public static Context appContext;
	static SharedPreferences.Editor prefsEditor;
	final String prefsFileName = "MyPrefsFile";
	SharedPreferences prefs;

	/**
	 * Lock Screen Related Stuff
	 */
	public static SecureActivity instance;
	/**
	 * Holds the most recently created activity; other classes use it for resources and for
	 * starting activities.
	 */
	public static boolean lockPending = false;
	public static boolean suppressLock = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * Avoid making screenshots on entire app
		 */
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		/**
		 * for Lock Screen related stuff see
		 * SecureActivity.onResume, onStop()
		 */
		instance = this;

		appContext = getApplicationContext();

		/**
		 * Set up settings file access via prefs
		 */
		prefs = getSharedPreferences(prefsFileName, MODE_PRIVATE);
		// The editor is static, so all subclasses write through the one made by the latest
		// onCreate.
		prefsEditor = prefs.edit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (lockPending) showFingerprintIfNeeded();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!isInForeground() && !suppressLock) lockPending = true;
	}

	public boolean isInForeground() {
		ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(runningAppProcessInfo);
		// Counts as foreground when the process has foreground or visible importance, so only a
		// fully hidden app raises the lock.
		return (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				|| runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
	}

	public void showFingerprintIfNeeded() {
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// Defaults to off when the preference was never written.
		boolean lockScreenActive = prefs.getBoolean("double_protection_check", false);

		if (lockScreenActive) {
			Intent fingerprintActivity = new Intent(this, FingerprintActivity.class);
			this.startActivity(fingerprintActivity);
		}
	}

    /*
    Method for getting instance from everywhere
    * */
	public static SecureActivity getInstance() {
		return instance;
	}
}
