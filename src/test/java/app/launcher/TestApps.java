package app.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Installs apps through Robolectric's LauncherApps while the launcher runs, and lets its loads finish. */
final class TestApps {
    private TestApps() {
    }

    /** An app with one launchable activity, pkg.Main, of this user; the launcher hears of it as the system tells it. */
    static void install(Context app, String pkg) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        LauncherActivityInfo activity = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(info, null, Process.myUserHandle())));
        LauncherApps apps = app.getSystemService(LauncherApps.class);
        shadowOf(apps).addActivity(Process.myUserHandle(), activity);
        shadowOf(apps).notifyPackageAdded(pkg);
        settle();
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
