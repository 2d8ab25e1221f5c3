package app.launcher

/** A changed package of one user, the user given by its serial number. */
data class ChangeItem(val packageName: String, val userSerial: Long)
