package app.launcher

/** Told when the media art style (its colours) changes, so the default art is rebuilt. */
interface ArtStyleListener {
    fun onArtStyleChanged(artStyle: Any?)
}
