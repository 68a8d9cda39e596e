/*
 * Checks licence handling when nothing is stored, and the upload of crash reports. Each test gets
 * a fresh, empty settings directory, and the earlier property value is restored afterwards. The
 * first test shows that with no licence the free edition applies, and that malformed keys throw
 * without storing a hash. The second points DocLinks at a local report server and reads back the
 * JSON it received.
 */
package t3.common.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.ErrorReportStandIn;
import t3.utils.Callbacks;
import t3.utils.DocLinks;
import t3.utils.Edition;
import t3.utils.ResourcePaths;
import t3.utils.online.DocumentUploader;
import t3.utils.storage.LicenseStorage;

public class LicenseManagerTest {
	private String previousSettings;

	@BeforeEach
	void emptySettings() throws Exception {
		// Saved so that restoreSettings can put the earlier value back or clear it.
		previousSettings = System.getProperty(ResourcePaths.SETTINGS_DIR_PROPERTY);
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("license").toString());
	}

	@AfterEach
	void restoreSettings() {
		if (previousSettings == null)
			System.clearProperty(ResourcePaths.SETTINGS_DIR_PROPERTY);
		else
			System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, previousSettings);
	}

	@Test
	void nothingStoredMeansNoLicenseAndMadeUpKeysAreRefused() {
		// PRO is asked for, yet with nothing stored the edition in effect is FREE.
		LicenseManager manager = new LicenseManager(Edition.PRO);
		assertSame(License.NONE, manager.getEffectiveLicense());
		assertEquals(Edition.FREE, Callbacks.getInstance().getEdition());
		assertTrue(LicenseDumper.dump().contains("[NO LICENSE]"));

		// Three keys, the empty string among them; each must be refused with
		// IllegalArgumentException.
		for (String key : List.of("", "1234-5678", "QUJDREVGR0hJSktMTU5PUFFSU1RVVldYWVo=:00112233445566778899aabbccddeeff")) {
			assertThrows(IllegalArgumentException.class, () -> manager.applyKey(key));
		}
		// A refused key leaves no hash in storage.
		assertNull(LicenseStorage.getLicenseHash());
		assertSame(License.NONE, new AppLicenseManager().getEffectiveLicense());
	}

	/** An error that ends the program: its report, with the fields of no licence, reaches the report server. */
	@Test
	void crashReportReachesTheErrorServer() throws Exception {
		ErrorReportStandIn server = ErrorReportStandIn.start(0);
		String previousBase = System.getProperty(DocLinks.BASE_PROPERTY);
		// ERROR_SERVER resolves against this base, so reports go to the local server.
		System.setProperty(DocLinks.BASE_PROPERTY, server.getUrl());
		try {
			CrashReport.send(new IllegalStateException("boom"));
			List<JsonElement> reports = server.getReports();
			// The reports are read right after send returns, so the report must already have
			// arrived.
			assertEquals(1, reports.size());
			JsonObject report = reports.get(0).getAsJsonObject();
			assertEquals(Edition.FREE.getFullAppName(), report.get("appEdition").getAsString());
			// With no licence, the status reads INACTIVE and the edition is the free app name.
			assertEquals("INACTIVE", report.get("licenseStatus").getAsString());
			assertTrue(report.get("stackTrace").getAsString().contains("boom"));

			// The server gone: the upload fails with an IOException, which the poster only logs.
			server.stop();
			assertThrows(IOException.class, () -> DocumentUploader.post("{}", DocLinks.ERROR_SERVER.getUrl()));
			// Sent after the server stopped; the test goes on only if this call does not throw.
			CrashReport.send(new IllegalStateException("unsent"));
		} finally {
			// Also stopped in finally, so a failed assertion does not leave the server running.
			server.stop();
			if (previousBase == null)
				System.clearProperty(DocLinks.BASE_PROPERTY);
			else
				System.setProperty(DocLinks.BASE_PROPERTY, previousBase);
		}
	}
}
