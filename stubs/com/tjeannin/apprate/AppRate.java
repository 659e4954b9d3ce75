/*
 * Small replacement for the rate-prompt library, written from its caller: it counts launches and
 * keeps the first launch's date in SharedPreferences, and once both minimums are reached it asks
 * the player to rate the app. "Rate" opens the store page, "No thanks" stops asking. See README,
 * stubs/.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate {
	static final String PREFS = "apprate";
	static final String LAUNCHES = "launches";
	static final String FIRST_LAUNCH = "first_launch";
	static final String DONT_SHOW = "dont_show";
	static final String CRASHED = "crashed";
	static boolean recordingCrashes;

	final Activity activity;
	final SharedPreferences prefs;
	boolean showIfAppHasCrashed = true;
	long minDaysUntilPrompt;
	long minLaunchesUntilPrompt;

	public AppRate(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * An uncaught exception is recorded from here on, so that a later launch knows the app has
	 * crashed.
	 */
	public AppRate setShowIfAppHasCrashed(boolean show) {
		showIfAppHasCrashed = show;
		if (!recordingCrashes) {
			recordingCrashes = true;
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable e) {
					prefs.edit().putBoolean(CRASHED, true).commit();
					if (previous != null) previous.uncaughtException(thread, e);
				}
			});
		}
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long days) {
		minDaysUntilPrompt = days;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long launches) {
		minLaunchesUntilPrompt = launches;
		return this;
	}

	/**
	 * Counts this launch and shows the prompt when it is due.
	 */
	public void init() {
		if (prefs.getBoolean(DONT_SHOW, false)) return;
		long now = System.currentTimeMillis();
		long launches = prefs.getLong(LAUNCHES, 0) + 1;
		long firstLaunch = prefs.getLong(FIRST_LAUNCH, now);
		prefs.edit().putLong(LAUNCHES, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();

		if (!showIfAppHasCrashed && prefs.getBoolean(CRASHED, false)) return;
		if (launches >= minLaunchesUntilPrompt && now - firstLaunch >= minDaysUntilPrompt * 86400000L) showPrompt();
	}

	void showPrompt() {
		CharSequence name = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
		new AlertDialog.Builder(activity)
				.setTitle("Rate " + name)
				.setMessage("If you enjoy " + name + ", please take a moment to rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW, true).commit();
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW, true).commit();
					}
				})
				.show();
	}
}
