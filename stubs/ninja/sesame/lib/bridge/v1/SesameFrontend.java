// Stand-in (stubs/) for the Sesame bridge library's entry point. The real one talks to the Sesame
// app (ninja.sesame.app.edge); this one answers from what that app would hold on this phone: the
// launchable activities and published shortcuts (through LauncherApps) of the installed packages.
package ninja.sesame.lib.bridge.v1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.os.Process;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class SesameFrontend {
    static final String SESAME_PACKAGE = "ninja.sesame.app.edge";
    private static Context context;
    private static SesameInitOnComplete listener;
    private static int iter;

    public static void init(Context ctx, SesameInitOnComplete callback) {
        context = ctx.getApplicationContext();
        listener = callback;
        if (getIntegrationState(ctx)) callback.onConnect();
    }

    public static void disconnect(Context ctx) {
        SesameInitOnComplete old = listener;
        context = null;
        listener = null;
        if (old != null) old.onDisconnect();
    }

    /** Whether the Sesame app is there to integrate with. */
    public static boolean getIntegrationState(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo(SESAME_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the action's shortcut or intent; false when there is none or it cannot start. */
    public static boolean runAction(Context ctx, ShortcutAction action) {
        if (action == null) return false;
        try {
            if (action.info != null) {
                ctx.getSystemService(LauncherApps.class).startShortcut(action.info, null, null);
            } else {
                ctx.startActivity(new Intent(action.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        } catch (RuntimeException e) { // ActivityNotFoundException, SecurityException, IllegalStateException
            return false;
        }
    }

    /** Marks the intent as sent on the caller's behalf, as the Sesame app expects. */
    public static void addPackageAuth(Context ctx, Intent intent) {
        intent.putExtra("ninja.sesame.lib.bridge.v1.PACKAGE_AUTH", ctx.getPackageName());
    }

    /** The stand-in keeps no usage history: the component's package's published shortcuts, at most limit. */
    public static List<SesameShortcut> getRecentComponentShortcuts(ComponentName component, boolean publishedOnly, int limit) {
        List<SesameShortcut> out = new ArrayList<>();
        if (context == null) return out;
        for (SesameShortcut s : shortcuts(context)) {
            if (out.size() == limit) break;
            if (component.getPackageName().equals(s.packageName) && (!publishedOnly || "shortcut".equals(s.type))) out.add(s);
        }
        return out;
    }

    /** The ShortcutInfo of a published shortcut, else null. */
    public static ShortcutInfo getShortcutInfo(Context ctx, SesameShortcut shortcut) {
        return shortcut.actions.isEmpty() ? null : shortcut.actions.get(0).info;
    }

    /** Searches the shortcuts whose label holds the query; earlier matches first. */
    public static void search(Context ctx, String query, SuggestOnComplete callback) {
        String q = query.toLowerCase(Locale.ROOT);
        List<SesameShortcut> found = new ArrayList<>();
        for (SesameShortcut s : shortcuts(ctx)) {
            if (s.plainLabel.toLowerCase(Locale.ROOT).contains(q)) found.add(s);
        }
        Collections.sort(found, (a, b) -> a.plainLabel.toLowerCase(Locale.ROOT).indexOf(q) - b.plainLabel.toLowerCase(Locale.ROOT).indexOf(q));
        callback.onComplete(new SearchResults(++iter, query, found));
    }

    static List<SesameShortcut> shortcuts(Context ctx) {
        List<SesameShortcut> out = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherApps apps = ctx.getSystemService(LauncherApps.class);
        for (LauncherActivityInfo ai : apps.getActivityList(null, Process.myUserHandle())) {
            ComponentName cn = ai.getComponentName();
            Intent intent = new Intent(main).setComponent(cn);
            out.add(new SesameShortcut("app:" + cn.flattenToString(), "appComponent", cn.getPackageName(), cn.flattenToString(),
                    String.valueOf(ai.getLabel()), Collections.singletonList(new ShortcutAction(intent, null))));
            if (!packages.contains(cn.getPackageName())) packages.add(cn.getPackageName());
        }
        for (String pkg : packages) {
            List<ShortcutInfo> infos;
            try {
                infos = apps.getShortcuts(new LauncherApps.ShortcutQuery().setPackage(pkg).setQueryFlags(
                        LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
                                | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED), Process.myUserHandle());
            } catch (RuntimeException e) { // not the default launcher
                infos = null;
            }
            if (infos == null) continue;
            for (ShortcutInfo info : infos) {
                ComponentName activity = info.getActivity();
                Intent intent = info.getIntent() != null ? info.getIntent()
                        : new Intent(Intent.ACTION_MAIN).setPackage(pkg).setComponent(activity);
                out.add(new SesameShortcut("shortcut:" + pkg + "/" + info.getId(), "shortcut", pkg,
                        activity == null ? null : activity.flattenToString(), String.valueOf(info.getShortLabel()),
                        Collections.singletonList(new ShortcutAction(intent, info))));
            }
        }
        return out;
    }
}
