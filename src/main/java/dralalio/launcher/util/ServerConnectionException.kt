package dralalio.launcher.util

/** The program's server could not be reached. */
class ServerConnectionException(cause: Throwable) : Exception(cause)
