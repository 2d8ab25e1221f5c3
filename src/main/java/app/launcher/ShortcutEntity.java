package app.launcher;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A stored shortcut or folder: one row of the database's shortcuts table, as ShortcutFactory builds
 * it and StoredShortcutItem shows it. itemType: 0 a LauncherApps shortcut, 1 stored intents, 2 Sesame,
 * 3 a folder.
 */
@Entity(tableName = "shortcuts")
public class ShortcutEntity implements ShortcutResult {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int container;
    public int screen;
    public int cell;
    public String packageName;
    public String className;
    public long rawId;
    public String shortcutId;
    public String intentUris;
    /** The shortcut's categories, or a Sesame shortcut's action. */
    public String action;
    public String title;
    public String shortId;
    public String subtitle;
    public int flags;
    public byte[] iconData;
    public byte[] iconBitmap;
    public int iconType;
    public int tintColor;
    public long lastModified;
    public int itemType;
    public int iconResId;
    public int iconSize;
    /** An icon URI (Sesame) or an icon resource name (legacy install intents). */
    public String iconResource;
    public int rank;

    public ShortcutEntity() {
    }

    /** The factory's form; unused and unread arguments (9, 17, 22) keep the callers' layout. */
    @Ignore
    public ShortcutEntity(int container, String packageName, String className, long rawId, String shortcutId,
            String intentUris, String action, String title, String unused, String shortId, int flags,
            byte[] iconData, int tintColor, long lastModified, int itemType, int iconResId, int iconResId2,
            int iconSize, String iconResource, String subtitle, int rank, int defaultsMask) {
        this.container = container;
        this.packageName = packageName;
        this.className = className;
        this.rawId = rawId;
        this.shortcutId = shortcutId;
        this.intentUris = intentUris;
        this.action = action;
        this.title = title;
        this.shortId = shortId;
        this.flags = flags;
        this.iconData = iconData;
        this.tintColor = tintColor;
        this.lastModified = lastModified;
        this.itemType = itemType;
        this.iconResId = iconResId;
        this.iconSize = iconSize;
        this.iconResource = iconResource;
        this.subtitle = subtitle;
        this.rank = rank;
    }

    @Override public String packageName() { return packageName; }
    @Override public String id() { return shortcutId; }
    @Override public long userId() { return rawId; }
    /** Only the bits the system decides (see SystemShortcut.flags), not the launcher's own. */
    @Override public int flags() { return flags & 0x3E; }
}
