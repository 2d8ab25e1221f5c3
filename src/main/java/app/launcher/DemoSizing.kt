package app.launcher

import android.content.res.Resources

/** Screen-height tiers (dp) that pick how many items "/demo" shows; the Alt tiers reach one step lower with a small font. */
object DemoSizing {
    private val config get() = Resources.getSystem().configuration
    private fun tall(dp: Int) = config.screenHeightDp >= dp
    private val smallFont get() = config.fontScale < 1f

    val tier10 get() = tall(880)
    val tier9 get() = tall(800)
    val tier8 get() = tall(720)
    val tier8Alt get() = tall(660) && smallFont
    val tier7 get() = tall(640)
    val tier7Alt get() = tall(580) && smallFont
    val tier6 get() = tall(560)
}
