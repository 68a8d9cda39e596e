package t3.common.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import t3.common.accounts.AccountManager;
import t3.eldanex.gui.notifications.CatalogNode;
import t3.eldanex.gui.notifications.Notification;
import t3.eldanex.gui.notifications.NotificationRegistry;
import t3.utils.Callbacks;
import t3.utils.Edition;
import t3.utils.ResourcePaths;
import t3.utils.storage.LicenseStorage;

public class LicenseManagerTest {
	private String previousSettings;

	@BeforeEach
	void emptySettings() throws Exception {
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
		LicenseManager manager = new LicenseManager(Edition.PRO);
		assertSame(License.NONE, manager.getEffectiveLicense());
		assertEquals(Edition.FREE, Callbacks.getInstance().getEdition());
		assertTrue(LicenseDumper.dump().contains("[NO LICENSE]"));

		for (String key : List.of("", "1234-5678", "QUJDREVGR0hJSktMTU5PUFFSU1RVVldYWVo=:00112233445566778899aabbccddeeff")) {
			assertThrows(IllegalArgumentException.class, () -> manager.applyKey(key));
		}
		assertNull(LicenseStorage.getLicenseHash());
		assertSame(License.NONE, new AppLicenseManager().getEffectiveLicense());
	}

	@Test
	void aKeyMadeByTheTestIsStoredAndGivesItsEditions() throws Exception {
		LocalDate today = LocalDate.now(java.time.ZoneOffset.UTC);
		assertThrows(IllegalArgumentException.class, () -> new LicenseManager(Edition.FREE)
				.applyKey(testKey(licenseText(today.minusYears(2), today.minusDays(1)))));
		assertNull(LicenseStorage.getLicenseHash());

		new LicenseManager(Edition.FREE).applyKey(testKey(licenseText(today.minusDays(10), today.plusDays(5))));
		License license = new AppLicenseManager().getEffectiveLicense();
		assertTrue(license.getStatus().isActive());
		assertEquals(Edition.PRO, Callbacks.getInstance().getEdition());
		assertSame(License.NONE, new LicenseManager(Edition.ENTERPRISE).getEffectiveLicense());
		assertTrue(LicenseDumper.dump().contains("License Holder:  Test Holder"));

		LicenseDetails details = new LicenseDetails();
		license.accept(new LicenseFieldsFiller(details));
		assertEquals("KEY-1", details.registrationKey);
		assertEquals(Edition.PRO.getFullAppName(), details.editions);

		// Five days left of a standalone licence: the expiring-soon notice.
		List<CatalogNode> added = new ArrayList<>();
		new AppLicenseManager().createNotifier().addNotifications(new NotificationRegistry(null) {
			@Override
			public void add(Notification notice) {
				added.add(notice.getId());
			}

			@Override
			public void dismiss(CatalogNode id) {
			}
		});
		assertEquals(List.of(CatalogNode.REGISTERED_LICENSE_EXPIRING_SOON), added);
		assertFalse(AccountManager.INSTANCE.getUsageToken().needsRefreshSoon());
	}

	static String licenseText(LocalDate from, LocalDate until) {
		return "type=standard\nholder=Test Holder\nkey=KEY-1\neditions=PRO\nquantity=1\nvalidFrom=" + from + "\nvalidUntil=" + until + "\n";
	}

	/** A key for this test alone, encrypted under a random secret. */
	public static String testKey(String text) throws Exception {
		SecureRandom random = new SecureRandom();
		byte[] secret = new byte[16];
		byte[] nonce = new byte[12];
		random.nextBytes(secret);
		random.nextBytes(nonce);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"), new GCMParameterSpec(128, nonce));
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] data = new byte[nonce.length + sealed.length];
		System.arraycopy(nonce, 0, data, 0, nonce.length);
		System.arraycopy(sealed, 0, data, nonce.length, sealed.length);
		return Base64.getEncoder().encodeToString(data) + ":" + HexFormat.of().formatHex(secret);
	}
}
