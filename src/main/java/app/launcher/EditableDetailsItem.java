/*
 * Wraps one installed app as a launcher item, built from a lookup result or DetailsParams, with
 * its editing state held as bits in editFlags. The constructor puts the app's icon bytes into the
 * icon cache under the item's key, and loadDefaultIcon later reads them back and decodes them,
 * graying the drawable for some flags. Launching goes through the lazily built main intent when
 * the item's user is the primary user, and otherwise through launcherApps for that user. Usage is
 * recorded only after a launch that did not throw. The item can also open the system app details
 * screen or start an uninstall, with a second uninstall action if the first finds no activity.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import dralalio.launcher.R;

import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Represents an application in the system with additional editing information.
 */
public final class EditableDetailsItem extends LauncherItem {

    /**
     * Built from the same PackageUserKey given to the superclass, so the item key and the activity
     * query name the same package and user.
     */
    public final ActivityQuery appInfo;
    /**
     * Bit mask read by isVisible, isLocked, isMovable and loadDefaultIcon; for example 0x48 makes
     * the item both hidden and locked.
     */
    public final int editFlags;
    public final boolean isHidden;
    /**
     * Created on the first getValue and then reused, so the source bounds set by one launch stay
     * on the intent until the next launch sets them again.
     */
    public final Lazy launchIntent;
    /**
     * Decides whether launch calls startActivity directly or goes through launcherApps for another
     * user.
     */
    public final boolean canLaunch;
    /**
     * Null when usage is disabled or no matching activity passes the check below.
     */
    public final Lazy usageIntent;
    /**
     * Copied from args and, unlike the other fields, not final.
     */
    public long userHandle;
    /** The app's category bits (AppEntityLoader), e.g. 0x40 a browser. */
    public final long categoryFlags;

    public EditableDetailsItem(
            final AppComponent appComponent,
            final LookupResult lookup) {
        this(appComponent, new DetailsParams(lookup));
    }

    public EditableDetailsItem(
            final AppComponent appComponent,
            final DetailsParams args) {
        // Turns the serial number into a user through userCache before building the shared key.
        this(appComponent, args,
                new PackageUserKey(args.packageName, appComponent.userCache.getUserForSerial(args.userSerial)));
    }

    // The same update is shared by the superclass and the activity query
    private EditableDetailsItem(
            final AppComponent appComponent,
            final DetailsParams args,
            final PackageUserKey update) {
        super(
                appComponent,
                update,
                new ItemKey(args.usageKey, 0),
                args.label,
                args.normalizedLabel,
                null,
                args.labelResId,
                new LabelSortKey(args.normalizedLabel),
                args.priority,
                args.launchCount
        );
        this.appInfo = new ActivityQuery(update, args.className);
        this.editFlags = args.editFlags;
        // For example, editFlags 0x9 gives 0x9 & 0x8 = 0x8, so the item is hidden.
        this.isHidden = (editFlags & 0x8) != 0;
        this.launchIntent = LazyKt.lazy(() -> new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(appInfo.component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
        // Runs on first access rather than here, so the package manager query happens only when
        // the intent is needed.
        this.usageIntent = LazyKt.lazy(() -> {
            if (UsageConfig.usageEnabled) {
                final Intent result = new Intent(Settings.ACTION_APP_USAGE_SETTINGS)
                    .putExtra(Intent.EXTRA_PACKAGE_NAME, appInfo.packageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final PackageManager pm = context.getPackageManager();
                final List<ResolveInfo> intents = pm.queryIntentActivities(result, 0);
                // Supported only when at least one resolved activity reports nonzero application
                // flags.
                final boolean supported = !intents.isEmpty() && intents.stream().anyMatch((app) -> app != null
                        && app.activityInfo != null
                        && app.activityInfo.applicationInfo != null
                        && app.activityInfo.applicationInfo.flags != 0);
                return supported ? result : null;

            } else {
                return null;

            }
        });
        this.userHandle = args.userHandle;
        this.categoryFlags = args.category;
        // Stores the bytes now so that loadDefaultIcon can later read them under the same cache
        // key.
        appComponent.iconCache.put(getKey().cacheKey, args.iconBytes);
        this.canLaunch = appComponent.userCache.isPrimaryUser(appInfo.user);
    }

    @Override
    public boolean isCustomizable() {
        // An item can be customized exactly when it can be moved.
        return isMovable();
    }

    @Override
    public boolean isVisible() {
        return !isHidden;
    }

    @Override
    public boolean isLocked() {
        // Locked only when bit 0x40 is set.
        return (editFlags & 0x40) == 0x40;
    }

    @Override
    public Drawable loadDefaultIcon() {
        try {
            // Any failure while loading or decoding falls through to the null return.
            final byte[] data = environment.iconCache.load(getKey().cacheKey);
            if (data != null) {
                final IconImage drawable = AdaptiveIconShapeManager.Companion.decodeDrawable(data);
                if (drawable != null) {
                    // 0x580 is 0x400 | 0x100 | 0x80, so a set 0x100 bit gives tinted false and
                    // applies the gray filter.
                    final boolean tinted = (editFlags & 0x580) == 0;
                    // Touches the paint and invalidates only when the state actually changes.
                    if (drawable.tinted != tinted) {
                        drawable.tinted = tinted;
                        final Paint paint = drawable.paint;
                        paint.setColorFilter(tinted ? null : IconImage.grayFilter.getValue());
                        drawable.invalidateSelf();
                    }
                    return drawable;
                }
            }
        } catch (final Exception e) {
            // Ignore
        }
        return null;
    }

    @Override
    public void launch(final AppComponent appComponent, final View view, final BaseItem data, final Bundle options) {
        try {
            if (canLaunch) {
                ((Intent) launchIntent.getValue()).setSourceBounds((view != null) ? AppUtilsKt.getScreenBounds(view) : null);
                context.startActivity((Intent) launchIntent.getValue(), options);
            } else {
                // Passes the component and its user so the activity starts under that profile.
                appComponent.syncWatcher.monitor.launcherApps.startMainActivity(appInfo.component, appInfo.user,
                        (view != null) ? AppUtilsKt.getScreenBounds(view) : null, options);
            }
            // Reached only when the start call above did not throw.
            environment.usageTracker.onItemLaunched(appComponent, this, data);

        } catch (final Exception e) {
            // Movable items, and calls with no view to anchor to, get a short toast; other items
            // get the fallback UI.
            if (isMovable() || view == null) {
                ToastUtils.showToast(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
            } else {
                LaunchFallback.Companion.showFallback(LaunchFallback.Companion, appComponent, view, this, false, false, 24);
            }
        }
    }

    @Override
    public void onDrawingBounds(final AppComponent appComponent, final Rect bounds, final Bundle options) {
        final LauncherAppsMonitor launcher = appComponent.syncWatcher.monitor;
        try {
            // Opens the system details screen for this component and user, starting from the given
            // bounds.
            launcher.launcherApps.startAppDetailsActivity(appInfo.component, appInfo.user, bounds, options);
        } catch (final ActivityNotFoundException e) {
            final Context launcherContext = launcher.context;
            ToastUtils.showToast(launcherContext, R.string.error_app_not_available, launcherContext, Toast.LENGTH_SHORT);
        } catch (final Exception e) {
            Toast.makeText(launcher.context, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isMovable() {
        // Movable only when bits 0x100 and 0x200 are both clear; 0x200 alone makes it unmovable.
        return (editFlags & 0x300) == 0;
    }

    @Override
    public void removeFromContainer(final AppComponent appComponent) {
        // The first intent's setData replaces this URI, so only the fallback intent uses it.
        final Uri packageUri = Uri.parse("package:" + appInfo.packageName());
        try {
            final Intent intent = new Intent(Intent.ACTION_DELETE, packageUri)
                .setData(Uri.fromParts("package", appInfo.packageName(), appInfo.className()))
                .putExtra("android.intent.extra.USER", appInfo.user)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (final ActivityNotFoundException e1) {
            // Fall back to the uninstall action
            try {
                final Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } catch (final ActivityNotFoundException e2) {
                Toast.makeText(context, context.getString(R.string.error_app_not_available), Toast.LENGTH_SHORT).show();
                // Logged only when both uninstall actions found no activity.
                AppUtilsKt.logException$default(e2, null, 1);
            }
        }
    }
}
