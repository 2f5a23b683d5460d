package com.mellevex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevex.apistub.ApiStandIn;
import com.raldevan.base.app.net.RetrofitHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's host here: plays the part Android's system plays on a phone, under Robolectric.
 * It starts the API stand-in on loopback (system property mz.api points the app at it), launches
 * the manifest's launcher activity, starts every activity the app starts (and hands results back),
 * finishes those that finish, runs the main looper while requests are in flight, and reads out
 * the screen as text or as a PNG.
 */
public class AppHost {
    static {
        // What Android reports, so that Retrofit hands its callbacks to the main thread as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static ApiStandIn api;
    private final List<Screen> stack = new ArrayList<>();

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** The API stand-in this host runs. */
    public static ApiStandIn api() {
        return api;
    }

    /** Starts the API stand-in afresh (seed data only) and points the app at it. */
    public AppHost() {
        if (api != null) {
            api.stop();
        }
        api = ApiStandIn.start(0);
        System.setProperty("mz.api", api.baseUrl());
    }

    /** Starts the activity the manifest names for MAIN/LAUNCHER and whatever it goes on to start. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        start(main, null, -1);
        pump();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs the main looper, in steps of 100 ms of its clock, until no request is in flight, no worker thread
     * the app started (a plain new Thread) runs, and nothing changes.
     */
    public void pump() {
        Dispatcher dispatcher = RetrofitHelper.getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 12 && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            boolean busy = follow() || dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                    || Thread.getAllStackTraces().keySet().stream().anyMatch(t -> !t.isDaemon() && t.getName().startsWith("Thread-"));
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private boolean follow() {
        boolean changed = false;
        Activity caller = top();
        ShadowActivity.IntentForResult next;
        while (caller != null && (next = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null
                    && next.intent.getComponent().getPackageName().equals(caller.getPackageName())) {
                start(next.intent, caller, next.requestCode);
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            stack.remove(i);
            boolean wasTop = i == stack.size();
            screen.controller.pause().stop().destroy();
            if (screen.requestCode >= 0 && stack.stream().anyMatch(s -> s.controller.get() == screen.caller)) {
                shadowOf(screen.caller).receiveResult(screen.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** Starts an activity; one whose launch mode is singleTask and that runs already gets the intent instead. */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int launchMode = caller == null ? 0 : caller.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            for (int i = 0; launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < stack.size(); i++) {
                if (stack.get(i).controller.get().getClass() == cls) {
                    for (int j = i + 1; j < stack.size(); j++) {
                        stack.get(j).controller.get().finish();
                    }
                    stack.get(i).controller.newIntent(intent);
                    return;
                }
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, caller, requestCode));
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialogs now showing, oldest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The text of every visible TextView of the top screen and of the dialogs over it, one per line. */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        collect(top().getWindow().getDecorView(), sb);
        for (Dialog dialog : dialogs()) {
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Draws the top screen and the dialogs over it into a PNG. */
    public void screenshot(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View view = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
