/*
 * Base class for the Robolectric tests of the box app. Each test class starts one Backend and
 * stops it afterwards. Each test gets a paused executor that holds every AsyncTask until settle()
 * passes it to Remote, so background work runs only at points the test chooses. The helpers drive
 * the app as a user would: login() answers the storage request, started() builds the activity the
 * app asked for, key() presses remote keys one at a time, and count() tallies the requests the
 * backend has seen.
 */
package com.rendarix.stb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import backend.Backend;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared set-up: the back-end stand-in, a registered box, AsyncTasks run by settle(). */
@RunWith(RobolectricTestRunner.class)
public abstract class Box {
	/**
	 * Static, so one server is shared by all tests of a class; a test that stops it must assign a
	 * new Backend before it ends.
	 */
	static Backend backend;
	PausedExecutorService background;

	@BeforeClass
	public static void startBackend() throws IOException {
		backend = new Backend();
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Before
	public void setUpBox() {
		background = new PausedExecutorService();
		// Routes AsyncTask execution to the paused executor, so queued tasks wait for settle().
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Conf is static state that login fills in; resetting it here gives each test the same
		// starting point.
		Conf.collectItem.clear();
		Conf.tagVast = "";
		// Every test starts as the registered device unless it calls device() with another id.
		device(Remote.REGISTERED);
	}

	static void device(String androidId) {
		// The tests pick which kind of device the service sees (registered, new, ads off, refused)
		// through this secure ANDROID_ID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
	}

	void settle() {
		Remote.settle(background);
	}

	/** Starts the app and allows storage when it asks, as a user would. */
	LoginActivity login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
		// Grants both permissions in the shadow before reporting the result, so a later permission
		// check agrees with the granted result passed in.
		shadowOf(login.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		settle();
		return login;
	}

	/** The next activity the app started, the system's permission dialog passed over. */
	static Intent nextStarted() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Each call consumes the intent it reads, and the recursion skips any number of permission
		// intents; it yields null when nothing else was started.
		return next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) ? nextStarted() : next;
	}

	/** Builds the activity the app started last, as the system would. */
	<T extends Activity> T started(Class<T> type) {
		Intent next = nextStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Built from the started intent, so the activity sees the same extras the app put in it.
		T activity = Robolectric.buildActivity(type, next).setup().get();
		settle();
		return activity;
	}

	MenuActivity menu() {
		login();
		return started(MenuActivity.class);
	}

	void key(Activity activity, int... keyCodes) {
		for (int keyCode : keyCodes) {
			// Settling after each key means the next key sees the state left by the tasks of the
			// key before.
			Remote.sendKey(activity, keyCode);
			settle();
		}
	}

	static AlertDialog dialog() {
		// Returns null when no dialog is showing; several tests rely on that.
		return (AlertDialog) Remote.showingDialog();
	}

	void click(int button) {
		dialog().getButton(button).performClick();
		settle();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static long count(String path) {
		// Substring match over every request recorded since the shared backend started, so tests
		// compare against a count taken earlier.
		return backend.requests.stream().filter(r -> r.contains(path)).count();
	}
}
