package t3.common.license.local;

import org.pmw.tinylog.Logger;

import t3.common.license.License;
import t3.common.license.LicenseKeyDecoder;
import t3.common.license.VersionWindow;
import t3.utils.BlobCutter;
import t3.utils.Edition;
import t3.utils.storage.LicenseStorage;

/**
 * The licence key stored in the settings folder, as one edition sees it at one moment. Only a key
 * that decodes to a licence in force is ever stored.
 */
public class LocalLicenseStore {
    private final VersionWindow versionWindow;
    private final Edition edition;

    public LocalLicenseStore(VersionWindow versionWindow, Edition edition) {
        this.versionWindow = versionWindow;
        this.edition = edition;
    }

    /** The stored licence when it covers this edition, else {@link License#NONE}. */
    public License getLicense() {
        String text;
        try {
            text = LicenseKeyDecoder.decodeStoredLicense();
        } catch (IllegalArgumentException e) {
            Logger.warn("The stored license cannot be read: " + e.getMessage());
            return License.NONE;
        }
        if (text == null || LicenseTextParser.TRIAL_TYPE.equals(LicenseTextParser.read(text).getProperty("type")))
            return License.NONE;
        LocalLicense license = new LocalLicense(text, versionWindow);
        return license.getEditions().contains(edition) ? license : License.NONE;
    }

    /**
     * Stores the key when it decodes to a licence in force now; otherwise throws
     * IllegalArgumentException with the reason, and what was stored stays.
     */
    public void applyKey(String licenseKey) {
        if (!BlobCutter.isValidKey(licenseKey))
            throw new IllegalArgumentException("This is not a license key.");
        // The key's form is "<Base64 licence>:<hex secret>", whitespace aside.
        String[] parts = licenseKey.replaceAll("\\s", "").split(":");
        String text;
        try {
            text = LicenseKeyDecoder.decodeLicense(parts[0], parts[1]);
        } catch (IllegalArgumentException e) {
            text = null;
        }
        if (text == null || LicenseTextParser.TRIAL_TYPE.equals(LicenseTextParser.read(text).getProperty("type")))
            throw new IllegalArgumentException("The license key is not valid.");
        LocalLicense license = new LocalLicense(text, versionWindow);
        if (!license.getStatus().isActive())
            throw new IllegalArgumentException(license.getStatus().getTitle() + ".");
        LicenseStorage.setLicense(parts[0], parts[1]);
    }

    /** Reads the stored licence again and writes its state to the log. */
    public void refresh() {
        Logger.info("License for " + edition + " " + versionWindow.getVersion().getVersionString() + ": " + getLicense().getStatus().getLicenseStatus());
    }
}
