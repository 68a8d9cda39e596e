/*
 * Visitor that writes indented, labelled lines with a license's type-specific fields into a
 * consumer, after LicenseDumper has printed the fields common to all licenses. Every visit returns
 * null, because its output goes only through the consumer. Account variants, hosted and community
 * licenses add no lines, and NoLicense adds a single marker line.
 */
package t3.common.license;

import java.util.function.Consumer;

class LicenseDumpVisitor implements LicenseVisitor<Object> {
    /**
     * Raw Consumer, so it can be built from the untyped consumer that LicenseDumper.createVisitor
     * receives. Lines are passed without a trailing newline, which the caller's consumer adds.
     */
    final Consumer output;

    LicenseDumpVisitor(Consumer o) {
        this.output = o;
    }

    @Override
    public Object visit(t3.common.license.local.LocalLicense license) {
        output.accept("       > License Holder:  " + license.getLicenseHolder());
        output.accept("       > License Key:     " + license.getLicenseKey());
        output.accept("       > Notes Fields:    " + license.getNotes());
        output.accept("       > Unique ID:       " + license.getUniqueId());
        output.accept("       > Quantity:        " + license.getQuantity());
        output.accept("       > Valid From:      " + license.getValidFrom());
        output.accept("       > Valid Until:     " + license.getValidUntil());
        return null;
    }

    @Override
    public Object visit(t3.common.license.account.AccountLicenseVariant license) {
        // nothing to print
        return null;
    }

    @Override
    public Object visit(t3.common.license.account.AccountLicense license) {
        output.accept("       > License ID:      " + license.getLicenseId());
        // An auto-renewing account license prints a marker instead of its end date, so exactly one
        // of these two lines appears.
        if (license.isAutoRenewing()) {
            output.accept("       > Auto-renewing");
        } else {
            output.accept("       > Valid Until:     " + license.getValidUntil());
        }
        output.accept("       > Seat edition:    " + license.getSeatEdition());
        output.accept("       > Non-commercial:  " + license.isNonCommercial());
        output.accept("       > Project license: " + license.isProjectLicense());
        output.accept("       > Proof of concept:" + license.isProofOfConcept());
        return null;
    }

    @Override
    public Object visit(t3.common.license.trial.TrialLicense license) {
        output.accept("       > Expiration Date: " + license.getExpirationDate());
        output.accept("       > Days Remaining:  " + license.getDaysRemaining());
        output.accept("       > Issue Date:      " + license.getIssueDate());
        // A trial with no issue version prints an empty value rather than calling getVersionString
        // on null.
        output.accept("       > Issue Version:   " + (license.getIssueVersion() != null ? license.getIssueVersion().getVersionString() : ""));
        output.accept("       > Trial Duration:  " + license.getTrialDuration());
        output.accept("       > Is Expired:      " + license.isExpired());
        output.accept("       > Is Renewed:      " + license.isRenewed());
        output.accept("       > Is Reactivated:  " + license.isReactivated());
        return null;
    }

    @Override
    public Object visit(t3.common.license.hosted.HostedLicense license) {
        // nothing to print
        return null;
    }

    @Override
    public Object visit(NoLicense license) {
        output.accept("       [NO LICENSE]");
        return null;
    }

    @Override
    public Object visit(CommunityLicense license) {
        // nothing to print
        return null;
    }
}
