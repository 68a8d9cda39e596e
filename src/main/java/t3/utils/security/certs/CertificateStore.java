package t3.utils.security.certs;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Certificate sources the program trusts for its own HTTPS clients. */
public enum CertificateStore {
	/** The certificate authorities of the Java runtime's default trust store. */
	SYSTEM;

	public List<X509Certificate> getCertificates() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers())
				if (manager instanceof X509TrustManager)
					return List.of(((X509TrustManager) manager).getAcceptedIssuers());
			return List.of();
		} catch (Exception e) {
			throw new IllegalStateException("The system trust store cannot be read", e);
		}
	}
}
