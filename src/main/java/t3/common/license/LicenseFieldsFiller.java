/*
 * Visitor that copies a local license's fields into the LicenseDetails it was given and leaves the
 * details untouched for every other license type; each visit returns null. The editions become a
 * comma-separated list of full app names, and the two dates become Date values at midnight UTC.
 */
package t3.common.license;

import java.time.ZoneOffset;
import java.util.Date;

import t3.utils.Edition;

class LicenseFieldsFiller implements LicenseVisitor<Void> {
    final LicenseDetails details;

    LicenseFieldsFiller(LicenseDetails details) {
        this.details = details;
    }

    @Override
    public Void visit(t3.common.license.local.LocalLicense localLicense) {
        details.licenseType = localLicense.getLicenseType();
        details.uniqueId = localLicense.getCustomerId();
        details.quantity = localLicense.getQuantity();
        // atStartOfDay combined with ZoneOffset.UTC pins each day to 00:00 UTC, so the stored
        // instant is the same whatever the machine's time zone.
        details.validFrom = Date.from(localLicense.getValidFrom().atStartOfDay().toInstant(ZoneOffset.UTC));
        details.validUntil = Date.from(localLicense.getValidUntil().atStartOfDay().toInstant(ZoneOffset.UTC));
        details.registrationKey = localLicense.getLicenseKey();

        StringBuilder editionsBuilder = new StringBuilder();
        for (Edition edition : localLicense.getEditions()) {
            // The separator goes before every name except the first, so names X and Y give "X, Y"
            // and no editions give an empty string.
            if (editionsBuilder.length() > 0) {
                editionsBuilder.append(", ");
            }
            editionsBuilder.append(edition.getFullAppName());
        }
        details.editions = editionsBuilder.toString();

        return null;
    }

    @Override
    public Void visit(t3.common.license.account.AccountLicenseVariant license) {
        return null;
    }

    @Override
    public Void visit(t3.common.license.account.AccountLicense license) {
        return null;
    }

    @Override
    public Void visit(t3.common.license.trial.TrialLicense license) {
        return null;
    }

    @Override
    public Void visit(t3.common.license.hosted.HostedLicense license) {
        return null;
    }

    @Override
    public Void visit(NoLicense license) {
        return null;
    }

    @Override
    public Void visit(CommunityLicense license) {
        return null;
    }
}
