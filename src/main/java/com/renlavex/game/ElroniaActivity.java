/*
 * Hosts the Cocos2d-x game and lets it check for and start companion games by short code. The
 * static block loads the native library when the class is initialised, before any instance exists.
 * onCreate publishes the instance through two static fields, so getInstance and STATIC_REF stay
 * null until the first creation. gameLauncher resolves a code to a package and activity class,
 * then launcherOrGotoMarket either starts that component through startGameActivity or opens the
 * market intent. Both gameIsExist and that path decide installation with isExistInPhoneWithIntent,
 * which scans the installed package list.
 */
package com.renlavex.game;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ElroniaActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate and returned by getInstance; a later instance overwrites an earlier one.
	 */
	private static ElroniaActivity m_activity;

	/**
	 * Gets the same instance as m_activity in onCreate and stays null before that.
	 */
	public static Context STATIC_REF = null;

	static {
		// Runs once per class load, so the library is in place before onCreate runs on any
		// instance.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		STATIC_REF = this;
		m_activity = this;
		// Keeps the display on while this window is visible, so the screen does not dim during
		// play.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	public static ElroniaActivity getInstance() {
		return m_activity;
	}

	// Maps a game code to its package name and checks whether that game is installed.
	public boolean gameIsExist(String appName) {
		// Codes are matched case-sensitively with equals, so "bq1" is unknown and returns false
		// without querying the package manager; a null appName throws NullPointerException.
		String gamePackageName = null;
		if (appName.equals("BQ1")) {
			gamePackageName = "com.renlavex.bodoogamebq1";
		} else if (appName.equals("DRW")) {
			gamePackageName = "com.renlavex.bodoogamedrw";
		} else if (appName.equals("DWS")) {
			gamePackageName = "com.renlavex.bodoogamedws";
		} else if (appName.equals("GPZ")) {
			gamePackageName = "com.renlavex.bodoogamegpz";
		} else if (appName.equals("KL1")) {
			gamePackageName = "com.renlavex.bodoogamekl1";
		} else if (appName.equals("LWS")) {
			gamePackageName = "com.renlavex.bodoogamelws";
		} else if (appName.equals("LYG")) {
			gamePackageName = "com.renlavex.bodoogamelyg";
		} else if (appName.equals("SZJ")) {
			gamePackageName = "com.renlavex.bodoogameszj";
		} else if (appName.equals("XPP")) {
			gamePackageName = "com.renlavex.bodoogamexpp";
		} else if (appName.equals("HHY")) {
			gamePackageName = "com.renlavex.bodoogamehhy";
		} else if (appName.equals("ZMC")) {
			gamePackageName = "com.renlavex.bodoogamezmc";
		} else if (appName.equals("VGT")) {
			gamePackageName = "com.renlavex.bodoogamevgt";
		} else if (appName.equals("FRT")) {
			gamePackageName = "com.renlavex.bodoogamefrt";
		} else if (appName.equals("SSN")) {
			gamePackageName = "com.renlavex.bodoogamessn";
		} else if (appName.equals("bingqilin")) {
			gamePackageName = "com.elronia.bingqilin";
		} else {
			return false;
		}
		return isExistInPhoneWithIntent(gamePackageName);
	}

	/**
	 * Uses the same code table as gameIsExist. An unknown code returns without doing anything, and
	 * a null appName throws NullPointerException.
	 */
	public void gameLauncher(String appName) {
		String gamePackageName = null;
		String gameActivityName = null;
		if (appName.equals("BQ1")) {
			gamePackageName = "com.renlavex.bodoogamebq1";
			gameActivityName = "BQ1";
		} else if (appName.equals("DRW")) {
			gamePackageName = "com.renlavex.bodoogamedrw";
			gameActivityName = "DRW";
		} else if (appName.equals("DWS")) {
			gamePackageName = "com.renlavex.bodoogamedws";
			gameActivityName = "DWS";
		} else if (appName.equals("GPZ")) {
			gamePackageName = "com.renlavex.bodoogamegpz";
			gameActivityName = "GPZ";
		} else if (appName.equals("KL1")) {
			gamePackageName = "com.renlavex.bodoogamekl1";
			gameActivityName = "KL1";
		} else if (appName.equals("LWS")) {
			gamePackageName = "com.renlavex.bodoogamelws";
			gameActivityName = "LWS";
		} else if (appName.equals("LYG")) {
			gamePackageName = "com.renlavex.bodoogamelyg";
			gameActivityName = "LYG";
		} else if (appName.equals("SZJ")) {
			gamePackageName = "com.renlavex.bodoogameszj";
			gameActivityName = "SZJ";
		} else if (appName.equals("XPP")) {
			gamePackageName = "com.renlavex.bodoogamexpp";
			gameActivityName = "XPP";
		} else if (appName.equals("HHY")) {
			gamePackageName = "com.renlavex.bodoogamehhy";
			gameActivityName = "HHY";
		} else if (appName.equals("ZMC")) {
			gamePackageName = "com.renlavex.bodoogamezmc";
			gameActivityName = "ZMC";
		} else if (appName.equals("VGT")) {
			gamePackageName = "com.renlavex.bodoogamevgt";
			gameActivityName = "VGT";
		} else if (appName.equals("FRT")) {
			gamePackageName = "com.renlavex.bodoogamefrt";
			gameActivityName = "FRT";
		} else if (appName.equals("SSN")) {
			gamePackageName = "com.renlavex.bodoogamessn";
			gameActivityName = "SSN";
		} else if (appName.equals("bingqilin")) {
			gamePackageName = "com.elronia.bingqilin";
			gameActivityName = "bingqilin";
		} else {
			return;
		}
		// The activity class is the package plus the code, e.g. "BQ1" gives
		// "com.renlavex.bodoogamebq1.BQ1".
		launcherOrGotoMarket(gamePackageName, gamePackageName + "." + gameActivityName);
	}

	// Starts the game if installed, otherwise opens its market page.
	public void launcherOrGotoMarket(String gamePackageName, String gameActivityName) {
		Intent intent = getMarketIntent(gamePackageName);
		if (isExistInPhoneWithIntent(gamePackageName)) {
			// This call has no try block, so an ActivityNotFoundException for a missing activity
			// class reaches the caller. Only the market branch catches it.
			startGameActivity(gamePackageName, gameActivityName);
		} else {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No app on the device handles market links, so there is no page to open.
			}
		}
	}

	public void startGameActivity(String packageName, String activityName) {
		// The explicit component names both the package and the full class, so the intent goes
		// only to that class.
		ComponentName componentName = new ComponentName(packageName, activityName);
		Intent intent = new Intent();
		intent.setComponent(componentName);
		startActivity(intent);
	}

	public Intent getMarketIntent(String gamePackageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gamePackageName));
	}

	public boolean isExistInPhoneWithIntent(String gamePackageName) {
		// Flag 0 asks for no extra package details. Only the names are copied into a list and
		// matched with contains, so the check is an exact, case-sensitive comparison.
		List<PackageInfo> pinfo = this.getPackageManager().getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		// If the list is null, packageNames stays empty and the method returns false.
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				packageNames.add(pinfo.get(i).packageName);
			}
		}
		return packageNames.contains(gamePackageName);

	}

}
