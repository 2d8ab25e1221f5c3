package app.launcher

/** A list entry that tells the mode it is shown in and how many it counts. */
interface ModeCountInfo {
    fun getMode(): Int
    fun getCount(): Int
}
