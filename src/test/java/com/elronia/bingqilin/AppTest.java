/*
 * Robolectric tests cover two flows: the launch path, where a welcome activity plays a bundled
 * video and then opens ElroniaActivity, and the game host's checks for sibling games. For each
 * code, the expected package is "com.renlavex.bodoogame" plus the lowercased code, and its launch
 * component appends "." plus the code, so "KL1" gives
 * com.renlavex.bodoogamekl1/com.renlavex.bodoogamekl1.KL1. Packages are installed through the
 * shadow package manager, so later asserts in a test depend on installs made earlier in that same
 * test.
 */
package com.elronia.bingqilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elronia.game.libbodoogame.R;
import com.renlavex.game.ElroniaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	// The sibling games' codes; the fifteenth, bingqilin, is this app itself and so always installed.
	private static final String[] CODES = {"BQ1", "DRW", "DWS", "GPZ", "KL1", "LWS", "LYG", "SZJ", "XPP", "HHY", "ZMC",
			"VGT", "FRT", "SSN"};

	// Starts the app as Android does: the launcher activity that the manifest names.
	private Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails the test with an exception if the manifest has no launcher intent or if it names a
		// class that is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives create, start and resume, so the video must already be started by the end
		// of these calls.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ShadowVideoView video(Activity welcome) {
		ViewGroup content = welcome.findViewById(android.R.id.content);
		// The casts fix the expected layout: content's first child is a RelativeLayout whose first
		// child is the VideoView.
		return shadowOf((VideoView) ((RelativeLayout) content.getChildAt(0)).getChildAt(0));
	}

	private static ElroniaActivity game() {
		// Each call builds a new activity; getInstance is expected to follow the newest one.
		return Robolectric.buildActivity(ElroniaActivity.class).setup().get();
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Only the package name is set, which is all gameIsExist and gameLauncher need in order to
		// find the package.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void launchPlaysTheVideo() throws Exception {
		Activity welcome = launch();
		assertTrue(welcome instanceof bingqilin);
		ShadowVideoView video = video(welcome);
		assertEquals("android.resource://com.elronia.bingqilin/" + R.raw.launch, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void launchStartsTheGameWhenTheVideoEnds() throws Exception {
		Activity welcome = launch();
		// Nothing may start before the video ends, so the intent checked below must come from the
		// completion listener.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// The listener receives null for its MediaPlayer, so it must not use that argument.
		video(welcome).getOnCompletionListener().onCompletion(null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ElroniaActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertSame(Robolectric.buildActivity(ElroniaActivity.class, next).setup().get(), ElroniaActivity.getInstance());
	}

	@Test
	public void gameHostIsReachableAndKeepsTheScreenOn() {
		ElroniaActivity game = game();
		assertSame(game, ElroniaActivity.getInstance());
		assertSame(game, ElroniaActivity.STATIC_REF);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void gameIsExistAsksForEachCodesPackage() {
		ElroniaActivity game = game();
		for (String code : CODES) {
			assertFalse(code, game.gameIsExist(code));
			install("com.renlavex.bodoogame" + code.toLowerCase());
			// The false-then-true pair per code shows that installing exactly that package name is
			// what flips the result.
			assertTrue(code, game.gameIsExist(code));
		}
		assertTrue(game.gameIsExist("bingqilin"));
		// Codes are case-sensitive: an unknown one is false though its game is installed.
		assertFalse(game.gameIsExist("bq1"));
	}

	@Test
	public void gameLauncherStartsTheGameOrItsMarketPage() {
		ElroniaActivity game = game();
		// With no app to handle market links, a missing game is not opened and nothing crashes.
		shadowOf(game.getApplication()).checkActivities(true);
		game.gameLauncher("BQ1");
		assertNull(shadowOf(game).getNextStartedActivity());
		// Relaxed again so market intents are recorded even though no store app exists.
		shadowOf(game.getApplication()).checkActivities(false);
		for (String code : CODES) {
			String packageName = "com.renlavex.bodoogame" + code.toLowerCase();
			game.gameLauncher(code);
			// Reading the next started activity consumes it, so each assert sees only the latest
			// launch.
			Intent market = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=" + packageName, market.getDataString());
			install(packageName);
			game.gameLauncher(code);
			assertEquals(new ComponentName(packageName, packageName + "." + code),
					shadowOf(game).getNextStartedActivity().getComponent());
		}
		game.gameLauncher("bingqilin");
		assertEquals(new ComponentName("com.elronia.bingqilin", "com.elronia.bingqilin.bingqilin"),
				shadowOf(game).getNextStartedActivity().getComponent());
		// Lowercase codes are not matched, so no activity is started even though the game is
		// installed.
		game.gameLauncher("bq1");
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
