/*
 * Presents a Sesame shortcut as a pinnable launcher item, keyed by package and current user, with
 * a provider label read from the database at construction. loadDefaultIcon picks an icon by
 * shortcut type: a placeholder for suggestions, a stored database icon for quick-search, and
 * otherwise one built from the shortcut's URI and label. launch passes the shortcut's first action
 * to the Sesame frontend and shows an error toast when that call reports failure.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import ninja.sesame.lib.bridge.v1.SesameFrontend;
import ninja.sesame.lib.bridge.v1.SesameShortcut;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShortcutItem extends LauncherItem {
   public static final Companion Companion = new Companion(null);
   public final IconRenderer bitmapFactory;
   public final String providerLabel;
   public final SesameShortcut shortcut;

   @Override
   public boolean isPinnable() {
      return true;
   }

   public ShortcutItem(AppComponent environment, SesameShortcut shortcut, int id, IconRenderer bitmapFactory) {
      // Shortcuts without a package are attributed to the Sesame app.
      super(
         environment,
         new PackageUserKey(shortcut.packageName == null ? "ninja.sesame.app.edge" : shortcut.packageName,
            environment.userCache.getCurrentUser()),
         new ItemKey(id, 3),
         shortcut.plainLabel,
         "#",
         null,
         0,
         SortKey.LAST,
         0,
         0);
      // Assigned first because the label lookup below reads the shortcut through this field.
      this.shortcut = shortcut;
      this.bitmapFactory = bitmapFactory;
      String label = null;
      // Only types other than suggestion and appComponent look up a provider; those two types, or
      // a query that returns no rows, leave providerLabel null.
      if (!ObjectUtils.equal(this.shortcut.type, "suggestion") && !ObjectUtils.equal(this.shortcut.type, "appComponent")) {
         LookupResult entry = kotlin.collections.CollectionsKt.firstOrNull(environment.database.dao().queryProvider(
            this.shortcut.packageName, environment.userCache.getUserId()));
         if (entry != null) {
            label = entry.label;
         }
      }

      this.providerLabel = label;
   }

   @Override
   public Drawable loadDefaultIcon() {
      // Suggestions skip every lookup and get a dimmed placeholder.
      if (ObjectUtils.equal(this.shortcut.type, "suggestion")) {
         return new DimmedView(this.context, 0, 2);
      }

      if (ObjectUtils.equal(this.shortcut.type, "quickSearch") && this.shortcut.packageName != null) {
         String packageName = this.shortcut.packageName;
         String component = this.shortcut.componentName;
         String className;
         ComponentName componentName;
         // A null or unparsable component string leaves className null, and the first lookup then
         // queries the package alone, the same as the fallback.
         if (component != null && (componentName = ComponentName.unflattenFromString(component)) != null) {
            className = componentName.getClassName();
         } else {
            className = null;
         }

         // Prefer the icon stored for the component, then the one stored for the package.
         byte[] iconBytes = this.environment.database.dao().loadIconBytes(packageName, className,
            this.environment.userCache.getUserId());
         // With no component icon stored, the lookup is retried with a null class name. If that
         // also finds nothing, the generic icon below is used.
         if (iconBytes == null) {
            iconBytes = this.environment.database.dao().loadIconBytes(packageName, null,
               this.environment.userCache.getUserId());
         }

         if (iconBytes != null) {
            return AdaptiveIconShapeManager.Companion.decodeDrawable(iconBytes);
         }
      }

      Drawable drawable = ShortcutIconLoader.createShortcutIcon(this.environment, this.shortcut.iconUri, this.shortcut.plainLabel, this.shortcut.packageName);
      // Rendered at the icon size the renderer was built with (Sesame's renderer is built once).
      Bitmap iconBitmap = this.bitmapFactory.render(drawable, null, true, false);
      return new IconImage(iconBitmap);
   }

   @Override
   public void launch(AppComponent environment, View view, BaseItem origin, Bundle options) {
      SesameIntegrationManager sesame = environment.sesame;
      // The toast appears only when the frontend is enabled and runAction returns false; with the
      // frontend disabled, launching does nothing.
      if (sesame.isFrontendEnabled()
            && !SesameFrontend.runAction(sesame.context, kotlin.collections.CollectionsKt.firstOrNull(shortcut.actions))) {
         Context context = sesame.context;
         android.widget.Toast.makeText(context, dralalio.launcher.R.string.error_unknown, android.widget.Toast.LENGTH_SHORT).show();
      }
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      }
   }
}
