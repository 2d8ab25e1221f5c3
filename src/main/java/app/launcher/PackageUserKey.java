package app.launcher;

import android.os.UserHandle;

import java.util.Objects;

/** A package of one user: the section an item belongs to, matched by package name (id) and user. */
public final class PackageUserKey {
    public final String id;
    public final UserHandle user;

    public PackageUserKey(String id, UserHandle user) {
        this.id = id;
        this.user = user;
    }

    /** The package and user of a notification. */
    public PackageUserKey(android.service.notification.StatusBarNotification sbn) {
        this(sbn.getPackageName(), sbn.getUser());
    }

    public String getPackageName() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageUserKey && id.equals(((PackageUserKey) o).id) && Objects.equals(user, ((PackageUserKey) o).user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, user);
    }
}
