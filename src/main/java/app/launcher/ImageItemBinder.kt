package app.launcher

import android.graphics.drawable.Drawable
import android.view.View
import java.lang.ref.WeakReference

class ImageItemBinder(
    owner: AppComponent,
    val imageRepository: IconPickerDelegate,
    val item: ImageItem
) : BaseItem2(owner, 15) {

    val title: Lazy<Any> = CoroutineUtils.createLazy(3) { ImageLoader.load(item.iconPath, false) }

    override fun bindView(holder: TileAdapter.TileViewHolder) {
        require(holder is BaseTileViewHolder)

        val cached: Drawable? = imageRepository.getIcon(item.imageId)
        val tileHolder = holder as BaseTileViewHolder
        tileHolder.titleView.text = title.value as CharSequence
        // When isIconBound accepts the cached icon, no load starts and loadJob is left unchanged.
        if (tileHolder.isIconBound(cached)) return

        // A weak reference lets a recycled holder be collected while the load runs.
        val weakHolder = WeakReference(holder)
        val job = CoroutineUtils.launchCoroutine(owner) {
            val icon = imageRepository.loadIcon(item.imageId) ?: return@launchCoroutine
            // The holder may have been rebound, so a cancelled load must not set its icon.
            if (!CoroutineUtils.isActive(this)) return@launchCoroutine
            val binding = weakHolder.get() as BaseTileViewHolder? ?: return@launchCoroutine
            binding.iconView.setImageDrawable(icon)
            binding.loadJob = null
        }

        // Cancel the holder's earlier load so its stale icon cannot replace this one.
        val previous = tileHolder.loadJob
        if (previous != null) CoroutineUtils.cancelJob(previous)
        tileHolder.loadJob = job
    }

    override fun onPostBind(holder: TileAdapter.TileViewHolder, view: View) {
        imageRepository.release(item)
    }
}
