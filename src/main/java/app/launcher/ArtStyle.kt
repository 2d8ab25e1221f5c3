package app.launcher

/** The colours of the media card's default art: the note in [foreground] on a [background] fill. */
class ArtStyle(@JvmField val foreground: Int, @JvmField val background: Int)
