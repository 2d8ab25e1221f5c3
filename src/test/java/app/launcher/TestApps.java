package app.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Pair;

import com.google.common.collect.Multimap;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import dralalio.launcher.core.LauncherApplication;

/** Installs apps through Robolectric's LauncherApps while the launcher runs, and lets its loads finish. */
public final class TestApps {
    private TestApps() {
    }

    /** An app with one launchable activity, pkg.Main, of this user; the launcher hears of it as the system tells it. */
    static void install(Context app, String pkg) {
        install(app, pkg, "Main");
    }

    /** The launchable activity pkg.cls of this user (its label is the package's name). */
    static void install(Context app, String pkg, String cls) {
        add(app, pkg, cls);
        shadowOf(app.getSystemService(LauncherApps.class)).notifyPackageAdded(pkg);
        settleLoaded(app, pkg);
    }

    /** A new version of pkg whose launchable activity is now pkg.cls; the system tells the launcher's callbacks the package changed. */
    static void update(Context app, String pkg, String cls) {
        forget(pkg);
        add(app, pkg, cls);
        List<Pair<LauncherApps.Callback, Handler>> callbacks = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "callbacks");
        for (Pair<LauncherApps.Callback, Handler> callback : callbacks) callback.first.onPackageChanged(pkg, Process.myUserHandle());
        settleLoaded(app, pkg);
    }

    /** Removes the package: the system forgets its activities, then tells the launcher. */
    static void uninstall(Context app, String pkg) {
        forget(pkg);
        shadowOf(app.getSystemService(LauncherApps.class)).notifyPackageRemoved(pkg);
        settleLoaded(app, pkg);
    }

    /** Settles, then waits (on a slow machine) until the app model holds just pkg's launchable activities, none once it is gone. */
    static void settleLoaded(Context app, String pkg) {
        settle();
        AppModel apps = LauncherApplication.getAppComponent(app).appModel;
        settleUntil(() -> app.getSystemService(LauncherApps.class).getActivityList(pkg, Process.myUserHandle()).stream()
                .map(LauncherActivityInfo::getComponentName).collect(Collectors.toSet())
                .equals(apps.getAllItems().stream().filter(item -> item instanceof EditableDetailsItem)
                        .map(item -> ((EditableDetailsItem) item).appInfo.component)
                        .filter(component -> component.getPackageName().equals(pkg)).collect(Collectors.toSet())));
    }

    private static void add(Context app, String pkg, String cls) {
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), activity(app, pkg, cls));
    }

    /** The system's record of the launchable activity pkg.cls of this user. */
    static LauncherActivityInfo activity(Context app, String pkg, String cls) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + "." + cls;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        return ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(info, null, Process.myUserHandle())));
    }

    private static void forget(String pkg) {
        Multimap<?, LauncherActivityInfo> activities = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "activityList");
        activities.values().removeIf(info -> info.getComponentName().getPackageName().equals(pkg));
    }

    /** The Application starts again (as after the process ended) over the same files; its component becomes the one the activities read. */
    static AppComponent restartApplication(dralalio.launcher.core.LauncherApplication application) {
        application.appComponent.database.close();
        dralalio.launcher.core.LauncherApplication restarted = new dralalio.launcher.core.LauncherApplication();
        ReflectionHelpers.callInstanceMethod(android.app.Application.class, restarted, "attach", ClassParameter.from(Context.class, application.getBaseContext()));
        restarted.onCreate();
        return application.appComponent = restarted.appComponent;
    }

    /** Lets the loads run until done holds (at most 30 s): a background load may take longer on a busy machine. */
    static void settleUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) settle();
    }

    /** The app com.example.chat, installed, and its shortcut "Chat with Ann" (ann), not yet published. */
    public static ShortcutInfo chatShortcut(Context app) throws Exception {
        PackageInfo chatApp = new PackageInfo();
        chatApp.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).installPackage(chatApp);
        Context chat = app.createPackageContext("com.example.chat", 0);
        return new ShortcutInfo.Builder(chat, "ann").setShortLabel("Chat with Ann")
                .setIntent(new Intent(Intent.ACTION_VIEW)).setActivity(new ComponentName(chat, "com.example.chat.Main")).build();
    }

    /** The app com.example.chat publishes its shortcut "Chat with Ann" (ann), pinned, as the system reports it to the launcher. */
    static void publishPinnedChatShortcut(Context app) throws Exception {
        ShortcutInfo info = chatShortcut(app);
        info.addFlags(ShortcutInfo.FLAG_PINNED);
        shadowOf(app.getSystemService(LauncherApps.class)).addDynamicShortcut(info);
    }

    /** The labels of the shortcuts on home. */
    public static List<String> homeShortcuts(AppComponent component) {
        return component.getItemStore().getItems().stream().filter(it -> it instanceof StoredShortcutItem)
                .map(it -> String.valueOf(it.getLabel())).collect(Collectors.toList());
    }

    /** Lets the main looper, its delayed posts (the 1 s shortcut batch) and the IO work run. */
    public static void settleShortcutBatch() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Lets the background loads and the main thread's posts finish. */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(200); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
