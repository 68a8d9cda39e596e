/*
 * Builds TLS and proxy pieces for HTTP clients: PEM text from certificates, trust managers and an
 * SSLContext over the system certificate store, and an optional basic proxy authenticator.
 */
package t3.eldanex.gui.chatGPT;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collection;
import java.util.Optional;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.anthropic.core.http.ProxyAuthenticator;
import com.azure.core.http.ProxyOptions;

import t3.utils.security.certs.CertificateStore;

/** TLS and proxy helpers for the AI providers' HTTP clients. */
public final class SslSupport {

	private SslSupport() {
	}

	/** The certificates as one PEM bundle. */
	public static String toPemString(Collection<X509Certificate> certificates) throws Exception {
		// The MIME encoder breaks the base64 body into 64-character lines joined by newlines, the
		// line layout PEM expects.
		Base64.Encoder encoder = Base64.getMimeEncoder(64, "\n".getBytes());
		StringBuilder pem = new StringBuilder();
		for (X509Certificate certificate : certificates)
			pem.append("-----BEGIN CERTIFICATE-----\n").append(encoder.encodeToString(certificate.getEncoded()))
					.append("\n-----END CERTIFICATE-----\n");
		return pem.toString();
	}

	/** Trust managers over the certificates of CertificateStore.SYSTEM. */
	public static TrustManagerFactory buildSystemTrustManagers() throws Exception {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null creates an empty key store; entries cannot be added before load has
		// been called.
		keyStore.load(null, null);
		int i = 0;
		for (X509Certificate certificate : CertificateStore.SYSTEM.getCertificates())
			keyStore.setCertificateEntry("system-" + i++, certificate);
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		return factory;
	}

	public static SSLContext buildSslContextWithTrustManagers(TrustManagerFactory factory) throws Exception {
		SSLContext context = SSLContext.getInstance("TLS");
		// Null key managers give no client certificate, and a null random source lets the provider
		// pick its default.
		context.init(null, factory.getTrustManagers(), null);
		return context;
	}

	/** Basic authentication for the proxy when it has a user; empty otherwise. */
	public static Optional<ProxyAuthenticator> createProxyAuthenticator(ProxyOptions proxyOptions) {
		// Without proxy options or a user name there is nothing to authenticate, so the result is
		// empty.
		if (proxyOptions == null || proxyOptions.getUsername() == null)
			return Optional.empty();
		return Optional.of(ProxyAuthenticator.basic(proxyOptions.getUsername(), proxyOptions.getPassword()));
	}
}
