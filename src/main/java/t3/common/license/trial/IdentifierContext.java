package t3.common.license.trial;

import org.pmw.tinylog.Logger;

import t3.common.license.License;
import t3.common.license.LicenseKeyDecoder;
import t3.common.license.LicenseManager;
import t3.common.license.VersionWindow;
import t3.common.license.local.LicenseTextParser;
import t3.utils.Edition;
import t3.utils.storage.LicenseStorage;

/**
 * The trial store of one edition at one moment. It only reads a stored trial token; nothing here
 * creates a trial. The user may switch licensing or the trial off for the edition.
 */
public class IdentifierContext {
    private final VersionWindow versionWindow;
    private final Edition edition;

    public IdentifierContext(VersionWindow versionWindow, Edition edition) {
        this.versionWindow = versionWindow;
        this.edition = edition;
    }

    /** Whether licensing is on for the edition and a licence or trial is in force. */
    public boolean isLicensed() {
        return LicenseStorage.isEnabled("license." + edition)
                && new LicenseManager(edition, versionWindow).getEffectiveLicense().getStatus().isActive();
    }

    public void setEnabled(boolean enabled) {
        LicenseStorage.setEnabled("license." + edition, enabled);
    }

    public void setTrialEnabled(boolean enabled) {
        LicenseStorage.setEnabled("trial." + edition, enabled);
    }

    /** The stored trial when it covers this edition and is switched on, else {@link License#NONE}. */
    public License getLicense() {
        if (!LicenseStorage.isEnabled("trial." + edition))
            return License.NONE;
        String text;
        try {
            text = LicenseKeyDecoder.decodeLicense(LicenseStorage.getTrialHash(), LicenseStorage.getTrialSecret());
        } catch (IllegalArgumentException e) {
            Logger.warn("The stored trial cannot be read: " + e.getMessage());
            return License.NONE;
        }
        if (text == null || !LicenseTextParser.TRIAL_TYPE.equals(LicenseTextParser.read(text).getProperty("type")))
            return License.NONE;
        TrialLicense trial = new TrialLicense(text, versionWindow);
        return trial.getEditions().contains(edition) ? trial : License.NONE;
    }

    /** Reads the stored trial again and writes its state to the log. */
    public void refreshTrial() {
        Logger.info("Trial for " + edition + ": " + getLicense().getStatus().getLicenseStatus());
    }

    public void refresh() {
        refreshTrial();
    }
}
