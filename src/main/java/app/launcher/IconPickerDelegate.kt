package app.launcher

import android.graphics.drawable.Drawable

/** What the icon picker's tiles ask of the list that holds them: icons by resource id, and the pick. */
interface IconPickerDelegate {
    fun getCachedIcon(imageId: Int): Drawable?

    suspend fun loadIcon(imageId: Int): Drawable?

    fun onIconPicked(entry: IconEntry)

    /** A tile's click (ImageItemBinder.onTileClick): the pick. */
    fun onTileClicked(entry: IconEntry) = onIconPicked(entry)
}
