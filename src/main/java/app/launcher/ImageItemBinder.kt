/*
 * Binds an icon tile by setting its title and then either keeping the cached icon or launching a
 * coroutine that loads it. Clicks are passed to the picker. Each holder tracks one load job, and a
 * new bind cancels the holder's earlier job, so a stale load cannot overwrite a recycled holder.
 */
package app.launcher

import android.graphics.drawable.Drawable
import android.view.View
import java.lang.ref.WeakReference
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ImageItemBinder(
    owner: AppComponent,
    val picker: IconPickerDelegate,
    val item: IconEntry
) : BaseItem(owner, 15, 0L, 4) {

    val title: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE) { item.iconPath.toDisplayName(false) }

    override fun bindView(holder: TileAdapter.TileViewHolder) {
        require(holder is BaseTileViewHolder)

        val cached: Drawable? = picker.getCachedIcon(item.imageId)
        val tileHolder = holder as BaseTileViewHolder
        tileHolder.titleView.text = title.value as CharSequence
        // When isIconBound accepts the cached icon, no load starts and the holder's earlier load is cancelled.
        if (tileHolder.isIconBound(cached)) { tileHolder.loadJob?.cancel(); return }

        // The weak reference lets the holder be collected while a load is pending, and the
        // coroutine then exits without touching any view.
        val weakHolder = WeakReference(holder)
        val job = owner.launch {
            val icon = picker.loadIcon(item.imageId) ?: return@launch
            if (!isActive) return@launch
            val binding = weakHolder.get() as BaseTileViewHolder? ?: return@launch
            binding.iconView.setImageDrawable(icon)
            binding.loadJob = null
        }

        val previous = tileHolder.loadJob
        if (previous != null) previous.cancel()
        tileHolder.loadJob = job
    }

    override fun onTileClick(holder: TileAdapter.TileViewHolder, view: View) {
        picker.onTileClicked(item)
    }
}
