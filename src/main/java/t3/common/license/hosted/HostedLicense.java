package t3.common.license.hosted;

import java.util.EnumSet;

import t3.common.license.License;
import t3.common.license.LicenseState;
import t3.common.license.LicenseVisitor;
import t3.utils.Edition;

/**
 * A licence held on a licence server for the signed-in account. The sign-in service is not part
 * of this build (its stand-in is never signed in), so no hosted licence is ever made.
 */
public class HostedLicense implements License {
    private final EnumSet<Edition> editions;
    private final LicenseState state;

    public HostedLicense(EnumSet<Edition> editions, LicenseState state) {
        this.editions = editions;
        this.state = state;
    }

    @Override
    public String getName() {
        return "HOSTED_LICENSE";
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
