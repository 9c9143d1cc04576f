// The start (README): the TV and its remote, with Robolectric as the host. Not a test: surefire runs
// it only when named, through `bash stubs/run [options] KEY...`. It brings up the back-end stand-in,
// launches LoginActivity on a landscape TV-size screen, answers the permission request, follows the
// app's activities, sends the keys, and after each step prints the screen and saves it as a PNG.
package com.rendarix.stb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;


import backend.Backend;

import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Remote {
	static final String REGISTERED = "A1B2C3D4E5F60718";
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<String> keys = new ArrayList<>();
	private ShadowActivity.PermissionsRequest answered;
	private Toast lastToast;
	private boolean running = true;

	@Test
	public void run() throws Exception {
		for (String key : System.getProperty("remote.keys", "").split(","))
			if (!key.trim().isEmpty())
				keys.add(key.trim());
		File[] old = new File("target/screens").listFiles();
		for (File file : old == null ? new File[0] : old)
			file.delete();
		Backend backend = new Backend();
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
				System.getProperty("remote.device", REGISTERED));
		if (Boolean.getBoolean("remote.old-app"))
			installOldApp();
		if (Boolean.getBoolean("remote.offline"))
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String latest = System.getProperty("remote.latest");
		if (latest != null)
			for (Map.Entry<String, com.google.gson.JsonElement> e : backend.data.getAsJsonObject("versions").entrySet())
				e.setValue(new JsonPrimitive(latest));
		if (Boolean.getBoolean("remote.no-server"))
			backend.stop();
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		stack.add(Robolectric.buildActivity(LoginActivity.class).setup());
		System.out.println("== 0: start ==");
		step(0, "start", background);
		for (int i = 1; running && !keys.isEmpty(); i++) {
			String key = keys.remove(0);
			System.out.println("== " + i + ": " + key + " ==");
			press(key);
			step(i, key, background);
		}
		backend.stop();
	}

	/** Plays a user who has the old app installed. */
	static void installOldApp() {
		PackageInfo old = new PackageInfo();
		old.packageName = "com.vietuu.hlsplayer";
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).installPackage(old);
	}

	private void press(String key) throws Exception {
		Dialog dialog = showingDialog();
		if (key.equals("REGISTER")) {
			Matcher pin = Pattern.compile("([A-Z0-9]{8})$").matcher(dialog == null ? "" : String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
			if (!pin.find()) {
				System.out.println("REGISTER: no PIN on the screen");
				return;
			}
			HttpURLConnection page = (HttpURLConnection) new URL("http://uno.example/register?pin=" + pin.group(1)).openConnection();
			InputStream in = page.getResponseCode() < 400 ? page.getInputStream() : page.getErrorStream();
			System.out.println("registration page, PIN " + pin.group(1) + ": " + new String(in.readAllBytes()));
			return;
		}
		if (key.equals("BACK") || Arrays.asList("UP", "DOWN", "LEFT", "RIGHT", "CENTER").contains(key)) {
			sendKey(top(), key.equals("BACK") ? KeyEvent.KEYCODE_BACK : KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + key));
			return;
		}
		for (Button button : shownButtons(dialog))
			if (button.getText().toString().equalsIgnoreCase(key.replace('_', ' '))) {
				button.performClick();
				return;
			}
		System.out.println(key + ": no such key or button on the screen");
	}

	/** Sends the key down and up to the showing dialog if any, else to the activity, as a window would. */
	static void sendKey(Activity activity, int keyCode) {
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			long now = SystemClock.uptimeMillis();
			KeyEvent event = new KeyEvent(now, now, action, keyCode, 0);
			Dialog dialog = showingDialog();
			if (dialog != null)
				dialog.dispatchKeyEvent(event);
			else
				activity.dispatchKeyEvent(event);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The buttons an alert dialog shows, none for any other dialog or none at all. */
	private static List<Button> shownButtons(Dialog dialog) {
		List<Button> buttons = new ArrayList<>();
		if (dialog instanceof AlertDialog)
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button button = ((AlertDialog) dialog).getButton(which);
				if (button != null && button.isShown())
					buttons.add(button);
			}
		return buttons;
	}

	static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Runs background tasks and the main looper until both are quiet (bounded). */
	static void settle(PausedExecutorService background) {
		for (int i = 0; i < 100; i++) {
			int ran = background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			if (ran == 0 && !background.hasQueuedTasks())
				return;
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void step(int number, String key, PausedExecutorService background) throws Exception {
		for (boolean changed = true; changed && running; ) {
			settle(background);
			changed = answerPermission() | follow();
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (!running)
			return;
		if (top() instanceof PlayerActivity) {
			PlayerActivity player = (PlayerActivity) top();
			for (int i = 0; i < 40 && player.player != null && !player.player.isPlaying(); i++)
				Thread.sleep(50);
		}
		print(number, key);
	}

	private boolean answerPermission() {
		ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
		if (request == null || request == answered)
			return false;
		answered = request;
		boolean deny = !keys.isEmpty() && keys.get(0).equals("DENY");
		if (deny)
			keys.remove(0);
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
		if (!deny)
			shadowOf(top().getApplication()).grantPermissions(request.requestedPermissions);
		System.out.println("permission request " + Arrays.toString(request.requestedPermissions) + ": " + (deny ? "Deny" : "Allow"));
		top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		return true;
	}

	/** Starts the activities the app started and closes the finished ones; false when nothing changed. */
	private boolean follow() throws Exception {
		boolean changed = false;
		Intent next;
		while ((next = shadowOf(top().getApplication()).getNextStartedActivity()) != null) {
			changed = true;
			if (next.getComponent() != null && next.getComponent().getPackageName().equals("com.rendarix.stb")) {
				stack.get(stack.size() - 1).pause().stop();
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				stack.add(Robolectric.buildActivity(type, next).setup());
			} else if (!next.getAction().equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
				System.out.println("intent for another app: " + next.getAction() + " " + (next.getData() == null ? "" : next.getData()));
			}
		}
		while (running && top().isFinishing()) {
			changed = true;
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			String name = done.get().getClass().getSimpleName();
			done.pause().stop().destroy();
			if (stack.isEmpty()) {
				System.out.println(name + " finished: the app is closed");
				running = false;
			} else if (done.get() instanceof MenuActivity && top() instanceof LoginActivity) {
				System.out.println("MenuActivity finished: LoginActivity gets its result and the app exits");
				running = false;
			} else {
				stack.get(stack.size() - 1).restart().resume();
			}
		}
		return changed;
	}

	private void print(int number, String key) throws Exception {
		Activity activity = top();
		System.out.println("activity: " + activity.getClass().getSimpleName());
		Dialog dialog = showingDialog();
		if (dialog instanceof AlertDialog) {
			AlertDialog alert = (AlertDialog) dialog;
			StringBuilder buttons = new StringBuilder();
			for (Button button : shownButtons(alert))
				buttons.append(" [").append(button.getText()).append(']');
			System.out.println("dialog: " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage() + " |" + buttons);
		}
		List<String> texts = new ArrayList<>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		System.out.println("texts: " + String.join(" | ", texts));
		if (activity instanceof PlayerActivity && ((PlayerActivity) activity).player != null)
			System.out.println("player: " + (((PlayerActivity) activity).player.isPlaying() ? "playing " : "not playing ") + Conf.URL_DASH
					+ (((PlayerActivity) activity).adsLoader != null ? ", VAST tag handed to the ads part" : ""));
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialog != null) {
			View window = dialog.getWindow().getDecorView();
			canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		File file = new File("target/screens/" + String.format("%02d-%s.png", number, key.replaceAll("\\W", "_")));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
