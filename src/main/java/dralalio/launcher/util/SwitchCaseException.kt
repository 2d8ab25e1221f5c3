package dralalio.launcher.util

/** Thrown by a switch over codes when the value matches none of its cases. */
class SwitchCaseException(value: Any?) : IllegalStateException("Unhandled case: $value")
