package app.launcher

/** A tile of the home list: sorted by its kind's rank ([HsiOrder]), then by [position]. */
interface HomeHsi {
    fun type(): Int
    fun position(): Int
}

/** The home list's kinds of tile, top to bottom; tiles of one kind sort by their position. */
object HsiOrder {
    /** The clock header and the search widget: they trade places by position when swapped. */
    const val HEADER = 1
    const val MEDIA = 2
    const val TUTORIAL = 3
    /** The active notifications' tiles, in the listener's sort order. */
    const val NOTIFICATION = 6
    /** Cards: the media suggestion and info tiles. */
    const val CARD = 4
    const val FAVOURITE = 5
    const val MOST_USED = 12

    private val order = intArrayOf(HEADER, MEDIA, TUTORIAL, NOTIFICATION, CARD, FAVOURITE, MOST_USED)

    @JvmStatic
    fun rank(type: Int): Int = order.indexOf(type).also { if (it < 0) throw dralalio.launcher.util.SwitchCaseException(type) }
}
