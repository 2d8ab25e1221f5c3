/*
 * A widget host view that shows a fixed rounded deferred background and drops every RemoteViews
 * update it receives.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.widget.RemoteViews;

@SuppressLint("ViewConstructor")
public final class DeferredWidgetView extends LauncherAppWidgetHostView {
   // A deferred widget only shows its placeholder background.
   @Override
   public void updateAppWidget(RemoteViews remoteViews) {
   }

   public DeferredWidgetView(android.content.Context context) {
      super(context);
      // View groups skip their own draw pass by default; this turns it back on.
      this.setWillNotDraw(false);
      this.setBackgroundResource(dralalio.launcher.R.drawable.box_rounded_widget_deferred);
   }
}
