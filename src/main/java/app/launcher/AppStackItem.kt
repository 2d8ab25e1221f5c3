/*
 * Represents one app's group of widget previews in the picker. It shows the app label, a
 * pluralized widget count and an icon rendered off the main thread, and on click it toggles the
 * page's selected app. The rendered icon is cached in icon, so later binds set it directly.
 */
package app.launcher

import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.view.View
import dralalio.launcher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class AppStackItem(
  component: AppComponent,
  private val page: WidgetPickerPage,
  private val app: PackageUserKey,
  val items: List<WidgetPreviewItem>,
  val appInfo: ApplicationInfo,
  private val renderer: IconRenderer) : BaseItem(component, 21, ItemDefaults.defaultItemId()) {

  val binding: SortKey
  var icon: Drawable? = null
  val label = appInfo.loadLabel(page.packageManager)
  val sortKey = page.truncator.truncate(label)

  init {
    binding = LabelItem(sortKey)
  }

  override fun getDefaultValue(): SortKey {
    return binding
  }

  /**
   * Any holder other than SecondaryTextTileViewHolder fails the require with
   * IllegalArgumentException.
   */
  override fun bindView(viewHolder: TileAdapter.TileViewHolder) {
    require(viewHolder is SecondaryTextTileViewHolder)

    viewHolder.labelView.text = label
    val secondaryText = context.resources.getQuantityString(
      R.plurals.widgets_amount, items.size, items.size);
    viewHolder.secondaryText.let {
      // An empty count string hides the view so a recycled holder does not show stale text.
      if (secondaryText.isNotEmpty()) {
        it.visibility = View.VISIBLE
        it.text = secondaryText
      } else {
        it.visibility = View.GONE
      }
    }

    val drawable = icon
    if (drawable != null) {
      // Cancels any pending render for this holder so an older job cannot apply an icon over this
      // one.
      viewHolder.job?.cancel()
      viewHolder.setIcon(drawable)
    } else {
      // Render the icon in the background; the holder is held weakly so a recycled view is not kept alive
      val ref = WeakReference(viewHolder);
      val renderJob = owner.launch {
        icon = withContext(Dispatchers.IO) {
          renderer.render(
            appInfo.loadIcon(page.packageManager),
            app.user);
        }

        // A job cancelled by a later bind of the same holder does not touch that holder.
        if (isActive) {
          val holder = ref.get();
          if (holder != null) {
            holder.applyIcon(icon);
          }
        }
      }
      // Only the most recent bind's job stays attached to the holder.
      viewHolder.job?.cancel()
      viewHolder.job = renderJob
    }
  }

  override fun onTileClick(holder: TileAdapter.TileViewHolder, view: View) {
    // Toggle the selection: deselect if already selected, otherwise select this item
    page.selected = if (app == page.selected) null else app;
    page.notifyChanged();
  }
}
