/*
 * Parses a fixed certificate and wraps a Manager and its lookup method, found by reflection, in
 * CustomTrustRootIndex. The index returns null while the lookup throws, and returns the anchor's
 * certificate once the manager trusts it.
 */
package app.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Base64;
import javax.net.ssl.X509TrustManager;
import org.junit.Test;

public class CustomTrustRootIndexTest {
    /**
     * Base64 of a DER-encoded X.509 certificate, decoded and parsed in the test.
     */
    private static final String CERT = "MIIBNjCB3qADAgECAgkAhxTW6x87nzgwCgYIKoZIzj0EAwIwDzENMAsGA1UEAxMEdGVzdDAgFw0yNjEyMTYyMDIzMTBaGA8yMTI2MTEyMjIwMjMxMFowDzENMAsGA1UEAxMEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABDwd9iVXvNWm9dfyHR6GjpUO22mDD/l4NjjExBdc3Kqu2K7fKOysqlq28EKmwHr0B1N/vU9GnCaTPs2JWhhRnl+jITAfMB0GA1UdDgQWBBQ1oAFMIguSRsms9/lV8rekGxkcizAKBggqhkjOPQQDAgNHADBEAiArQgAw1gdHaOgh5TkdzWQrzDhX37ec4eKVgZT8XKUfYwIgDzNdyKgJ3Aj61JFWXD2FLuFQi/zXLF0+/WGJEAE9ucU=";

    /** Stands in for Android's TrustManagerImpl and its hidden lookup method. */
    public static final class Manager implements X509TrustManager {
        /**
         * Null makes the lookup throw. The test sets this field between the two lookups.
         */
        public X509Certificate trusted;

        /**
         * Public, and named exactly as in the getMethod call, so reflection can find it.
         */
        public TrustAnchor findTrustAnchorByIssuerAndSignature(X509Certificate cert) {
            if (trusted == null) {
                throw new IllegalStateException("unknown issuer");
            }
            // The anchor has no name constraints, hence the null argument.
            return new TrustAnchor(trusted, null);
        }

        /**
         * The trust checks do nothing, because the test exercises only the lookup.
         */
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    @Test
    public void returnsTheAnchorCertOrNullWhenTheLookupThrows() throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERT)));
        Manager manager = new Manager();
        CustomTrustRootIndex index = new CustomTrustRootIndex(manager,
                Manager.class.getMethod("findTrustAnchorByIssuerAndSignature", X509Certificate.class));
        // Called through reflection, the IllegalStateException reaches the index wrapped by
        // Method.invoke, and the index answers null.
        assertNull(index.findByIssuerAndSignature(cert));
        manager.trusted = cert;
        // assertSame demands the very certificate held by the anchor, not an equal one.
        assertSame(cert, index.findByIssuerAndSignature(cert));
    }
}
