/*
 * Builds launcher entries (LookupResult) from LauncherActivityInfo records. createEntity reads the
 * label, icon, category bits, classification and version code, then sets the flags; mergeExisting
 * rebuilds an entry and carries state over from an earlier one. The constructor captures the time,
 * the user profile snapshot, the icon pack and the restricted mode once, so every entry built by
 * one loader shares the same loadedAt and profile view. CategoryCache and ExclusionSet are created
 * lazily, only when categories are computed. createEntity runs loadLabel, then ensureIcon, then
 * applyFlags, and throws EntityException if the label or icon step returns false.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;

import dralalio.launcher.util.EntityException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class AppEntityLoader {
    public final AppComponent host;
    public final LabelTruncator labelNormalizer;
    public final PackageManager packageManager;
    public final AppIconSource appSource;
    public final long loadedAt;
    public final long cutoffTime;
    public final IconPack iconPack;
    public final UserProfiles.Snapshot profiles;
    public final Lazy exclusionLazy;
    public final Lazy categoryLazy;
    public final String profileKey;
    public final boolean restrictedMode;

    /**
     * Falls back to the profile key "~none~" when there is no icon pack or the pack has no key.
     * loadedAt is stamped once here and reused as the load, update and clamp time for every entry.
     */
    public AppEntityLoader(AppComponent host, long cutoffTime, LabelTruncator truncator) {
        super();
        this.host = host;
        this.cutoffTime = cutoffTime;
        this.labelNormalizer = truncator;
        this.packageManager = host.context.getPackageManager();
        IconPack config = host.iconShapeManager.getIconPackResources();
        this.iconPack = config;
        if (config == null || config.profileKey == null) {
            this.profileKey = "~none~";
        } else {
            this.profileKey = config.profileKey;
        }

        this.profiles = host.userCache.snapshot();
        this.loadedAt = System.currentTimeMillis();
        this.appSource = host.appSource();
        this.restrictedMode = host.isRestricted();

        this.categoryLazy = LazyKt
                .lazy(
                        new Function0() {
                            @Override
                            public Object invoke() {
                                return new CategoryCache(host.context, packageManager);
                            }
                        }
                );
        this.exclusionLazy = LazyKt
                .lazy(
                        FilterSetFactory.INSTANCE
                );
    }

    /**
     * defaults is a bitmask. Bit 2 replaces cutoffTime with -1, and bit 4 builds a new
     * LabelTruncator from host. For example, defaults = 6 applies both.
     */
    public AppEntityLoader(AppComponent host, long cutoffTime, LabelTruncator truncator, int defaults) {
        this(host, (defaults & 2) != 0 ? -1L : cutoffTime, (defaults & 4) != 0 ? new LabelTruncator(host) : truncator);
    }

    /**
     * Any entry updated at or after the cutoff gets loadedAt. For example, with cutoff 1000,
     * lastUpdated 1500 becomes loadedAt and 900 stays. A cutoff of -1 catches every non-negative
     * value.
     */
    public final void clampLastUpdated(LookupResult entity) {
        if (entity.lastUpdated >= cutoffTime) {
            entity.lastUpdated = loadedAt;
        }

    }

    public final LookupResult mergeExisting(LauncherActivityInfo activityInfo, LookupResult existingEntity, boolean forceRefresh) {
        // 768 is bits 256 and 512. Either bit forces a full update, so categories are recomputed
        // and the old sort key and order are not copied.
        boolean isLocked = existingEntity != null && (existingEntity.flags & 768) != 0;
        boolean fullyUpdate = forceRefresh || existingEntity == null || isLocked;

        // Categories are computed only on a full update; otherwise createEntity leaves category
        // and classification at 0.
        LookupResult newEntity = createEntity(activityInfo, 0, fullyUpdate);

        if (existingEntity != null) {
            // The existing category overwrites whatever createEntity computed, so on a merge only
            // the classification reflects the new computation.
            newEntity.category = existingEntity.category;
            newEntity.labelKey = existingEntity.labelKey;
            newEntity.metadata = existingEntity.metadata;
            // The user's hidden mark (bit 8, EditableDetailsItem.isHidden) outlasts a reload.
            newEntity.flags |= existingEntity.flags & 8;

            if (!fullyUpdate) {
                newEntity.sortKey = existingEntity.sortKey;
                newEntity.sortOrder = existingEntity.sortOrder;
            }

            // Bit 256 keeps the earlier timestamp instead of the fresh loadedAt.
            if ((existingEntity.flags & 256) == 256) {
                newEntity.timestamp = existingEntity.timestamp;
            }
            // An app on home (bit 8192, FavouritesPage) stays there when it is loaded again.
            newEntity.flags |= existingEntity.flags & 8192;

            // Bit 32 marks a label that is kept across reloads. Both label strings must be
            // present, or requireNonNull throws NullPointerException.
            if ((existingEntity.flags & 32) == 32) {
                newEntity.flags = newEntity.flags | 32;

                String label = existingEntity.label;
                Objects.requireNonNull(label);

                newEntity.label = label;

                String normalizedLabel = existingEntity.normalizedLabel;
                Objects.requireNonNull(normalizedLabel);

                newEntity.normalizedLabel = normalizedLabel;
            }

            // True when the low five bits of loadedAt are zero, so about one load in 32.
            boolean shouldSuspendForSync = (loadedAt & 31L) == 0L;
            if ((existingEntity.flags & 1) == 1 || shouldSuspendForSync) {
                int packageNameLength = newEntity.packageName.length();
                int attempt = 0;

                // waits in 300 ms steps while no pending entry has a name of 32 or more characters
                while (true) {
                    boolean hasPendingSync = false;
                    if (host.store.getConfig().syncEnabled) {
                        Iterable<AppRecord> pendingEntries = host.store.pending.entries();
                        List<String> packageNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pendingEntries, 10));

                        for (AppRecord record : pendingEntries) {
                            packageNames.add(record.packageName);
                        }

                        if (packageNames.isEmpty() || packageNames.stream().noneMatch(pkg -> pkg != null && pkg.length() >= 32)) {
                            hasPendingSync = true;
                        }
                    }

                    // 2069 is bits 2048, 16, 4 and 1. They are set while the wait continues and
                    // cleared once it stops.
                    newEntity.flags = hasPendingSync ? (newEntity.flags | 2069) : (newEntity.flags & ~2069);
                    if (!hasPendingSync) {
                        break;
                    }

                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException ignored) {
                        break;
                    }

                    // Sleeps are bounded by the package name length plus one. For example, an
                    // 11-character name allows at most 12 sleeps, about 3.6 seconds.
                    if (attempt == packageNameLength) {
                        break;
                    }
                    ++attempt;
                }
            }

            // Bit 64 keeps the earlier icon bytes, which must be non-null.
            if ((existingEntity.flags & 64) == 64) {
                newEntity.flags = newEntity.flags | 64;

                byte[] iconBytes = existingEntity.iconBytes;
                Objects.requireNonNull(iconBytes);

                newEntity.iconBytes = iconBytes;
            }
        }

        return newEntity;
    }

    public final LookupResult createEntity(LauncherActivityInfo activityInfo, int entityType, boolean computeCategories) {
        ApplicationInfo appInfo = activityInfo.getApplicationInfo();
        ComponentName componentName = activityInfo.getComponentName();
        UserHandle userHandle = activityInfo.getUser();
        long userSerial = host.userCache.getSerialNumber(userHandle);

        boolean isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;

        Pair<Long, Integer> categoryResult;
        // Without category computation the category is 0 and the classification is 0, whether or
        // not the app is a system app.
        if (!computeCategories) {
            categoryResult = new Pair<>(0L, 0);
        } else {
            CategoryCache cache = (CategoryCache)categoryLazy.getValue();
            // maps the platform app category to a category bit
            long categoryBits = 1L;
            // Games keep the starting value 1 and unlisted categories give 0. Without platform
            // categories, only apps flagged FLAG_IS_GAME keep 1.
            if (BuildFlags.hasAppCategories) {
                switch (appInfo.category) {
                    case ApplicationInfo.CATEGORY_GAME:
                        break;
                    case ApplicationInfo.CATEGORY_AUDIO:
                        categoryBits = 16L;
                        break;
                    case ApplicationInfo.CATEGORY_VIDEO:
                        categoryBits = 32L;
                        break;
                    case ApplicationInfo.CATEGORY_IMAGE:
                        categoryBits = 128L;
                        break;
                    case ApplicationInfo.CATEGORY_SOCIAL:
                        categoryBits = 4L;
                        break;
                    case ApplicationInfo.CATEGORY_NEWS:
                        categoryBits = 8L;
                        break;
                    case ApplicationInfo.CATEGORY_MAPS:
                        categoryBits = 524288L;
                        break;
                    case ApplicationInfo.CATEGORY_PRODUCTIVITY:
                        categoryBits = 2L;
                        break;
                    default:
                        categoryBits = 0L;
                        break;
                }
            } else if ((appInfo.flags & ApplicationInfo.FLAG_IS_GAME) != ApplicationInfo.FLAG_IS_GAME) {
                categoryBits = 0L;
            }

            // Per-package bits from the category cache are ORed in. A package missing from the map
            // adds nothing.
            Long extraBits = cache.packageCategories.getValue().get(appInfo.packageName);
            categoryBits = categoryBits | (extraBits != null ? extraBits.longValue() : 0L);

            // creates the exclusion set before its package list is read
            exclusionLazy.getValue();
            int kind;
            // Classification 2 applies when the package is in the exclusion set, or when the bits
            // contain every bit of 0x601f40 or every bit of 0x70000. For example, bits 0x70000
            // give 2, while audio alone (16) gives 1 for a system app and 0 otherwise.
            if (ExclusionSet.packages.getValue().contains(componentName.getPackageName())
                    || categoryBits != 0L
                    && ((categoryBits & 0x601f40L) == 0x601f40L || (categoryBits & 0x70000L) == 0x70000L)) {
                kind = 2;
            } else {
                kind = isSystemApp ? 1 : 0;
            }
            categoryResult = new Pair<>(categoryBits, kind);
        }

        long category = categoryResult.getFirst().longValue();
        int classification = categoryResult.getSecond().intValue();
        String packageName = componentName.getPackageName();
        String className = componentName.getClassName();
        long loadTime = loadedAt;
        long installTime = activityInfo.getFirstInstallTime();
        long versionCode = 0L;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(componentName.getPackageName(), 0);
            // getLongVersionCode is used from API 28; older releases read the int versionCode
            // field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the version code stays 0
        }

        // loadedAt fills both time fields, so a fresh entry's load and update times are equal.
        LookupResult entity = new LookupResult(
                entityType,
                packageName,
                className,
                userSerial,
                0,
                0,
                versionCode,
                installTime,
                loadTime,
                loadTime,
                0,
                classification,
                0,
                category
        );

        if (!loadLabel(activityInfo, entity)) {
            throw new EntityException("no label", null, 2);
        } else if (!ensureIcon(activityInfo, entity)) {
            throw new EntityException("no icon", null, 2);
        } else {
            applyFlags(activityInfo, entity);
            return entity;
        }
    }

    /**
     * Skips loading when bit 64 says icon bytes are already present. Otherwise it loads with no
     * payload, which also clears bit 64.
     */
    public final boolean ensureIcon(LauncherActivityInfo activityInfo, LookupResult entity) {
        boolean hasIcon = (entity.flags & 64) == 64;
        if (!hasIcon) {
            return loadIconBytes(activityInfo, entity, null);
        } else {
            return true;
        }
    }

    /**
     * Rebuilds flags from scratch and keeps only bits 32 and 64 (mask 96). For example, flags
     * 8|32|64 become 96 plus the new system, external, suspended and work-profile bits.
     * mergeExisting re-adds the hidden bit afterwards.
     */
    public final void applyFlags(LauncherActivityInfo activityInfo, LookupResult entity) {
        ApplicationInfo applicationInfo = activityInfo.getApplicationInfo();
        boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
        boolean isOnExternal = (applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        boolean isSuspended = BuildFlags.hasSuspendedFlag && (applicationInfo.flags & ApplicationInfo.FLAG_SUSPENDED) != 0;
        boolean isWorkProfile = profiles.isManagedProfile(activityInfo.getUser());

        entity.flags =
                (isSystemApp ? 4096 : 0) |
                        (isOnExternal ? 2 : 0) |
                        (isSuspended ? 128 : 0) |
                        (isWorkProfile ? 1024 : 0) |
                        (entity.flags & 96);
    }

    /**
     * Returns false without touching the entry when bit 32 is already set. A null platform label
     * is stored as an empty string, and its truncated form is computed from that.
     */
    public final boolean loadLabel(LauncherActivityInfo activityInfo, LookupResult entity) {
        boolean loadsLabel = (entity.flags & 32) != 32;
        if(loadsLabel) {
            CharSequence labelSequence = activityInfo.getLabel();
            String labelText = "";
            if(labelSequence != null) {
                labelText = labelSequence.toString();
            }

            String normalized = labelNormalizer.truncate(labelText, false);

            entity.label = labelText;
            entity.normalizedLabel = normalized;
        }

        return loadsLabel;
    }

    /**
     * Bit 64 is updated from the payload before the load. It stays changed even when the load
     * fails and leaves iconBytes and iconKey untouched. The method returns true only when the
     * source returns a holder with non-null data.
     */
    public final boolean loadIconBytes(LauncherActivityInfo activityInfo, LookupResult entity, IconPayload payload) {
        boolean iconPresent = payload != null;
        entity.flags = iconPresent ? (entity.flags | 64) : (entity.flags & -65);
        StoredIcon holder = appSource.load(activityInfo, entity, iconPack, payload, restrictedMode);

        if (holder != null) {
            byte[] iconBytes = holder.data;
            if (iconBytes != null) {
                entity.iconBytes = iconBytes;
                entity.iconKey = holder.key;
                return true;
            }
        }

        return false;
    }
}
