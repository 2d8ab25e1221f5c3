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
  private val info: AppEntry,
  private val selectedItem: ItemUpdate,
  val items: List<WidgetPreviewItem>,
  val appInfo: ApplicationInfo,
  private val context2: IconRenderer) : BaseItem2(component, 21, ItemDefaults.defaultItemId()) {

  val binding: ItemBase
  var icon: Drawable? = null
  val label = appInfo.loadLabel(info.packageManager)
  val sortKey = info.truncator.truncate(label)

  init {
    binding = LabelItem(sortKey)
  }

  override fun getDefaultValue(): ItemBase {
    return binding
  }

  override fun bindView(viewHolder: TileAdapter.TileViewHolder) {
    require(viewHolder is SecondaryTextTileViewHolder)

    viewHolder.labelView.text = label
    val secondaryText = context.resources.getQuantityString(
      R.plurals.widgets_amount, items.size, items.size);
    viewHolder.secondaryText.let {
      // The plural form follows items.size; an empty string hides the view.
      if (secondaryText.isNotEmpty()) {
        it.visibility = View.VISIBLE
        it.text = secondaryText
      } else {
        it.visibility = View.GONE
      }
    }

    val drawable = icon
    if (drawable != null) {
      viewHolder.job?.cancel()
      viewHolder.setIcon(drawable)
    } else {
      // Render the icon in the background; the holder is held weakly so a recycled view is not kept alive
      val ref = WeakReference(viewHolder);
      val renderJob = owner.launch {
        // Caching the result lets later binds show the icon directly instead of rendering it
        // again.
        icon = withContext(Dispatchers.IO) {
          context2.render(
            appInfo.loadIcon(info.packageManager),
            selectedItem.user);
        }

        // A later bind of this holder cancels the job, and then the icon is not shown here.
        if (isActive) {
          val holder = ref.get();
          if (holder != null) {
            holder.applyIcon(icon);
          }
        }
      }
      // Cancel the holder's previous render first, so a recycled holder now bound to another item
      // never receives this older icon.
      viewHolder.job?.cancel()
      viewHolder.job = renderJob
    }
  }

  override fun onPostBind(vh: TileAdapter.TileViewHolder, ev: View) {
    // Toggle the selection: deselect if already selected, otherwise select this item
    info.selected = if (selectedItem == info.selected) null else selectedItem;
    info.notifyChanged();
  }
}
