/*
 * Holds an account licence's fields as given to the constructor and answers the License and
 * TimedLicense queries from them without further checks. Its status is the state it was built
 * with, not one worked out from validUntil, so it can still read as active after that date has
 * passed. Days until expiry are counted from the given clock's today to validUntil.
 */
package t3.common.license.account;

import java.time.Clock;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.EnumSet;

import t3.common.license.LicenseState;
import t3.common.license.LicenseVisitor;
import t3.common.license.TimedLicense;
import t3.utils.Edition;

/**
 * The licence of a signed-in account, as the account service describes it. The sign-in service
 * is not part of this build ({@link t3.common.accounts.AccountManager} is never signed in), so none
 * is ever made.
 */
public class AccountLicense implements TimedLicense {
    private final String licenseId;
    private final Edition seatEdition;
    private final LocalDate validUntil;
    private final boolean autoRenewing;
    private final boolean nonCommercial;
    private final boolean projectLicense;
    private final boolean proofOfConcept;
    private final LicenseState state;

    public AccountLicense(String licenseId, Edition seatEdition, LocalDate validUntil, boolean autoRenewing, boolean nonCommercial,
            boolean projectLicense, boolean proofOfConcept, LicenseState state) {
        this.licenseId = licenseId;
        this.seatEdition = seatEdition;
        this.validUntil = validUntil;
        this.autoRenewing = autoRenewing;
        this.nonCommercial = nonCommercial;
        this.projectLicense = projectLicense;
        this.proofOfConcept = proofOfConcept;
        this.state = state;
    }

    @Override
    public String getName() {
        return "ACCOUNT_LICENSE";
    }

    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public EnumSet<Edition> getEditions() {
        // Exactly one edition, the seat's; a null seatEdition makes EnumSet.of throw
        // NullPointerException.
        return EnumSet.of(seatEdition);
    }

    @Override
    public LicenseState getStatus() {
        return state;
    }

    @Override
    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    @Override
    public boolean isProjectLicense() {
        return projectLicense;
    }

    @Override
    public int daysUntilExpiry(Clock clock) {
        // Days from today in the clock's zone up to validUntil: a validUntil three days after
        // today gives 3, the same day gives 0, the day before today gives -1; the long result is
        // cast to int.
        return (int) ChronoUnit.DAYS.between(LocalDate.now(clock), validUntil);
    }

    public String getLicenseId() {
        return licenseId;
    }

    public LocalDate getValidUntil() {
        return validUntil;
    }

    public Edition getSeatEdition() {
        return seatEdition;
    }

    public boolean isNonCommercial() {
        return nonCommercial;
    }

    public boolean isProofOfConcept() {
        return proofOfConcept;
    }
}
