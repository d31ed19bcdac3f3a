/*
 * Adapts an X509TrustManager to OkHttp's TrustRootIndex by invoking a lookup Method on it, so
 * OkHttp can ask that manager for the trusted issuer of a certificate. Equality and hashing cover
 * both fields, so two instances built from the same manager and method compare equal.
 */
package app.util

import okhttp3.internal.tls.TrustRootIndex as TrustRootFinder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * The method is invoked on trustManager with one certificate and its result is cast to
 * TrustAnchor.
 */
class CustomTrustRootIndex(
    val trustManager: X509TrustManager,
    val findByIssuerAndSignatureMethod: Method
) : TrustRootFinder {
    // Resolves the trusted issuer of cert through the reflected lookup method.
    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        var issuer: X509Certificate? = null
        try {
            val trust =
                findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor
            // The anchor's trustedCert becomes the issuer handed back to OkHttp.
            issuer = trust.trustedCert
        } catch (e: IllegalAccessException) {
            // An access failure is rethrown as an unchecked AssertionError rather than being
            // treated as no issuer.
            throw AssertionError("unable to get issues and signature", e)
        } catch (_: InvocationTargetException) {
        }
        // Stays null when the reflected call threw, which OkHttp reads as no trusted issuer found.
        return issuer
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomTrustRootIndex) return false
        if (trustManager != other.trustManager) return false
        return if (findByIssuerAndSignatureMethod != other.findByIssuerAndSignatureMethod) false else true
    }

    override fun hashCode(): Int {
        var result = trustManager.hashCode()
        // Mixes in the second field with the factor 31, using the same two fields that equals
        // compares, so equal instances hash alike.
        result = 31 * result + findByIssuerAndSignatureMethod.hashCode()
        return result
    }

    override fun toString(): String =
        "CustomTrustRootIndex(trustManager=" + trustManager +
            ", findByIssuerAndSignatureMethod=" + findByIssuerAndSignatureMethod + ")"
}
