package dralalio.launcher.util

/** Thrown when a value reaches a branch no case handles. */
class SwitchCaseException(message: String) : IllegalStateException(message) {
    constructor(value: Int) : this("Unhandled case $value")
}
