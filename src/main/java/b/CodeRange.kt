package b

/** An inclusive range of weather condition codes, for `in` tests. */
class CodeRange(private val first: Int, private val last: Int) {
    operator fun contains(code: Int): Boolean = code in first..last
}
