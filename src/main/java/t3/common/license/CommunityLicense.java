/*
 * Singleton license for the community edition, which reports itself active only while the shared
 * account manager has account details and inactive otherwise. Its edition set holds only the ROBO
 * edition, and a visitor is sent to its CommunityLicense overload.
 */
package t3.common.license;

import java.util.EnumSet;

import t3.utils.Edition;

public enum CommunityLicense implements License {
    INSTANCE;

    /**
     * Captured once when the enum is initialized, but getStatus queries it on every call, so the
     * status follows the account state as it changes.
     */
    private final t3.common.accounts.AccountManager accountManager = t3.common.accounts.AccountManager.INSTANCE;

    @Override
    public String getName() {
        return "ROBO_LICENSE";
    }

    @Override
    public String getDisplayName() {
        return "Studio 3T Community Edition";
    }

    @Override
    public String getDisplayInfoString() {
        return getDisplayName();
    }

    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public EnumSet<Edition> getEditions() {
        return EnumSet.of(Edition.ROBO);
    }

    @Override
    public String toCrashReportEditionFieldText() {
        return toString();
    }

    @Override
    public LicenseState getStatus() {
        if (accountManager.getAccountDetails() == null) {
            return LicenseState.inactive();
        } else {
            return LicenseState.active("Studio 3T Community Edition License.");
        }
    }

}
