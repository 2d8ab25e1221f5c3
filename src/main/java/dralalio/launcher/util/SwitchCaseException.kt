package dralalio.launcher.util

/** A `when`/`switch` reached a value it has no case for. */
class SwitchCaseException(value: Any?) : IllegalStateException("No case for $value")
