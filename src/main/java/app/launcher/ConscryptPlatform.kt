/*
 * Applies Conscrypt TLS settings to a socket and reads back its negotiated application protocol,
 * acting only when Conscrypt recognizes the socket. The companion factory matches a socket only
 * when PlatformSupport reports support and the socket is a Conscrypt socket, and then builds a new
 * ConscryptPlatform for it.
 */
package app.launcher

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform as TlsPlatform
import org.conscrypt.Conscrypt

/** Configures TLS on Conscrypt sockets. */
class ConscryptPlatform : Platform {
  override fun configureTls(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    // Enable session tickets and set the ALPN protocols.
    if (isConscryptSocket(socket)) {
      Conscrypt.setUseSessionTickets(socket, true)
      // The protocol list is turned into ALPN name strings, and the Conscrypt call takes them as
      // an array.
      val names = TlsPlatform.alpnProtocolNames(protocols)
      Conscrypt.setApplicationProtocols(socket, names.toTypedArray())
    }
  }

  override fun isConscryptSocket(socket: SSLSocket): Boolean = Conscrypt.isConscrypt(socket)

  override fun getSelectedProtocol(socket: SSLSocket): String? {
    // A socket that is not a Conscrypt socket yields null, so Conscrypt is never queried for it.
    return if (isConscryptSocket(socket)) Conscrypt.getApplicationProtocol(socket) else null
  }

  override val isSupported: Boolean
    get() = PlatformSupport.isSupported

  companion object {
    @JvmField
    val factory: PlatformFactory = object : PlatformFactory {
      override fun matchesSocket(socket: SSLSocket): Boolean {
        return PlatformSupport.isSupported && Conscrypt.isConscrypt(socket)
      }

      override fun buildPlatform(socket: SSLSocket): Platform = ConscryptPlatform()
    }
  }
}
