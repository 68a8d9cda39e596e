/*
 * Per-edition access to the legacy license stores. Every call builds a new LocalLicenseStore or
 * IdentifierContext for the same edition and version window and delegates to it, so the manager
 * holds no license state of its own. getEffectiveLicense ranks the standalone license ahead of the
 * trial, and refreshAllEditions refreshes stores across many version numbers.
 */
package t3.common.license;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import t3.utils.Edition;
import t3.utils.connman.version.Version;

public class LicenseManager {
    private final Edition edition;
    /**
     * Fixed at construction; the one-argument constructor uses the running build's version and the
     * current time.
     */
    private final VersionWindow versionWindow;

    public LicenseManager(Edition edition) {
        this(edition, VersionWindow.current());
    }

    public LicenseManager(Edition edition, VersionWindow versionWindow) {
        this.edition = edition;
        this.versionWindow = versionWindow;
    }

    public boolean isLicensed() {
        return trialStore().isLicensed();
    }

    public void disable() {
        setEnabled(false);
    }

    public void setEnabled(boolean enabled) {
        trialStore().setEnabled(enabled);
    }

    public void refreshTrial() {
        trialStore().refreshTrial();
    }

    public void applyKey(String licenseKey) {
        standaloneStore().applyKey(licenseKey);
    }

    public License getEffectiveLicense() {
        // Returns the first active license, checking standalone before trial. If neither is
        // active, it returns the first one that is not NONE, and License.NONE if both are. For
        // example, an inactive standalone key with an active trial gives the trial, and both
        // present but inactive gives the standalone license.
        List<License> licenses = Lists.newArrayList(getStandaloneLicense(), getTrialLicense());
        Optional<License> bestLicense = licenses.stream().filter(l -> l.getStatus().isActive()).findFirst();
        return bestLicense.isPresent()
                ? bestLicense.get()
                : licenses.stream().filter(l -> !l.isNone()).findFirst().orElse(License.NONE);
    }

    public License getStandaloneLicense() {
        return standaloneStore().getLicense();
    }

    public License getTrialLicense() {
        return trialStore().getLicense();
    }

    public void setTrialEnabled(boolean enabled) {
        trialStore().setTrialEnabled(enabled);
    }

    public boolean hasValidTrial() {
        return trialStore().getLicense().getStatus().isValid();
    }

    public boolean isTrialExpired() {
        return trialStore().getLicense().getStatus().isExpired();
    }

    public static void refreshAllEditions() {
        VersionWindow currentVersion = VersionWindow.current();
        List<Integer> majorVersionsToRefresh = new ArrayList<>();
        majorVersionsToRefresh.add(4);
        majorVersionsToRefresh.add(5);
        // Besides majors 4 and 5, year-style majors run from 2018 up to one past the current
        // calendar year.
        for (int newerYear = 2018; newerYear <= LocalDate.now().getYear() + 1; newerYear++) {
            majorVersionsToRefresh.add(newerYear);
        }
        for (Edition edition : Edition.values()) {
            for (int majorVersion : majorVersionsToRefresh) {
                // Each edition, major version and minor version 0 to 13 gets its own manager. Its
                // window keeps the current release date and time but uses that version, and
                // refresh then runs on both stores.
                for (int minorVersion = 0; minorVersion <= 13; minorVersion++) {
                    Version version = Version.of(majorVersion, minorVersion);
                    new LicenseManager(edition, new VersionWindow(version, currentVersion.getReleaseDate(), currentVersion.getCurrentTime())).refresh();
                }
            }
        }
    }

    public void refresh() {
        standaloneStore().refresh();
        trialStore().refresh();
    }

    public t3.common.license.local.LocalLicenseStore standaloneStore() {
        return new t3.common.license.local.LocalLicenseStore(versionWindow, edition);
    }

    public t3.common.license.trial.IdentifierContext trialStore() {
        return new t3.common.license.trial.IdentifierContext(versionWindow, edition);
    }

}
