/*
 * Checks the paths LoginActivity can take at start-up against the backend. These are an old app to
 * remove, no network, and storage refused. A registered device reaches the menu with its channels
 * and ad timing in Conf, and a new device is shown a PIN until it is registered. A newer version
 * leads to the store, and refused authentication, an empty channel list or a silent service all
 * end in the same failure dialog. Tests that change backend.data or stop the backend restore it in
 * finally, because later tests in the class share it.
 */
package com.rendarix.stb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import backend.Backend;

import com.google.gson.JsonArray;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends Box {
	@Test
	public void oldAppInstalled_okStartsItsUninstallAndCloses() {
		Remote.installOldApp();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The dialog is already up after setup, before any permission is requested.
		assertEquals(string(R.string.alert_uninstall_old), message());
		click(AlertDialog.BUTTON_POSITIVE);
		Intent uninstall = nextStarted();
		assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
		assertEquals("package:com.vietuu.hlsplayer", uninstall.getDataString());
		assertTrue(login.isFinishing());
	}

	@Test
	public void noNetwork_offersExitAndWifiSettings() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(string(R.string.alert_disconnect), message());
		// Here the positive button exits, so it is the negative one that should open Wi-Fi
		// settings.
		assertEquals("Exit App", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
		assertTrue(login.isFinishing());
	}

	@Test
	public void storagePermissionDenied_toastAndClose() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				request.requestedPermissions);
		login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals(string(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
	}

	@Test
	public void registeredDevice_opensMenuWithChannelsAndAdTiming() throws URISyntaxException {
		login();
		assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("SID1001", Conf.SERIAL_ID);
		// Channels arrive as two-element arrays, the id at index 0 and the logo file at index 1;
		// the twentieth is the last.
		assertEquals(20, Conf.collectItem.size());
		assertEquals("120", Conf.collectItem.get(19)[0]);
		assertEquals("info.png", Conf.collectItem.get(19)[1]);
		assertTrue(Conf.tagVast.contains("&ip=127.0.0.1&"));
		// getRawQuery keeps the encoding, so this checks that the carrier value went into the tag
		// form-encoded, with spaces as plus signs.
		assertTrue(new URI(Conf.tagVast).getRawQuery().contains("&carrier=Home+Fibre&"));
		assertEquals(600, Conf.timeRequest);
		long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
		// ReSerTime is set exactly timeRequest seconds back, so the first play already meets now -
		// ReSerTime >= 600 and is due an ad; the 5-second delta allows for time passing during
		// login.
		assertEquals(now - 600, Conf.ReSerTime, 5);
	}

	@Test
	public void adsOff_noVastTag() {
		// The service gives this device no VAST tag, so ads stay off.
		device("B0B0B0B0B0B0B0B0");
		login();
		assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("", Conf.tagVast);
	}

	@Test
	public void newDevice_showsPin_retryLogsInOnceRegistered() throws IOException {
		device("0011223344556677");
		login();
		String shown = message();
		assertTrue(shown.startsWith(string(R.string.login_pin)));
		// The PIN is taken as the last eight characters of the message and must match the one the
		// backend issued for this device.
		String pin = shown.substring(shown.length() - 8);
		assertEquals(backend.pins.get("0011223344556677"), pin);
		click(AlertDialog.BUTTON_NEGATIVE);
		// Retrying before registration only shows the same PIN message again.
		assertEquals(shown, message());
		// Registers the PIN through the backend's own HTTP page; the next retry then goes on to
		// the menu.
		HttpURLConnection page = (HttpURLConnection) new URL("http://uno.example/register?pin=" + pin).openConnection();
		assertEquals(200, page.getResponseCode());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void newerVersion_okOpensStorePage() {
		// Pushes the published version above the app's; the finally block puts back the value the
		// other tests expect.
		backend.data.getAsJsonObject("versions").addProperty("D113", "9.9");
		try {
			login();
			assertEquals(string(R.string.alert_update_version), message());
			click(AlertDialog.BUTTON_POSITIVE);
			Intent store = nextStarted();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=com.rendarix.dashfull", store.getDataString());
		} finally {
			backend.data.getAsJsonObject("versions").addProperty("D113", "1.0");
		}
	}

	@Test
	public void newerVersion_comparedPartByPartAsNumbers() {
		Context app = RuntimeEnvironment.getApplication();
		// Compared as strings, the published version would sort below the installed one, so the
		// dialog shows only if each part is compared as a number (10 > 9).
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.1";
		backend.data.getAsJsonObject("versions").addProperty("D113", "10.0");
		try {
			login();
			assertEquals(string(R.string.alert_update_version), message());
		} finally {
			backend.data.getAsJsonObject("versions").addProperty("D113", "1.0");
		}
	}

	@Test
	public void refusedAuthentication_triedThreeTimes_thenReportedAndFailureShown() {
		device("C5C5C5C5C5C5C5C5");
		long before = count("/api/stbAuth");
		login();
		// count() spans the whole class, so the three attempts are measured as a difference from
		// the count taken before login.
		assertEquals(3, count("/api/stbAuth") - before);
		assertEquals(string(R.string.login_faild_tosrv), message());
		assertEquals("Exit App", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertTrue(backend.reports.get(backend.reports.size() - 1).startsWith("Get Authen resul N"));
	}

	@Test
	public void emptyChannelList_isAFailure() {
		JsonArray channels = backend.data.getAsJsonArray("channels");
		// The original array is kept so that finally can put it back.
		backend.data.add("channels", new JsonArray());
		try {
			login();
			assertEquals(string(R.string.login_faild_tosrv), message());
			assertTrue(backend.reports.get(backend.reports.size() - 1).startsWith("Channel list is emprty"));
		} finally {
			backend.data.add("channels", channels);
		}
	}

	@Test
	public void noAnswerFromService_isAFailure() throws IOException {
		// With the backend stopped nothing answers; a new Backend is created in finally so later
		// tests have a service.
		backend.stop();
		try {
			login();
			assertEquals(string(R.string.login_faild_tosrv), message());
		} finally {
			backend = new Backend();
		}
	}
}
