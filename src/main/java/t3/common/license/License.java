package t3.common.license;

import java.util.EnumSet;

import t3.common.license.trial.TrialLicense;
import t3.utils.Edition;

/** A licence of any kind: its name, the editions it covers and its state now. */
public interface License {
    /** No licence at all: what every store gives when nothing is stored. */
    License NONE = NoLicense.INSTANCE;

    String getName();

    default String getDisplayName() {
        return getName();
    }

    default String getDisplayInfoString() {
        return getDisplayName();
    }

    <T> T accept(LicenseVisitor<T> visitor);

    EnumSet<Edition> getEditions();

    default String toCrashReportEditionFieldText() {
        return getName();
    }

    LicenseState getStatus();

    default boolean isNone() {
        return this == NONE;
    }

    default boolean isTrial() {
        return this instanceof TrialLicense;
    }
}
