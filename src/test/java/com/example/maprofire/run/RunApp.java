package com.example.maprofire.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import com.example.maprofire.AppHarness;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app headless under Robolectric against the stand-in company server (started here on a free port).
 * Starts the launcher (or -Dactivity=fully.qualified.Name), follows each screen it moves to, prints its views and saves
 * target/run/NN-Name.png. -Dsteps=step,step,... drives it: type:id=text, click:id, row:N (row N of the screen's list),
 * menu:id, dialog:yes|no|neutral (a button of the open dialog), back, launch (the launcher again), wait:ms; a view made in
 * code, having no id, goes by its tag (printed as its #id). Not a *Test class: `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
	private Application app;
	private Activity a;
	private int shots;

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(RunApp.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		app = AppHarness.startServer();
		String name = System.getProperty("activity", "");
		if (name.isEmpty())
			launch();
		else
			start(name, new Intent().setClassName(app, name));
		follow(false);
		for (String step : System.getProperty("steps", "").split(",")) {
			if (step.isBlank())
				continue;
			System.out.println(">> " + step);
			String[] kv = step.trim().split(":", 2);
			String arg = kv.length > 1 ? kv[1] : "";
			switch (kv[0]) {
			case "type":
				String[] it = arg.split("=", 2);
				((EditText) view(it[0])).setText(it.length > 1 ? it[1] : "");
				continue;
			case "click":
				view(arg).performClick();
				break;
			case "row":
				AbsListView list = firstList(a.getWindow().getDecorView());
				int pos = Integer.parseInt(arg);
				list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
				break;
			case "menu":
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
			follow(true);
		}
		AppHarness.stopServer();
	}

	private void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> l = app.getPackageManager().queryIntentActivities(main, 0);
		start(l.get(0).activityInfo.name, main.setClassName(app, l.get(0).activityInfo.name));
	}

	/** Waits up to -Dwait ms (default 4000) for the screen to move on; starts and shows each screen it moves to. */
	private void follow(boolean bShowIfStays) throws Exception {
		long end = System.currentTimeMillis() + Long.getLong("wait", 4000);
		Intent next = null;
		while (System.currentTimeMillis() < end && (next = shadowOf(app).getNextStartedActivity()) == null)
			AppHarness.idleFor(100);
		if (next != null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(next, 0);
			if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) {
				System.out.println(">> leaves the app: " + next);
			} else {
				start(ri.activityInfo.name, next);
				follow(false);
				return;
			}
		}
		if (bShowIfStays)
			shot();
	}

	private void start(String name, Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		System.out.println(">> start " + name + " (" + intent + ")");
		a = Robolectric.buildActivity(cls, intent).setup().get();
		AppHarness.idleFor(200);
		shot();
	}

	private void shot() throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println(">> screen " + a.getClass().getSimpleName());
		dump(root, "   ");
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			System.out.println(">> dialog");
			dump(d.getWindow().getDecorView(), "   ");
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println(">> toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File f = new File("target/run", String.format("%02d-%s.png", shots++, a.getClass().getSimpleName()));
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println(">> screenshot " + f.getAbsolutePath());
	}

	private int id(String name) {
		int res = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (res == 0)
			throw new AssertionError("no id " + name);
		return res;
	}

	private View view(String name) {
		Activity in = a;
		while (in instanceof TabActivity && ((TabActivity) in).getLocalActivityManager().getCurrentActivity() != null)
			in = ((TabActivity) in).getLocalActivityManager().getCurrentActivity();
		int res = app.getResources().getIdentifier(name, "id", app.getPackageName());
		View v = res == 0 ? a.getWindow().getDecorView().findViewWithTag(name) : in.findViewById(res);
		if (v == null && res != 0)
			v = a.findViewById(res);
		if (v == null)
			throw new AssertionError("no view " + name + " on " + a.getClass().getSimpleName());
		return v;
	}

	private static AbsListView firstList(View v) {
		if (v instanceof AbsListView && v.getVisibility() == View.VISIBLE)
			return (AbsListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AbsListView l = firstList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	private static void dump(View v, String ind) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = "";
		if (v.getId() > 0)
			try {
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
			}
		else if (v.getTag() instanceof String)
			id = " #" + v.getTag();
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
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
}
