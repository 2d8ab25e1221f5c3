/*
 * Builds launcher ShortcutEntity items from three sources and gives each one its icon: a Sesame
 * bridge shortcut, a system app shortcut, or an intent carrying the standard shortcut extras. It
 * also creates new folders the same way. Every factory method fills in an entity and then calls
 * loadIcon, which picks a drawable by the entity's itemType and falls back to a tinted link glyph.
 * loadIcon renders that drawable into iconBitmap and passes it to applyIcon, which produces the
 * decorated iconData. Flag bit 0x40 marks an icon the item supplies itself: applyIcon leaves
 * iconData alone while it is set, and setIcon sets or clears it. Icon resource ids come from
 * resolveIconResId, which queries the environment's id resolver.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.os.UserHandle;
import androidx.core.content.ContextCompat;

import dralalio.launcher.R;
import dralalio.launcher.util.EntityException;
import dralalio.launcher.util.SwitchCaseException;

import java.util.List;
import java.util.Set;

import ninja.sesame.lib.bridge.v1.SesameShortcut;
import ninja.sesame.lib.bridge.v1.ShortcutAction;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Creates shortcut and folder items and loads their icons.
 */
public final class ShortcutFactory {

    /**
     * Taken from the environment; used to load drawables, colors and strings.
     */
    public final Context context;
    public final AppComponent environment;
    public final LabelTruncator labelFormatter;
    /**
     * Created by the icon shape manager; its render and decorate calls produce every bitmap this
     * class stores.
     */
    public final IconRenderer iconLoader;
    /**
     * Result of shouldReshapeNonAdaptiveIcons. It is passed to the first render in loadIcon and to
     * decorate in applyIcon.
     */
    public final boolean adaptiveIcons;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Singleton companion instance; no members are declared on it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Every field is derived from the environment once and is final, so this instance never
     * re-reads the reshape setting later.
     */
    public ShortcutFactory(AppComponent environment) {
        this.environment = environment;
        this.labelFormatter = new LabelTruncator(environment);
        this.iconLoader = environment.iconShapeManager.createIconRenderer();
        this.adaptiveIcons = environment.iconShapeManager.shouldReshapeNonAdaptiveIcons();
        this.context = environment.context;
    }

    /**
     * Calls {@link #resolveIconResId} with the arguments whose bit is set in {@code mask}
     * replaced by their defaults; the serial defaults to the current user's.
     */
    public static int resolveIconResIdDefault(
            ShortcutFactory shortcutFactory,
            ActivityQuery activityQuery,
            String packageName,
            String className,
            long userSerial,
            int mask) {
        // Example: mask 12 (4|8) nulls className and replaces userSerial with the current user's
        // serial, while activityQuery and packageName pass through. Mask 8, used by
        // fromSesameShortcut, replaces only the serial, so the 0L passed in is ignored.
        return shortcutFactory.resolveIconResId((mask & 1) != 0 ? null : activityQuery,
                (mask & 2) != 0 ? null : packageName,
                (mask & 4) != 0 ? null : className,
                (mask & 8) != 0 ? shortcutFactory.environment.userCache.getSerialNumber(shortcutFactory.environment.userCache.getCurrentUser()) : userSerial);
    }

    /**
     * Returns the first icon resource id found, trying in order: the activity query, the exact
     * package and class, then the package's first listed id. Returns 0 when nothing matches.
     */
    public final int resolveIconResId(
            ActivityQuery activityQuery,
            String packageName,
            String className,
            long userSerial) {
        ResourceIdResolver idResolver = environment.idResolver.getResolver();
        // This lookup uses the serial of the activity's own user, not the userSerial argument.
        if (activityQuery != null) {
            Number resId =
                            idResolver.findResId(activityQuery.getPackageName(),
                                    activityQuery.getClassName(),
                                    environment.userCache.getSerialNumber(
                                            activityQuery.user));
            if (resId != null) {
                return resId.intValue();
            }
        }
        // Reached after an activity lookup that found nothing, or when there was no query. Without
        // a package no further lookup is possible.
        if (packageName == null) {
            return 0;
        }
        // An exact class match wins over the package's first id.
        if (className != null) {
            Number resId = idResolver.findResId(packageName, className, userSerial);
            if (resId != null) {
                return resId.intValue();
            }
        }
        Integer firstId;
        // Example: getIds returns {7, 9}, so the result is 7; an empty array gives 0.
        int[] idList = idResolver.getIds(packageName, userSerial);
        firstId = idList.length == 0 ? null : Integer.valueOf(idList[0]);
        return firstId != null ? firstId.intValue() : 0;
    }


    /**
     * Converts a Sesame shortcut into an entity stamped with the current user's serial and the
     * creation time. Throws EntityException for "appComponent" entries.
     */
    public static ShortcutEntity fromSesameShortcut(
            ShortcutFactory shortcutFactory,
            SesameShortcut sesameShortcut,
            ActivityQuery activityQuery,
            ShortcutAction shortcutAction,
            LauncherAppsMonitor launcherApps,
            int container,
            int size
    ) {
        ComponentName name;
        // size works as a bit mask here. Example: size 16 forces container 0, while size 0 keeps
        // the container passed in.
        container = ((size & 16) != 0) ? 0 : container;
        String type = sesameShortcut.type;
        if (ObjectUtils.equal(type, "appComponent")) {
            throw new EntityException("Shortcut is an app", null, 2);
        }
        String packageName = sesameShortcut.packageName;
        // componentName is a flattened component string. When it is absent or unparseable,
        // className is null and resolveIconResId skips the exact-class lookup.
        String className = (sesameShortcut.componentName == null ||
                (name = ComponentName.unflattenFromString(sesameShortcut.componentName))
                == null) ? null : name.getClassName();
        // Mask 8 swaps the 0L serial for the current user's serial; the activity query, package
        // and class are used as given.
        int iconRes = resolveIconResIdDefault(shortcutFactory, activityQuery, packageName, className, 0L, 8);
        // These three types are search-style entries. Their label is normalized, and flag 0x100 is
        // set, which makes loadIcon draw the search glyph.
        boolean isSearch = ObjectUtils.equal(type, "quickSearch") ||
                ObjectUtils.equal(type, "tempDeepLink") || ObjectUtils.equal(type,
                "suggestion");
        String label = sesameShortcut.plainLabel;
        if (isSearch) {
            label = StringUtils.normalizeLabel(label);
        }
        // A Sesame shortcut may have no package; it is stored as an empty string instead of null.
        String packageNameOrEmpty = packageName == null ? "" : packageName;
        // The action intent is serialized with toUri(0). Flags come out as 0x102 for search types
        // and 0x02 otherwise; bit 2 is what applyIcon checks before it decorates.
        ShortcutEntity shortcutItem = new ShortcutEntity(
                container,
                packageNameOrEmpty,
                className,
                shortcutFactory.environment.userCache.getSerialNumber(shortcutFactory.environment.userCache.getCurrentUser()),
                type,
                shortcutAction.intent.toUri(0),
                "",
                label,
                null,
                shortcutFactory.labelFormatter.truncate(label, false),
                (isSearch ? 256 : 0) | 2,
                null,
                0,
                System.currentTimeMillis(),
                2,
                iconRes,
                iconRes,
                0,
                sesameShortcut.iconUri != null ? sesameShortcut.iconUri.toString() : null,
                null,
                0,
                1704192);

        // No system shortcut is passed, so the icon comes from the entity's itemType branch in
        // loadIcon.
        shortcutFactory.loadIcon(shortcutItem, null, launcherApps);
        return shortcutItem;
    }


    /**
     * Converts a system app shortcut into an entity that keeps its serial, id, intents,
     * categories, state flags, last-modified time and rank.
     */
    public static ShortcutEntity fromShortcutInfo(
            ShortcutFactory shortcutFactory,
            SystemShortcut shortcut,
            boolean hasShortcutIcon,
            LauncherAppsMonitor launcherApps,
            ActivityQuery activityQuery,
            int container,
            int size) {

        container = ((size & 16) != 0) ? 0 : container;

        long serialNumber = shortcut.getSerial();
        // A serial of -1 is rejected before any other field is read.
        if (!(serialNumber != -1L)) {
            throw new EntityException("serial number invalid", null, 2);
        }
        CharSequence labelText = shortcut.getLabel();
        String label = labelText != null ? labelText.toString() : null;
        String title = shortcut.getTitle();
        String packageName = shortcut.getPackageName();
        ComponentName component = shortcut.getComponent();
        String className = component != null ? component.getClassName() : null;
        // When hasShortcutIcon is false, no lookup runs and both icon id slots get 0.
        int iconRes =
                hasShortcutIcon ? shortcutFactory.resolveIconResId(null, packageName, className,
                        serialNumber)
                                : 0;
        String shortcutId = shortcut.id();
        Set<String> categories = shortcut.getCategories();
        Intent[] intents = shortcut.getIntents();

        // Each intent is serialized with toUri(0), and the results are joined by newlines; the
        // categories are joined the same way. Limit -1 means nothing is truncated, and an empty
        // array or set gives "". State flags: a pinned, enabled, dynamic shortcut gives 4|2 = 6,
        // and a disabled, declared, hidden one gives 8|16|32 = 56. The label is kept only when it
        // differs from the title.
        ShortcutEntity shortcutItem = new ShortcutEntity(
                container,
                packageName,
                className,
                serialNumber,
                shortcutId,
                intents.length == 0 ? "" : ArraysKt.joinToString(intents, "\n",
                        "", "", -1, "...", intent -> intent.toUri(0)),
                categories.isEmpty() ? "" : CollectionsKt.joinToString(categories, "\n", "", "", -1,
                        "...", null),
                title,
                null,
                shortcutFactory.labelFormatter.truncate(title, false),
                (shortcut.isPinned() ? 4 : 0) | (!shortcut.isEnabled() ? 8 : 0) | (
                        !shortcut.isDeclared() ? 0 : 16)
                        | (!shortcut.isDynamic() ? 0 : 2) | (shortcut.isHidden() ? 32 : 0),
                null,
                0,
                shortcut.getLastModified(),
                0,
                iconRes,
                iconRes,
                0,
                null,
                !ObjectUtils.equal(title, label) ? label : null,
                shortcut.getRank(),
                135424);

        // The system shortcut is passed so loadIcon can draw its own drawable through the icon
        // pack.
        shortcutFactory.loadIcon(shortcutItem, shortcut, launcherApps);
        return shortcutItem;
    }


    /**
     * Builds an entity from an intent carrying shortcut extras. Each of the INTENT, ICON_RESOURCE
     * and ICON extras must be absent or of its expected type, or "shortcut intent invalid" is
     * thrown. Bit 4 of size forces container 0.
     */
    public static ShortcutEntity fromInstallIntent(
            ShortcutFactory shortcutFactory,
            Intent intent,
            LauncherAppsMonitor launcherApps,
            int container,
            int size
    ) {
        container = ((size & 4) != 0) ? 0 : container;
        Parcelable intentExtra =
                intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        Intent launchIntent;
        String packageName;
        ComponentName component;
        String customIconResName;

        // Each failed type check skips the rest of the nested blocks and falls through to the
        // final throw.
        boolean intentValid = ((intentExtra == null || Intent.class.isInstance(intentExtra)));

        if (intentValid) {
            Parcelable iconResourceExtra =
                    intent.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
            boolean iconResourceValid = ((iconResourceExtra == null || Intent.ShortcutIconResource.class
                    .isInstance(iconResourceExtra)));

            if (iconResourceValid) {
                Parcelable iconExtra =
                        intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
                boolean bitmapValid = ((iconExtra == null || Bitmap.class
                        .isInstance(iconExtra)));

                if (bitmapValid) {
                    // The INTENT extra may be absent at the type check, but it is required from
                    // here on.
                    launchIntent = (Intent) intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
                    if (launchIntent == null) {
                        throw new EntityException("launch intent null", null, 2);
                    }

                    // The package comes from the explicit component, then from the intent's
                    // package; it may stay null.
                    packageName = (component = launchIntent.getComponent()) != null ?
                            component.getPackageName() : null;
                    if (packageName == null) {
                        packageName = launchIntent.getPackage();
                    }
                    Drawable iconDrawable;
                    Parcelable iconSource;
                    Intent.ShortcutIconResource iconResource;
                    IconRenderer iconRenderer;
                    // A Bitmap ICON extra wins over ICON_RESOURCE. A resource name is recorded
                    // only on the resource path.
                    iconSource = intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
                    if (iconSource instanceof Bitmap) {
                        iconDrawable = new IconImage((Bitmap) iconSource);
                        customIconResName = null;
                    } else {
                        iconSource = intent.getParcelableExtra(
                                "android.intent.extra.shortcut.ICON_RESOURCE");
                        if (iconSource instanceof Intent.ShortcutIconResource) {
                            iconResource = (Intent.ShortcutIconResource) iconSource;
                            customIconResName = iconResource.resourceName;
                            iconRenderer = shortcutFactory.iconLoader;
                            iconDrawable = null;
                            try {
                                // Loads the named app's resources. Any failure, such as an unknown
                                // package or resource name, is caught and leaves the drawable
                                // null.
                                Resources resources =
                                        iconRenderer.packageManager
                                                .getResourcesForApplication(iconResource.packageName);
                                // getIdentifier resolves a fully qualified resource name, so no
                                // default type or package is given; density 0 asks for the default
                                // density.
                                iconDrawable = resources.getDrawableForDensity(resources.getIdentifier(iconResource.resourceName, null, null), 0, null);
                            } catch (Exception exception) {
                                // icon stays null and the fallback icon is used
                            }
                            // With the feature flag on, an adaptive icon is flattened to a bitmap.
                            // If that conversion yields null, the drawable becomes null.
                            if (FeatureFlags.adaptiveIconsEnabled && iconDrawable instanceof AdaptiveIconDrawable) {
                                Bitmap bitmap = AdaptiveIconShapeManager.Companion.drawableToBitmap(
                                        iconDrawable);
                                iconDrawable = bitmap != null ? new IconImage(bitmap) : null;
                            }
                        } else {
                            iconDrawable = null;
                            customIconResName = null;
                        }
                    }

                    StoredIcon iconData = null;
                    // Whatever drawable is left becomes the stored icon data. When it gives no
                    // bitmap, the entity gets null data and type 0.
                    Bitmap bitmap = AdaptiveIconShapeManager.Companion.drawableToBitmap(iconDrawable);
                    if(bitmap != null) {
                         iconData = new StoredIcon(bitmap);
                    }
                    long serial = shortcutFactory.environment.userCache.getSerialNumber(shortcutFactory.environment.userCache.getCurrentUser());

                    // The NAME extra is required; there is no fallback label.
                    String title = intent.getStringExtra("android.intent.extra.shortcut.NAME");
                    if (title == null) {
                        throw new EntityException("shortcut doesn't have a label", null, 2);
                    }
                    // Mask 12 nulls className and uses the current user's serial, so only the
                    // package's first icon id can match. A null package gives 0.
                    int icon = resolveIconResIdDefault(shortcutFactory, null, packageName, null, 0L, 12);
                    // Added before serialization, so the stored URI includes
                    // FLAG_ACTIVITY_NEW_TASK.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String fullIntent;
                    String packageNameOrLabel;
                    try {
                        fullIntent = launchIntent.toUri(0);
                        packageNameOrLabel = packageName != null ? packageName : "";
                    } catch (Exception exception) {
                        throw new EntityException("shortcut intent couldn't be serialized.", null,
                                2);

                    }

                    ShortcutEntity shortcutItem = new ShortcutEntity(
                            container,
                            packageNameOrLabel,
                            null,
                            serial,
                            "",
                            fullIntent,
                            "",
                            title,
                            null,
                            shortcutFactory.labelFormatter.truncate(title,
                                    false),
                            iconSource instanceof Bitmap ? 0x42 : 2, // a supplied bitmap is the shortcut's own icon (0x40)
                            iconData != null ? iconData.data : null,
                            iconData != null ? iconData.type : 0,
                            System.currentTimeMillis(), 1,
                            icon,
                            icon,
                            0,
                            customIconResName,
                            null,
                            0,
                            1704192);

                    // For a supplied bitmap the 0x40 bit is set, so applyIcon inside loadIcon
                    // keeps that bitmap's data as iconData.
                    shortcutFactory.loadIcon(shortcutItem, null, launcherApps);
                    return shortcutItem;
                }
            }
        }
        // Reached when any of the three extras has the wrong type.
        throw new EntityException("shortcut intent invalid", null, 2);
    }

    /**
     * Copies placement, last-modified time, selected flags and, on request, icon and text from src
     * into dest. Both must have itemType 0, or IllegalArgumentException is thrown.
     */
    public final void copyInto(ShortcutEntity src, ShortcutEntity dest) {
        if (!((src.itemType == 0) && (dest.itemType == 0))) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        int srcFlags = src.flags;
        dest.container = src.container;
        dest.screen = src.screen;
        dest.cell = src.cell;
        // Flags are only ever added. dest keeps all its own bits and gains src's 0x20, 0x40, 0x80
        // and 0x200. Example: src 0x240 and dest 0x06 give 0x246.
        int destFlags = dest.flags | (srcFlags & 0x20);
        int iconFlag = srcFlags & 0x40;
        int textFlag = srcFlags & 0x80;
        dest.flags = (srcFlags & 0x200) | (destFlags | iconFlag | textFlag);

        // Icon data and type are copied only when src has 0x40, and title and subtitle only when
        // src has 0x80.
        boolean iconChanged = iconFlag == 64;
        boolean textChanged = textFlag == 128;

        if (iconChanged) {
            dest.iconData = src.iconData;
            dest.iconType = src.iconType;
        }
        if (textChanged) {
            dest.title = src.title;
            dest.subtitle = src.subtitle;
        }
        dest.lastModified = src.lastModified;
    }

    /**
     * With a holder, sets bit 0x40 and stores its data and type without any rendering. With null,
     * clears 0x40 and rebuilds the default icon only if the bit was set before. For itemType 0
     * with shortcuts enabled, the system shortcut is queried first, using rawId as the user
     * serial.
     */
    public final void setIcon(ShortcutEntity shortcutItem, StoredIcon iconHolder,
                              LauncherAppsMonitor launcherApps) {
        int flags = shortcutItem.flags;
        boolean hadOwnIcon = (flags & 0x40) == 64;
        boolean hasOwnIcon = iconHolder != null;
        shortcutItem.flags = hasOwnIcon ? (flags | 0x40) : (flags & ~0x40);

        if (hasOwnIcon) {
            shortcutItem.iconData = iconHolder.data;
            shortcutItem.iconType = iconHolder.type;
            return;
        }
        // When the bit was already clear, nothing is reloaded.
        if (hadOwnIcon) {
            loadIcon(shortcutItem,
                    ((shortcutItem.itemType == 0) && FeatureFlags.shortcutsEnabled) ?
                            launcherApps.queryShortcut(
                                    shortcutItem.packageName,
                                    environment.userCache.getUserForSerial(shortcutItem.rawId),
                                    shortcutItem.shortcutId)
                            : null,
                    launcherApps);
        }
    }


    /**
     * Chooses a drawable by itemType (0 system shortcut, 1 named icon, 2 search, action or URI
     * icon, 3 folder). It falls back to a tinted link glyph, renders the result into iconBitmap
     * and iconType, then lets applyIcon set iconData.
     */
    public final void loadIcon(ShortcutEntity shortcutItem, SystemShortcut shortcut,
                          LauncherAppsMonitor launcherApps) {
        Drawable iconResDrawable = null;
        // Icons are rendered for the current user's handle, whatever serial the item holds.
        UserHandle userHandle = environment.userCache.getCurrentUser();
        switch (shortcutItem.itemType) {
            case 0:
                // Without a system shortcut this branch leaves the drawable null, so the fallback
                // glyph is used.
                if (shortcut != null) {
                    iconResDrawable = shortcut.loadDrawable(environment.iconShapeManager.getIconPackResources());
                    break;
                } else {
                    break;
                }
            case 1:
                String iconResource = shortcutItem.iconResource;
                // The iconResource string is looked up by name through the icon shape manager; a
                // miss leads to the fallback.
                iconResDrawable = environment.iconShapeManager.getIconDrawable(iconResource);
                break;
            case 2:
                String packageName = shortcutItem.packageName;
                // Search entries draw the search glyph in the app's color on the shortcut
                // background color.
                boolean isSearchShortcut = (shortcutItem.flags & 0x100) == 256;
                if (isSearchShortcut) {
                    Drawable icon = androidx.core.graphics.drawable.DrawableCompat.wrap(context.getDrawable(R.drawable
                            .ic_search_24dp)).mutate();

                    int autoColor = ContextCompat.getColor(context,
                            R.color.sesame_shortcut_foreground_color);
                    int foregroundColor = autoColor;
                    if (packageName != null) {
                        Number appColor = environment.idResolver.getResolver().findColor(packageName,
                                environment.userCache.getSerialNumber(environment.userCache.getCurrentUser()));
                        // An app color of 0 counts as missing, so the default foreground is kept.
                        if (appColor != null && !(appColor.intValue() == 0)) {
                            autoColor = appColor.intValue();


                        }
                        foregroundColor = autoColor;
                    }

                    autoColor = ContextCompat.getColor(
                            context,
                            R.color.sesame_shortcut_background_color
                    );
                    int backgroundColor = autoColor;

                    // ensureContrast adjusts the foreground color against the background, with 2.0
                    // as the ratio argument.
                    iconResDrawable = new ColoredIconDrawable(context, icon,
                            ColorUtils.INSTANCE.ensureContrast(foregroundColor, backgroundColor, true,
                                    2.0),
                            backgroundColor);
                    break;
                }
                String action = shortcutItem.action;
                // A non-empty action other than "open" gets an action icon; action must not be
                // null at this point.
                if ((action.length() > 0) && !ObjectUtils.equal(action, "open")) {
                    iconResDrawable = ShortcutIconLoader.createActionIcon(this.environment,
                            shortcutItem.action, packageName);
                    break;
                }
                // iconResource is parsed as a URI for the shortcut icon; null stays null.
                String uriString = shortcutItem.iconResource;
                Uri uri = uriString != null ? Uri.parse(uriString) : null;

                iconResDrawable =
                        ShortcutIconLoader.createShortcutIcon(this.environment, uri, shortcutItem.title
                                , packageName);
                break;
            case 3:
                // A folder draws the filled folder glyph tinted with tintColor, composited on the
                // light background color.
                int color = shortcutItem.tintColor;
                int backgroundColor = ContextCompat.getColor(context, R.color.background_light);
                Drawable icon = context.getDrawable(R.drawable.ic_folder_filled_with_padding_36dp);
                icon.setTint(color);
                FolderIconParams folderIconParams = new FolderIconParams(
                        icon,
                        8,
                        3,
                        3,
                        ContextCompat.getColor(context, R.color.shadow_light),
                        1.0f,
                        false);
                iconResDrawable = new CompositeIconDrawable(context, folderIconParams, 0,
                        backgroundColor, 1.0f, 4);
                break;
            default:
                // Any itemType outside 0..3 throws.
                throw new SwitchCaseException(Integer.valueOf(shortcutItem.itemType));
        }

        // Any branch that left the drawable null gets the link glyph, tinted like the search icon:
        // app color if one is known and non-zero, otherwise the default.
        if (iconResDrawable == null) {
            iconResDrawable = context.getDrawable(R.drawable.ic_link_diagonal);
            String packageName = shortcutItem.packageName;

            // mutate() gives this drawable its own state, so changes to it don't reach other users
            // of the same resource.
            Drawable icon = androidx.core.graphics.drawable.DrawableCompat.wrap(iconResDrawable).mutate();

            Number appColor;
            int autoColor = ContextCompat.getColor(
                    context,
                    R.color.sesame_shortcut_foreground_color
            );

            int foregroundColor = autoColor;
            if (packageName != null) {
                appColor = environment.idResolver.getResolver()
                        .findColor(packageName, environment.userCache.getSerialNumber(environment.userCache.getCurrentUser()));
                if (appColor != null && appColor.intValue() == 0) {
                    appColor = null;
                }
                autoColor = appColor != null ? appColor.intValue() : foregroundColor;
                foregroundColor = autoColor;
            }

            autoColor = ContextCompat.getColor(
                    context,
                    R.color.sesame_shortcut_background_color
            );
            int backgroundColor = autoColor;

            iconResDrawable = new ColoredIconDrawable(
                    context,
                    icon,
                    ColorUtils.INSTANCE.ensureContrast(foregroundColor, backgroundColor, true,
                            2.0),
                    backgroundColor
            );

        }

        // Rendered twice. The first pass, using adaptiveIcons, yields the base image passed to
        // applyIcon. The second pass re-renders that image with both options off to fill
        // iconBitmap and iconType.
        IconImage defaultIcon = new IconImage(
                iconLoader.render(
                        iconResDrawable,
                        userHandle,
                        adaptiveIcons,
                        true
                )
        );

        StoredIcon defaultHolder = new StoredIcon(
                iconLoader.render(
                        defaultIcon,
                        userHandle,
                        false,
                        false
                )
        );

        shortcutItem.iconBitmap = defaultHolder.data;
        shortcutItem.iconType = defaultHolder.type;
        // applyIcon decides whether iconData is kept, cleared or replaced by a decorated render.
        applyIcon(shortcutItem, launcherApps, defaultIcon);
    }


    /**
     * Each call increments a counter persisted in preferences and picks the folder color by
     * counter modulo 3. Example: counter 4 gives index 1, variant b; counter 0 gives variant a.
     */
    public final ShortcutEntity createFolder(LauncherAppsMonitor launcherApps) {
        String name = this.context.getString(R.string.pop_up_folder_default_name);
        int count = this.environment.preferences.getInt("dralalio.launcher.key.CREATED_FOLDER_COUNT",
                0);
        SharedPreferences.Editor editor = this.environment.preferences.edit();
        editor.putInt("dralalio.launcher.key.CREATED_FOLDER_COUNT", count + 1);
        // apply() updates the in-memory preferences at once, so the next call reads the
        // incremented count.
        editor.apply();
        List<Integer> backgroundColors =
                CollectionsKt.listOf(new Integer[]{R.color.folder_color_variant_a,
                        R.color.folder_color_variant_b, R.color.folder_color_variant_c});
        int backgroundColor =
                ContextCompat.getColor(this.context, backgroundColors.get(count % backgroundColors.size()));

        ShortcutEntity item =
                new ShortcutEntity(
                        0,
                        "",
                        "",
                        this.environment.userCache.getSerialNumber(environment.userCache.getCurrentUser()),
                        "",
                        "",
                        "",
                        name,
                        null,
                        this.labelFormatter.truncate(name, false),
                        2,
                        null,
                        backgroundColor,
                        System.currentTimeMillis(), 3,
                        0,
                        0,
                        0,
                        null,
                        null,
                        0,
                        1704192);

        // Runs the folder branch of loadIcon to build the icon.
        loadIcon(item, null, launcherApps);
        return item;
    }

    /**
     * Sets iconData from a decorated render of drawable, unless the item supplies its own icon.
     */
    public final void applyIcon(ShortcutEntity shortcutItem, LauncherAppsMonitor launcherApps, Drawable drawable) {
        int flags = shortcutItem.flags;
        boolean hasOwnIcon = (flags & 0x40) == 64;
        // An item with its own icon (0x40) keeps its iconData untouched.
        if (hasOwnIcon) {
            return;
        }
        boolean hasDefaultIcon = (flags & 2) == 2;
        // Without bit 2, iconData is cleared and nothing is rendered.
        if (!hasDefaultIcon) {
            shortcutItem.iconData = null;
            return;
        }
        if (drawable != null) {
            // decorate receives the item, the package and user key (with rawId used as a serial),
            // the icon size, the icon pack and the reshape flag.
            IconPack iconPack = this.environment.iconShapeManager.getIconPackResources();

            Drawable decorated = this.iconLoader.decorate(
                    shortcutItem,
                    drawable,
                    launcherApps,
                    new PackageUserKey(
                            shortcutItem.packageName,
                            this.environment.userCache.getUserForSerial(shortcutItem.rawId)),
                    shortcutItem.iconSize, iconPack, adaptiveIcons);

            UserHandle userHandle = this.environment.userCache.getCurrentUser();

            // Only data is stored from this render; iconType stays as loadIcon set it. A null
            // drawable changes nothing.
            Bitmap iconBitmap =
                    iconLoader.render(
                            decorated,
                            userHandle,
                            false,
                            false);

            StoredIcon iconHolder = new StoredIcon(iconBitmap);
            shortcutItem.iconData = iconHolder.data;
        }
    }
}
