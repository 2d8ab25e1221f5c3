package app.launcher

/** Two values read as fields from Java ([first], [second]) or destructured in Kotlin. */
data class StepEntry<A, B>(@JvmField val first: A, @JvmField val second: B)
