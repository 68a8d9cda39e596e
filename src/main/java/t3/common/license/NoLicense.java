/*
 * One shared constant stands for the absence of a licence; it reports no editions and an inactive
 * state, and visitors reach it through their own visit overload.
 */
package t3.common.license;

import java.util.EnumSet;

import t3.utils.Edition;

/** The absence of a licence: covers no edition and is never active. */
public enum NoLicense implements License {
    INSTANCE;

    @Override
    public String getName() {
        return "NONE";
    }

    @Override
    public String getDisplayName() {
        return "No license";
    }

    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public EnumSet<Edition> getEditions() {
        // A new empty set is made on each call.
        return EnumSet.noneOf(Edition.class);
    }

    @Override
    public LicenseState getStatus() {
        return LicenseState.inactive();
    }
}
