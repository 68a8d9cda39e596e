package t3.common.license.account;

import java.time.Duration;
import java.time.Instant;

import t3.utils.time.TimeSource;

/**
 * The account service's proof that a licence may be used, to be renewed before it runs out. Without
 * an account there is no token to renew ({@link #NONE}).
 */
public class UsageToken {
    /** No token: nothing needs renewing. */
    public static final UsageToken NONE = new UsageToken(null);
    /** How long before the token runs out the user is told to renew it. */
    static final Duration WARNING_PERIOD = Duration.ofDays(3);

    private final Instant refreshBy;

    public UsageToken(Instant refreshBy) {
        this.refreshBy = refreshBy;
    }

    public boolean needsRefreshSoon() {
        return refreshBy != null && getTimeUntilRefresh().compareTo(WARNING_PERIOD) <= 0;
    }

    public Duration getTimeUntilRefresh() {
        return refreshBy == null ? Duration.ZERO : Duration.between(TimeSource.now(), refreshBy);
    }
}
