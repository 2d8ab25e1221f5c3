package app.launcher

/** Bit-mask helpers of the onboarding flags. */
object FlagUtils {
    /** Calls [action] with each set bit of [mask], lowest first. */
    @JvmStatic
    fun forEachSetBit(mask: Long, action: (Long) -> Unit) {
        var rest = mask
        while (rest != 0L) {
            val bit = rest and -rest
            action(bit)
            rest = rest xor bit
        }
    }
}
