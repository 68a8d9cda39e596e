package t3.common.license;

import java.time.Clock;

/** A licence that ends on a date. */
public interface TimedLicense extends License {
    boolean isAutoRenewing();

    boolean isProjectLicense();

    /** Whole days from today (on the clock) to the last valid day; negative once it has passed. */
    int daysUntilExpiry(Clock clock);
}
