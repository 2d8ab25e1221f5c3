package app.launcher

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import org.conscrypt.Conscrypt

/** TLS set-up of one provider's sockets: session tickets and the ALPN protocols. */
interface Platform {
    val isSupported: Boolean
    fun isConscryptSocket(socket: SSLSocket): Boolean
    fun configureTls(socket: SSLSocket, hostname: String?, protocols: List<Protocol>)
    fun getSelectedProtocol(socket: SSLSocket): String?
}

/** Builds the [Platform] of the sockets it matches. */
interface PlatformFactory {
    fun matchesSocket(socket: SSLSocket): Boolean
    fun buildPlatform(socket: SSLSocket): Platform
}

/** Whether Conscrypt's provider can be used on this machine. */
object PlatformSupport {
    val isSupported: Boolean by lazy { runCatching { Conscrypt.isAvailable() }.getOrDefault(false) }
}
