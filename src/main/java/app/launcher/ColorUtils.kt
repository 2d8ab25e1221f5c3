package app.launcher

/** The colour resource [res], whose channels are stored in linear light, encoded as sRGB. */
fun android.content.Context.linearToSrgbColor(res: Int): Int {
    val c = getColor(res)
    fun ch(shift: Int) = Math.round(AppUtilsKt.linearToSrgb((c shr shift and 0xFF) / 255f) * 255) shl shift
    return (c and 0xFF000000.toInt()) or ch(16) or ch(8) or ch(0)
}
