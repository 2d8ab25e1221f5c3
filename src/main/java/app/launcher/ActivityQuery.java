/*
 * Names one class of one user's package: a ComponentName built from the key's id and a class name,
 * plus that key's user. Both pairs of accessors read the same component.
 */
package app.launcher;

import android.content.ComponentName;
import android.os.UserHandle;

/** An activity (or widget provider) of one user's package: its ComponentName and UserHandle. */
public final class ActivityQuery {
    public final ComponentName component;
    public final UserHandle user;

    public ActivityQuery(PackageUserKey app, String className) {
        // The key's id becomes the component's package name.
        this.component = new ComponentName(app.id, className);
        this.user = app.user;
    }

    public ComponentName getComponentName() {
        return component;
    }

    public String packageName() {
        return component.getPackageName();
    }

    public String className() {
        return component.getClassName();
    }

    public String getPackageName() {
        return component.getPackageName();
    }

    public String getClassName() {
        return component.getClassName();
    }
}
