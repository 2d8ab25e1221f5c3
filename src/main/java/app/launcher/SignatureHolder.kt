package app.launcher

/** Holds the optional filter that trims a peer's certificate chain for a host name. */
class SignatureHolder(@JvmField val certificateFilter: CertificateFilter?)

/** Trims a certificate chain to the certificates that matter for packageName. */
fun interface CertificateFilter {
  fun filter(certificates: List<*>, packageName: String): List<*>
}
