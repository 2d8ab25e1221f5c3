package app.launcher

/** Colour helpers shared by the shortcut and notification icons. */
object ColorUtils {
    /** [color] made lighter (when [isBgDarker]) or darker in CIELAB until its contrast with the opaque [other] reaches [minRatio]. */
    fun ensureContrast(color: Int, other: Int, isBgDarker: Boolean, minRatio: Double): Int {
        if (androidx.core.graphics.ColorUtils.calculateContrast(color, other) >= minRatio) return color
        val lab = DoubleArray(3)
        androidx.core.graphics.ColorUtils.colorToLAB(color, lab)
        // Binary search of the lightness between the colour's own and the extreme on the far side.
        var near = lab[0]
        var far = if (isBgDarker) 100.0 else 0.0
        repeat(15) {
            val mid = (near + far) / 2
            val c = androidx.core.graphics.ColorUtils.LABToColor(mid, lab[1], lab[2])
            if (androidx.core.graphics.ColorUtils.calculateContrast(c, other) >= minRatio) far = mid else near = mid
        }
        return androidx.core.graphics.ColorUtils.setAlphaComponent(
            androidx.core.graphics.ColorUtils.LABToColor(far, lab[1], lab[2]), android.graphics.Color.alpha(color))
    }
}
