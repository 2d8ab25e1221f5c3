/*
 * Builds a package's X509 certificate list when invoked, applying the signature holder's
 * certificate filter when it has one.
 */
package app.launcher

import java.security.cert.X509Certificate

class CertificateCollector(
  val signatureHolder: SignatureHolder,
  certificates: List<*>,
  packageName: String,
) : Function0<Any> {
  val certificates: List<*>
  val packageName: String
  override fun invoke(): Any {
    val certificateFilter = signatureHolder.certificateFilter
    val certificates =
      certificateFilter?.filter(certificates, packageName)
        ?: certificates
    // Each element is cast, so a non-X509 entry throws ClassCastException.
    return certificates.map { it as X509Certificate }
  }

  init {
    this.certificates = certificates
    this.packageName = packageName
  }
}
