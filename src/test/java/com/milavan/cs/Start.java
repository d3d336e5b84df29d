package com.milavan.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.QueuedWork;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import javax.inject.Named;

import com.milavan.wireless.task.BootManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.android.internal.RoboMonitoringInstrumentation;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, under Robolectric: the Application from the manifest, then the
 * launcher activity with its launch intent (or -Dstart.activity=class with -Dstart.extras=k=v,...,
 * in a process where consent was given on an earlier launch). It prints every window that shows
 * (the screen, its dialogs, toasts), taps what -Dstart.click=idName|text,... names in order (or
 * swipes across it, written swipe:idName|text), draws the screen each frame as a display does, opens
 * each activity the app starts with the app's own intent, and saves a screenshot of the last screen
 * under target/ (a 1080x1920 phone display). Screens it leaves are stopped, finished ones destroyed.
 * Each process of the app is a JVM run of its own: when the app ends one (ForeWelcomeActivity's
 * onDestroy does) while a screen stays on top, a new process opens that screen with the app's intent,
 * its consent stored, and goes on with the taps left. With -Dlogin.user, -Dstart.activity is a launch
 * after one in which that account signed in: a process first opens the app's sign-in screen, and the
 * app's data as its sign-in left them are in the data directory of the processes that follow.
 */
@RunWith(Start.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// As in the tests of their screens: device SDKs' native libraries are not loaded here.
@Config(qualifiers = "w360dp-h640dp-xxhdpi", instrumentedPackages = {"com.milavan.base.scanner",
        "com.honeywell.barcode", "com.milavan.one.hybrid.common.module.guoguo.ocr"})
public class Start {
    private static final long SETTLE_MS = 3000;
    /** What a new process opens when the app ends this one: written while a finished screen is destroyed. */
    private static final File RESTART = new File("target/start-restart.properties");
    /** The app's data directory (preferences, files, databases) as the sign-in launch left it. */
    private static final File DATA = new File("target/start-data");

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            // Android: runs each process of the app, with the command line's settings, and starts a new
            // one for the screen on top when the app ends its process.
            ClassLoader loader = Start.class.getClassLoader();
            URL[] urls = loader instanceof URLClassLoader ? ((URLClassLoader) loader).getURLs() : new URL[0];
            List<String> classPath = new ArrayList<>();
            for (URL url : urls) {
                classPath.add(Paths.get(url.toURI()).toString());
            }
            List<String> command = new ArrayList<>(Arrays.asList(
                    Paths.get(System.getProperty("java.home"), "bin", "java").toString()));
            command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
            command.addAll(Arrays.asList("-cp", classPath.isEmpty() ? System.getProperty("java.class.path")
                    : String.join(File.pathSeparator, classPath), Start.class.getName()));
            List<String> settings = new ArrayList<>();
            System.getProperties().forEach((key, value) -> settings.add(key + "=" + value));
            RESTART.delete();
            delete(DATA.toPath());
            if (!System.getProperty("start.activity", "").isEmpty()
                    && !System.getProperty("login.user", "").isEmpty()) {
                // The launch before, in which the account signs in through the app's sign-in screen.
                List<String> signIn = new ArrayList<>(command);
                signIn.add("start.signin=true");
                signIn.addAll(settings);
                new ProcessBuilder(signIn).inheritIO().start().waitFor();
                RESTART.delete();
            }
            command.addAll(settings);
            int code;
            do {
                code = new ProcessBuilder(command).inheritIO().start().waitFor();
            } while (RESTART.exists());
            System.exit(code);
        }
        for (String setting : args) {
            int at = setting.indexOf('=');
            System.getProperties().putIfAbsent(setting.substring(0, at), setting.substring(at + 1));
        }
        if (Boolean.getBoolean("start.signin")) {
            System.setProperty("start.activity", "com.milavan.cs.login.LoginActivity");
            System.setProperty("start.extras", "");
            System.setProperty("start.click", "");
            System.out.println("Sign-in launch: " + System.getProperty("login.user")
                    + " signs in; what the app stores is there on the next launch");
        }
        if (RESTART.exists()) {
            Properties restart = new Properties();
            try (FileInputStream in = new FileInputStream(RESTART)) {
                restart.load(in);
            }
            RESTART.delete();
            System.getProperties().putAll(restart);
            System.out.println("The app ended its process: a new one opens the screen that was on top");
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (!System.getProperty("mtop.answers", "").isEmpty() && System.getProperty("cn.api.url") == null) {
            // The TOP gateway's stand-in answers from the same folder, on this machine.
            System.setProperty("cn.api.url", top.gateway.TopGatewayServer.start(System.getProperty("mtop.answers")));
        }
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric's runner with the host's instrumentation below. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector()
                    .bind(TestEnvironmentSpec.class, new TestEnvironmentSpec(Launch.class)).build());
        }
    }

    /**
     * Android's start of the process: with -Dstart.activity, or in a process started again for a screen,
     * it is a launch after the first, so the consent the welcome flow stores is in the app's
     * preferences before Application.onCreate, and after a sign-in launch the app's data it left too.
     */
    public static class Launch extends AndroidTestEnvironment {
        public Launch(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                      ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] plugins) {
            super(runtimeSdk, compileSdk, shadowProviders, plugins);
        }

        @Override
        protected android.app.Instrumentation pickInstrumentation() {
            return new RoboMonitoringInstrumentation() {
                @Override
                public void callApplicationOnCreate(Application app) {
                    if (DATA.isDirectory()) {
                        copy(DATA.toPath(), app.getDataDir().toPath());
                    }
                    if (!System.getProperty("start.activity", "").isEmpty()
                            || !System.getProperty("start.intent", "").isEmpty()) {
                        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                                .putBoolean("has_showed_privacy", true).commit();
                    }
                    super.callApplicationOnCreate(app);
                }
            };
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The screens' own windows, of every activity opened. */
    private final List<View> screens = new ArrayList<>();
    /** The taps not made yet. */
    private final List<String> taps =
            new ArrayList<>(Arrays.asList(System.getProperty("start.click", "").split(",")));
    private int toasts;
    private Canvas display;
    private String shown = "";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        String name = System.getProperty("start.activity", "");
        // A process started again for the screen on top opens it with the app's intent, at once.
        String restarted = System.getProperty("start.intent", "");
        Intent intent = !restarted.isEmpty() ? unmarshall(Base64.getDecoder().decode(restarted))
                : name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            if (kv.contains("=")) {
                intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        if (!name.isEmpty()) {
            // A launch after the first: the screen opens in the running app, once its start-up has run.
            long deadline = System.currentTimeMillis() + 60000;
            while (!BootManager.getInstance().isInited(BootManager.BOOT_TASK)
                    && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }
        open(intent);
        settle();
        String missing = null;
        while (!taps.isEmpty()) {
            String target = taps.remove(0);
            if (target.isEmpty() || stack.isEmpty()) {
                continue;
            }
            boolean swipe = target.startsWith("swipe:");
            View view = find(swipe ? target.substring("swipe:".length()) : target);
            if (view == null) {
                missing = target;
                System.out.println("Tap: nothing named \"" + target + "\" shows");
                break;
            }
            tap(view, target, swipe);
            settle();
        }
        if (!stack.isEmpty()) {
            screenshot(top().get());
        }
        if (Boolean.getBoolean("start.signin")) {
            QueuedWork.waitToFinish();
            copy(app.getDataDir().toPath(), DATA.toPath());
        }
        if (missing != null) {
            throw new AssertionError("Nothing to tap named " + missing);
        }
    }

    /** Copies a folder's files into another, over those of the same name. */
    private static void copy(Path from, Path to) {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void delete(Path folder) throws IOException {
        if (Files.exists(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(file);
                }
            }
        }
    }

    /** The intent that a Parcel held. */
    private static Intent unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /**
     * A finger's tap on the middle of the view, or with swipe a stroke leftwards across its middle
     * (as to a pager's next page), through its window's touch dispatch.
     */
    private static void tap(View view, String target, boolean swipe) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        float stroke = swipe ? view.getWidth() * 0.6f : 0;
        System.out.println((swipe ? "Swipe" : "Tap") + ": \"" + target + "\" at " + (int) x + "," + (int) y
                + " on "
                + view.getClass().getSimpleName() + (view.getId() > 0 ? " #" + resourceName(view) : ""));
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + stroke / 2, y, 0));
        for (int i = 1; i <= (swipe ? 10 : 0); i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE,
                    x + stroke / 2 - stroke * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + (swipe ? 110 : 50), MotionEvent.ACTION_UP,
                x - stroke / 2, y, 0));
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Opens the activity an intent names, as Android would; intents for other apps are only printed. */
    private void open(Intent intent) throws ClassNotFoundException, IOException {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            System.out.println("No screen of the app answers: " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Intent launch = new Intent(intent).setClassName(app, info.activityInfo.name);
        System.out.println("Start: " + launch);
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : top();
        ActivityController<? extends Activity> existing = null;
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass() == cls && !controller.get().isFinishing()) {
                existing = controller;
            }
        }
        int mode = info.activityInfo.launchMode;
        int flags = launch.getFlags();
        if (existing != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || (existing == previous && (mode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)))) {
            // The one already open gets the intent; the screens above it are cleared.
            if (existing == previous) {
                existing.pause().newIntent(launch).resume();
            } else {
                previous.pause();
                while (top() != existing) {
                    stack.remove(stack.size() - 1).stop();
                }
                existing.newIntent(launch).restart().resume().visible();
            }
            show();
            return;
        }
        if (previous != null) {
            previous.pause();
        }
        stack.add(Robolectric.buildActivity(cls, launch).setup());
        screens.add(top().get().getWindow().getDecorView());
        if (previous != null) {
            previous.stop();
        }
        // Finished screens go; a new task (NEW_TASK with CLEAR_TASK) finishes every screen of the old one.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        for (ActivityController<? extends Activity> below : new ArrayList<>(stack.subList(0, stack.size() - 1))) {
            if (below.get().isFinishing() || (flags & newTask) == newTask) {
                below.get().finish();
                stack.remove(below);
                destroy(below);
            }
        }
        show();
    }

    /**
     * Destroys a finished screen, as Android does once it is out of sight. Should its onDestroy end the
     * process, RESTART tells the new process the screen on top, its intent and the taps left.
     */
    private void destroy(ActivityController<? extends Activity> finished) throws IOException {
        if (!stack.isEmpty()) {
            Properties restart = new Properties();
            Parcel intent = Parcel.obtain();
            top().getIntent().writeToParcel(intent, 0);
            restart.setProperty("start.intent", Base64.getEncoder().encodeToString(intent.marshall()));
            restart.setProperty("start.click", String.join(",", taps));
            restart.setProperty("start.activity", "");
            restart.setProperty("start.extras", "");
            try (FileOutputStream out = new FileOutputStream(RESTART)) {
                restart.store(out, null);
            }
        }
        System.out.println("Destroy: " + finished.get().getClass().getName());
        try {
            finished.destroy();
        } finally {
            RESTART.delete();
        }
    }

    /**
     * Lets time pass as a user waits: runs the main looper, opens started activities, goes back from
     * finished ones, until nothing new happened for a while.
     */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietUntil = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            // Robolectric hands the started intents out newest first; Android starts them in order.
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            if (!started.isEmpty()) {
                for (Intent next : started) {
                    open(next);
                }
                quietUntil = System.currentTimeMillis() + SETTLE_MS;
            } else if (!stack.isEmpty() && top().get().isFinishing()) {
                ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
                finished.pause().stop();
                System.out.println("Finished: " + finished.get().getClass().getName());
                destroy(finished);
                if (!stack.isEmpty()) {
                    top().restart().resume().visible();
                }
                quietUntil = System.currentTimeMillis() + SETTLE_MS;
            } else {
                Thread.sleep(100);
            }
        }
        show();
    }

    /** Draws the top screen's windows as the display does each frame: views run their scrolls in draw. */
    private void frame() {
        if (!stack.isEmpty()) {
            Activity activity = top().get();
            if (display == null) {
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                int height = activity.getResources().getDisplayMetrics().heightPixels;
                display = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            }
            for (View root : windows(activity)) {
                root.draw(display);
            }
        }
    }

    /**
     * Prints toasts shown since the last print and, when it changed, the top activity's windows (the
     * screen, then dialogs over it).
     */
    private void show() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("Toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        StringBuilder out = new StringBuilder();
        if (stack.isEmpty()) {
            out.append("No screen of the app shows\n");
        } else {
            Activity activity = top().get();
            out.append("Activity: ").append(activity.getClass().getName())
                    .append(activity.isFinishing() ? " (finishing)\n" : "\n");
            for (View root : windows(activity)) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                out.append(root == activity.getWindow().getDecorView() ? "Screen window: " : "Window over it: ")
                        .append(lp.getTitle()).append('\n');
                print(root, "  ", out);
            }
        }
        if (!out.toString().equals(shown)) {
            shown = out.toString();
            System.out.print(shown);
        }
    }

    /** The shown windows of an activity, bottom first: its own, then the dialogs over it as they came. */
    private List<View> windows(Activity activity) {
        List<View> shown = new ArrayList<>();
        View screen = activity.getWindow().getDecorView();
        if (screen.getVisibility() == View.VISIBLE && screen.getParent() != null) {
            shown.add(screen);
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context context = root.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (!screens.contains(root) && root.getVisibility() == View.VISIBLE
                    && (context == activity || !(context instanceof Activity))) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** The view a tap names, by id name or text, in the topmost window that has one. */
    private View find(String target) {
        List<View> shown = windows(top().get());
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = find(shown.get(i), target);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String target) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view.getId() > 0 && target.equals(resourceName(view))) || (view instanceof TextView
                && target.equals(String.valueOf(((TextView) view).getText()).trim()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the screen and over it its dialogs, placed and dimmed as the window manager would. */
    private void screenshot(Activity activity) throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows(activity)) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            root.measure(spec(lp.width, width), spec(lp.height, height));
            Rect frame = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, root.getMeasuredWidth(),
                    root.getMeasuredHeight(), new Rect(0, 0, width, height), lp.x, lp.y, frame);
            root.layout(0, 0, frame.width(), frame.height());
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static int spec(int size, int screen) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, size == ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            out.append(" #").append(resourceName(view));
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append(view.hasOnClickListeners() ? " [tap]\n" : "\n");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static String resourceName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return Integer.toString(view.getId());
        }
    }
}
