package t3.common.license;

import java.util.List;

import t3.common.accounts.AccountManager;
import t3.utils.Edition;

/**
 * The licence of the program as a whole, whatever the edition: an account licence first, then the
 * stored key, then a stored trial. The stores are those of {@link LicenseManager} for the widest
 * edition each covers.
 */
public class AppLicenseManager {
    private final VersionWindow versionWindow = VersionWindow.current();

    /** The first licence in force, else the first that is not NONE, else NONE. */
    public License getEffectiveLicense() {
        List<License> licenses = List.of(getAccountLicense(), getStandaloneLicense(), getTrialLicense());
        return licenses.stream().filter(l -> l.getStatus().isActive()).findFirst()
                .orElse(licenses.stream().filter(l -> !l.isNone()).findFirst().orElse(License.NONE));
    }

    public License getAccountLicense() {
        License account = AccountManager.INSTANCE.getAccountDetails();
        return account == null ? License.NONE : account;
    }

    public License getStandaloneLicense() {
        for (Edition edition : widestFirst()) {
            License license = new LicenseManager(edition, versionWindow).getStandaloneLicense();
            if (!license.isNone())
                return license;
        }
        return License.NONE;
    }

    public License getTrialLicense() {
        for (Edition edition : widestFirst()) {
            License license = new LicenseManager(edition, versionWindow).getTrialLicense();
            if (!license.isNone())
                return license;
        }
        return License.NONE;
    }

    /** The edition in force: the widest that the effective licence covers while active, else FREE. */
    public Edition getEdition() {
        License effective = getEffectiveLicense();
        if (!effective.getStatus().isActive())
            return Edition.FREE;
        return widestFirst().stream().filter(effective.getEditions()::contains).findFirst().orElse(Edition.FREE);
    }

    /**
     * The notifier of the start: the effective licence is checked for a trial, the account licence
     * (or, without one, the stored key) for its own expiry, and the account's usage token.
     */
    public LicenseNotifier createNotifier() {
        License account = getAccountLicense();
        return new LicenseNotifier(getEffectiveLicense(), account.isNone() ? getStandaloneLicense() : account,
                AccountManager.INSTANCE.getUsageToken());
    }

    private static List<Edition> widestFirst() {
        List<Edition> editions = new java.util.ArrayList<>(List.of(Edition.values()));
        java.util.Collections.reverse(editions);
        return editions;
    }
}
