package t3.common.license.account;

import java.util.EnumSet;

import t3.common.license.License;
import t3.common.license.LicenseState;
import t3.common.license.LicenseVisitor;
import t3.utils.Edition;

/**
 * Another form of account licence, told apart by its visitors. Like {@link AccountLicense} it comes
 * only from the sign-in service, which is not part of this build, so none is ever made.
 */
public class AccountLicenseVariant implements License {
    private final EnumSet<Edition> editions;
    private final LicenseState state;

    public AccountLicenseVariant(EnumSet<Edition> editions, LicenseState state) {
        this.editions = editions;
        this.state = state;
    }

    @Override
    public String getName() {
        return "ACCOUNT_LICENSE_VARIANT";
    }

    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public EnumSet<Edition> getEditions() {
        return EnumSet.copyOf(editions);
    }

    @Override
    public LicenseState getStatus() {
        return state;
    }
}
