/*
 * Drives the app by scripted steps instead of assertions. run() starts the server and a first
 * screen, then, for each step in -Dsteps, acts on the current activity a and calls follow().
 * follow() waits for a newly started activity or service: in-app activities go through start(),
 * which builds them, pushes them on shown and calls shot(), while an intent resolving outside the
 * app is kept in asked for a later camera step. shot() prints the view tree and new toasts, writes
 * a PNG, and refreshes boxes and checks, whose order gives the printed [N] indexes that type:#N
 * and click:#N rely on. main runs the class outside Maven through JUnitCore.
 */
package com.example.maprofire.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.example.maprofire.AppHarness;
import com.example.maprofire.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app headless under Robolectric against the stand-in company server (started here on a free port).
 * Starts the launcher (or -Dactivity=fully.qualified.Name), follows each screen it moves to, prints its views and saves
 * target/run/NN-Name.png. -Dsteps=step,step,... drives it: type:id=text, type:#N=text (the Nth EditText, printed [N]),
 * click:id (or the text of a view with neither id nor tag), click:#N (the Nth check box, printed [N]), row:N (row N of the screen's first list; row:id=N, of that list), long:N=Title (long-press row N, choose Title), menu:id, tab:N,
 * pick:id=N (Spinner item / AutoCompleteTextView suggestion N), dialog:yes|no|neutral (a button of the open dialog),
 * back, launch (the launcher again), wait:ms, and the device's part: camera:ok, location:lat;lon (or none), push:K=V;...
 * A view made in code, having no id, goes by its tag (printed as its #id). After each step the services the app started
 * run as on a device. Not a *Test class: `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
	private Application app;
	private Activity a;
	/**
	 * shots numbers the PNG files; toasts counts the toasts already printed, so each shot prints
	 * only the new ones.
	 */
	private int shots, toasts;
	/**
	 * Snapshots taken at the last shot, used only by dump to print [N]; the steps recount from the
	 * live tree.
	 */
	private List<EditText> boxes;
	private List<CompoundButton> checks;
	private Intent asked; // the last intent that left the app
	/**
	 * Plain services kept between steps by class, so a second start of the same service reuses its
	 * controller and gets another start command instead of a new instance.
	 */
	private final Map<Class<?>, ServiceController<?>> running = new HashMap<>();
	/**
	 * Every activity started, in order; finished ones stay, and follow skips them when going back.
	 */
	private final List<Activity> shown = new ArrayList<>(); // the back stack

	public static void main(String[] args) {
		// Runs the class under its Robolectric runner from a plain main; traces go to stderr and
		// the exit code is 0 only when all passed.
		Result r = JUnitCore.runClasses(RunApp.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		app = AppHarness.startServer();
		// Answers the platform's scan call for a camera file Uri; see MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		String name = System.getProperty("activity", "");
		if (name.isEmpty())
			launch();
		else
			start(name, new Intent().setClassName(app, name));
		// false: start already shot the first screen, so nothing is shown again if it stays.
		follow(false);
		for (String step : System.getProperty("steps", "").split(",")) {
			if (step.isBlank())
				continue;
			System.out.println(">> " + step);
			// Splits at the first colon only: "type:etName=a:b" gives the kind "type" and the
			// argument "etName=a:b", which then splits into the id etName and the text "a:b"; a
			// step with no colon gets an empty argument.
			String[] kv = step.trim().split(":", 2);
			String arg = kv.length > 1 ? kv[1] : "";
			switch (kv[0]) {
			case "type":
				String[] it = arg.split("=", 2);
				// #N counts the visible EditTexts of the live tree in screen order, matching the
				// printed [N] while the screen is unchanged since its shot.
				EditText box = it[0].startsWith("#") ? all(root(), EditText.class).get(Integer.parseInt(it[0].substring(1))) : (EditText) view(it[0]);
				box.setText(it.length > 1 ? it[1] : "");
				// continue skips follow: typing starts nothing and takes no shot.
				continue;
			case "click":
				(arg.startsWith("#") ? all(root(), CompoundButton.class).get(Integer.parseInt(arg.substring(1))) : view(arg)).performClick();
				break;
			case "row":
				String[] rw = arg.split("=", 2); // row:N, or row:id=N for the list of that id
				// Without an id, the first visible list of the screen is used.
				AbsListView list = rw.length > 1 ? (AbsListView) view(rw[0]) : all(root(), AbsListView.class).get(0);
				int pos = Integer.parseInt(rw[rw.length - 1]);
				// A fresh row view is built from the adapter, so a row scrolled out of view can be
				// clicked too.
				list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
				break;
			case "long":
				String[] lt = arg.split("=", 2);
				list = all(root(), AbsListView.class).get(0);
				pos = Integer.parseInt(lt[0]);
				// A row has a child view only while on screen, so the list is first scrolled to it
				// and given 200 ms to lay it out.
				if (list.getChildAt(pos - list.getFirstVisiblePosition()) == null) {
					list.setSelection(pos);
					AppHarness.idleFor(200);
				}
				list.getChildAt(pos - list.getFirstVisiblePosition()).performLongClick();
				AppHarness.idleFor(100);
				if (lt.length > 1) {
					// The long press is expected to open an AlertDialog list, whose items are
					// matched by their string form.
					ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
					int i = 0;
					while (!lt[1].equals(String.valueOf(items.getAdapter().getItem(i))))
						i++; // past the end: no such item
					items.performItemClick(items.getChildAt(i), i, items.getAdapter().getItemId(i));
				}
				break;
			case "tab":
				List<TabHost> hosts = all(root(), TabHost.class);
				// A screen without a TabHost is taken to use action bar navigation for its tabs.
				if (hosts.isEmpty())
					a.getActionBar().setSelectedNavigationItem(Integer.parseInt(arg));
				else
					hosts.get(0).setCurrentTab(Integer.parseInt(arg));
				break;
			case "pick":
				String[] pk = arg.split("=", 2);
				View v = view(pk[0]);
				AppHarness.idleFor(200); // the suggestions' filter runs on its own thread
				// A suggestion is clicked in the view's own popup, reached by reflection, as a tap
				// would; a Spinner or other AdapterView only has its selection set.
				if (v instanceof AutoCompleteTextView) {
					((AutoCompleteTextView) v).showDropDown();
					((ListPopupWindow) ReflectionHelpers.getField(v, "mPopup")).performItemClick(Integer.parseInt(pk[1]));
				} else
					((AdapterView<?>) v).setSelection(Integer.parseInt(pk[1]));
				break;
			case "camera":
				// Needs the camera request that an earlier follow kept in asked.
				Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
				photo.eraseColor(Color.GRAY);
				// A file Uri's folder is made first, since the stream can't be opened in a missing
				// folder.
				if (out != null && "file".equals(out.getScheme()))
					new File(out.getPath()).getParentFile().mkdirs();
				if (out != null) // a file Uri, or a content Uri (FileProvider's) the app lets the camera write
					try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
						photo.compress(Bitmap.CompressFormat.JPEG, 80, o);
					}
				// With EXTRA_OUTPUT the photo is written to that Uri and the result carries no
				// data; without it the bitmap returns as the "data" extra, as the camera
				// contract's thumbnail does.
				shadowOf(a).receiveResult(asked, Activity.RESULT_OK, out == null ? new Intent().putExtra("data", photo) : null);
				break;
			case "location":
				ShadowLocationManager lm = shadowOf(app.getSystemService(LocationManager.class));
				lm.setLocationEnabled(true);
				String[] ll = arg.split(";");
				// Both providers are enabled and their last fixes cleared, so the app sees only
				// the fix given here; "location:" with no argument leaves them enabled with no
				// fix, and "location:12.9;77.6" sends a fix of latitude 12.9 and longitude 77.6
				// through each.
				for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
					lm.setProviderEnabled(p, true);
					lm.setLastKnownLocation(p, null);
					if (arg.isEmpty())
						continue;
					Location fix = new Location(p);
					fix.setLatitude(Double.parseDouble(ll[0]));
					fix.setLongitude(Double.parseDouble(ll[1]));
					fix.setAccuracy(5);
					fix.setTime(System.currentTimeMillis());
					lm.simulateLocation(fix);
				}
				break;
			case "push":
				Map<String, String> data = new HashMap<>();
				for (String d : arg.split(";"))
					data.put(d.substring(0, d.indexOf('=')), d.substring(d.indexOf('=') + 1));
				// The messaging service is created, handed the message and destroyed for each
				// push, rather than kept in running.
				ServiceController<MyFirebaseMessagingService> fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create();
				fcm.get().onMessageReceived(new RemoteMessage("push", data));
				fcm.destroy();
				break;
			case "menu":
				// id() throws when the name is not an id of the app.
				shadowOf(a).clickMenuItem(id(arg));
				break;
			case "dialog":
				Dialog d = ShadowDialog.getLatestDialog();
				((AlertDialog) d).getButton(arg.equals("yes") ? AlertDialog.BUTTON_POSITIVE : arg.equals("no") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
				break;
			case "back":
				a.onBackPressed();
				break;
			case "launch":
				launch();
				break;
			case "wait":
				AppHarness.idleFor(Long.parseLong(arg));
				break;
			default:
				throw new AssertionError("unknown step " + step);
			}
			// After every step but type, waits for the screen to move and shoots the screen if it
			// stays.
			follow(true);
		}
		AppHarness.stopServer();
	}

	private void launch() throws Exception {
		// The launcher is found the way a home screen finds it, and the first match is started.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> l = app.getPackageManager().queryIntentActivities(main, 0);
		start(l.get(0).activityInfo.name, main.setClassName(app, l.get(0).activityInfo.name));
	}

	/** Waits up to -Dwait ms (default 4000) for the screen to move on; starts and shows each screen it moves to. */
	private void follow(boolean bShowIfStays) throws Exception {
		// -Dwait gives the deadline in ms; a step that starts nothing costs the whole wait.
		long end = System.currentTimeMillis() + Long.getLong("wait", 4000);
		Intent next = null;
		// While waiting, one started service is run per 100 ms idle, so work it does can lead to a
		// new screen.
		while (System.currentTimeMillis() < end && (next = shadowOf(app).getNextStartedActivity()) == null) {
			AppHarness.idleFor(100);
			Intent s = shadowOf(app).getNextStartedService();
			if (s != null)
				service(s);
		}
		if (next != null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(next, 0);
			// An intent resolving to no activity, or to another package's, is logged and kept for
			// a camera step instead of being started.
			if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) {
				System.out.println(">> leaves the app: " + next);
				asked = next;
			} else {
				start(ri.activityInfo.name, next);
				// Recursing follows a screen that moves on at once, such as the launcher moving to
				// ActivationForm; the return skips the back step and a second shot, since start
				// has already taken one.
				follow(false);
				return;
			}
		}
		// When the current screen has finished, the newest unfinished screen beneath it becomes
		// current; the loop ends there because a is no longer finishing.
		for (int i = shown.size() - 1; a.isFinishing() && i >= 0; i--)
			if (!shown.get(i).isFinishing()) { // back to the screen beneath, as on a device
				a = shown.get(i);
				System.out.println(">> back to " + a.getClass().getName());
			}
		if (bShowIfStays)
			shot();
	}

	/** Runs a started service as the device would: an IntentService to its end, a plain Service left running. */
	private void service(Intent in) throws Exception {
		// A service not declared in the manifest is only logged.
		ResolveInfo ri = app.getPackageManager().resolveService(in, 0);
		System.out.println(">> service " + (ri == null ? "not in the manifest: " + in : ri.serviceInfo.name.substring(ri.serviceInfo.name.lastIndexOf('.') + 1)));
		if (ri == null)
			return;
		Class<? extends Service> cls = Class.forName(ri.serviceInfo.name).asSubclass(Service.class);
		if (IntentService.class.isAssignableFrom(cls))
			Robolectric.buildIntentService(cls.asSubclass(IntentService.class), in).create().handleIntent().destroy();
		else
			running.computeIfAbsent(cls, c -> Robolectric.buildService(cls, in).create()).withIntent(in).startCommand(0, running.size());
	}

	private void start(String name, Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		System.out.println(">> start " + name + " (" + intent + ")");
		// setup() brings the screen to resumed and visible; the 200 ms idle lets its startup work
		// run before the shot.
		a = Robolectric.buildActivity(cls, intent).setup().get();
		shown.add(a);
		AppHarness.idleFor(200);
		shot();
	}

	private void shot() throws Exception {
		View root = root();
		System.out.println(">> screen " + a.getClass().getSimpleName());
		// Refreshed before dump so the printed [N] indexes match all()'s order at this moment.
		boxes = all(root, EditText.class);
		checks = all(root, CompoundButton.class);
		dump(root, "   ");
		// The latest dialog the app created, printed only while it still shows.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			System.out.println(">> dialog");
			dump(d.getWindow().getDecorView(), "   ");
		}
		// Starts from the count printed last time; each toast's text is read from its shadow's
		// field by reflection.
		for (; toasts < shadowOf(app).getShownToasts().size(); toasts++)
			System.out.println(">> toast \"" + ReflectionHelpers.getField(shadowOf(shadowOf(app).getShownToasts().get(toasts)), "text") + "\"");
		// Drawn at the decor view's laid-out size, which the @Config qualifiers make 360x640 dp,
		// about 720x1280 px at xhdpi's factor of 2; native graphics mode makes the pixels real.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// With shots at 3 and LoginForm showing, this gives 03-LoginForm.png, so the files sort in
		// the order shown.
		File f = new File("target/run", String.format("%02d-%s.png", shots++, a.getClass().getSimpleName()));
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println(">> screenshot " + f.getAbsolutePath());
	}

	private int id(String name) {
		// getIdentifier gives 0 for an unknown name, which becomes an assertion naming it.
		int res = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (res == 0)
			throw new AssertionError("no id " + name);
		return res;
	}

	private View view(String name) {
		Activity in = a;
		// Follows nested tab screens down to the innermost activity now shown.
		while (in instanceof TabActivity && ((TabActivity) in).getLocalActivityManager().getCurrentActivity() != null)
			in = ((TabActivity) in).getLocalActivityManager().getCurrentActivity();
		int res = app.getResources().getIdentifier(name, "id", app.getPackageName());
		// A name that is no resource id is taken as a tag and searched over the whole window; an
		// id is looked for in the tab's activity first, then in the outer screen for views outside
		// the tabs.
		View v = res == 0 ? a.getWindow().getDecorView().findViewWithTag(name) : in.findViewById(res);
		if (v == null && res != 0)
			v = a.findViewById(res);
		if (v == null) // a view made in code with neither id nor tag, by its text
			v = all(root(), TextView.class).stream().filter(t -> name.equals(t.getText().toString())).findFirst().orElse(null);
		if (v == null)
			throw new AssertionError("no view " + name + " on " + a.getClass().getSimpleName());
		return v;
	}

	private View root() {
		return a.getWindow().getDecorView();
	}

	/** The views of type c under v, in screen order, that are visible themselves and not in a gone part (a hidden tab). */
	private static <T extends View> List<T> all(View v, Class<T> c) {
		List<T> l = new ArrayList<>();
		// A GONE view hides its whole subtree; an INVISIBLE one is left out itself, but its
		// children are still searched.
		if (v.getVisibility() == View.GONE)
			return l;
		if (c.isInstance(v) && v.getVisibility() == View.VISIBLE)
			l.add(c.cast(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			l.addAll(all(((ViewGroup) v).getChildAt(i), c));
		return l;
	}

	private void dump(View v, String ind) {
		// Unlike all(), any view not VISIBLE is skipped together with its subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = "";
		if (v.getId() > 0)
			try {
				// An id with no resource entry throws here and is left unnamed.
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
			}
		else if (v.getTag() instanceof String)
			id = " #" + v.getTag();
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		// The [N] is the view's place in boxes or checks, the index type:#N and click:#N use.
		if (boxes.contains(v) || checks.contains(v))
			id = " [" + (v instanceof EditText ? boxes : checks).indexOf(v) + "]" + id;
		if (v instanceof EditText && ((EditText) v).getHint() != null)
			text += " hint \"" + ((EditText) v).getHint() + "\"";
		if (!id.isEmpty() || !text.isEmpty())
			System.out.println(ind + v.getClass().getSimpleName() + id + text);
		if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null)
			System.out.println(ind + " (" + ((AbsListView) v).getAdapter().getCount() + " rows)");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), ind + " ");
	}

	/**
	 * The device's media provider, as far as a camera intent needs it: for an app below SDK 30 the platform has a file
	 * Uri in EXTRA_OUTPUT scanned ("scan_file") before the camera starts; the file's Uri comes back.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String sAuthority, String sMethod, String sArg, Bundle extras) {
			// sMethod is not checked: any call gets the path in sArg back as a file Uri under
			// EXTRA_STREAM.
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(sArg)));
			return b;
		}

		@Override
		public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }

		@Override
		public String getType(Uri u) { return null; }

		@Override
		public Uri insert(Uri u, ContentValues v) { return null; }

		@Override
		public int delete(Uri u, String s, String[] a) { return 0; }

		@Override
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
