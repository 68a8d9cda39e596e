/*
 * Works out license-related notifications from a primary license, a secondary license and a usage
 * token, then syncs them into a NotificationRegistry. buildNotices chooses by the secondary's
 * state. When the secondary is none or inactive, a trial primary gives trial-expiry notices; when
 * it is active, a trial primary gives edition notices and any other primary gives expiry notices.
 * The usage-token check runs in every case. addNotifications first dismisses each tracked catalog
 * node that was not regenerated, then adds the new notices.
 */
package t3.common.license;

import com.google.common.base.Preconditions;

import java.time.Clock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import t3.eldanex.gui.notifications.CatalogNode;
import t3.eldanex.gui.notifications.LicenseNotifications;
import t3.eldanex.gui.notifications.Notification;
import t3.eldanex.gui.notifications.NotificationBuilder;
import t3.eldanex.gui.notifications.NotificationRegistry;
import t3.eldanex.gui.notifications.Severity;
import t3.eldanex.gui.notifications.TrialNotice;
import t3.utils.Edition;

public class LicenseNotifier {
    private final License primary;
    private final License secondary;
    private final t3.common.license.account.UsageToken usageToken;

    public LicenseNotifier(License primary, License secondary, t3.common.license.account.UsageToken usageToken) {
        // A null license fails here with NullPointerException. The usage token is not checked, and
        // usageTokenNotices reads it on every buildNotices call.
        Preconditions.checkNotNull(primary);
        Preconditions.checkNotNull(secondary);

        this.primary = primary;
        this.usageToken = usageToken;
        this.secondary = secondary;
    }

    public void addNotifications(NotificationRegistry registry) {
        // Catalog nodes this class can post; each one missing from the newly built list is
        // dismissed so that it no longer shows.
        List<CatalogNode> legacyNodes = List.of(
                CatalogNode.REGISTERED_LICENSE_EXPIRING_SOON,
                CatalogNode.TRIAL_ENDING_TODAY,
                CatalogNode.LICENSE_BOOSTED_BY_TRIAL,
                CatalogNode.TRIAL_ENDING_SOON,
                CatalogNode.UPDATE_PERIOD_ENDED,
                CatalogNode.USAGE_TOKEN_NEEDS_REFRESH_SOON
        );
        List<Notification> generatedEvents = buildNotices();
        // Only nodes absent from the new list are dismissed; regenerated nodes are passed straight
        // to registry.add below.
        for (CatalogNode nodeId : legacyNodes) {
            if (!generatedEvents.stream().anyMatch(ni -> ni.getId() == nodeId)) {
                registry.dismiss(nodeId);
            }
        }
        for (Notification notice : generatedEvents) {
            registry.add(notice);
        }
    }

    private List<Notification> buildNotices() {
        List<Notification> results = new ArrayList<>();
        // True when the secondary is an account license; it is passed to trialExpired as that
        // notice's no-seat flag.
        boolean isHostedTrial = secondary instanceof t3.common.license.account.AccountLicense;

        if (secondary.isNone())  {
            if (primary.isTrial()) {
                results.addAll(expirationNotices((t3.common.license.trial.TrialLicense) primary, isHostedTrial));
            }
        } else if (secondary.getStatus().isActive()) {
            if (primary.isTrial()) {
                results.addAll(editionNotices((t3.common.license.trial.TrialLicense) primary, secondary));
            } else {
                results.addAll(expiryNotices(secondary));
            }
        } else {
            if (primary.isTrial()) {
                results.addAll(expirationNotices((t3.common.license.trial.TrialLicense) primary, isHostedTrial));
            }
        }

        results.addAll(usageTokenNotices());

        return results;
    }

    private List<Notification> usageTokenNotices() {
        if (usageToken.needsRefreshSoon()) {
            // Whole hours are truncated, so 7199 seconds gives 1 hour and anything under 3600
            // seconds gives 0, which switches the message to "now".
            long durationToRefreshInSeconds = usageToken.getTimeUntilRefresh().getSeconds();
            long durationToRefreshInHours = durationToRefreshInSeconds / 3600;

            StringBuilder message = new StringBuilder();
            message.append("Studio 3T has been unable to verify the status of your license. This is most likely due to network issues.");
            message.append(" To continue using Studio 3T, please address this");
            if (durationToRefreshInHours > 0) {
                message.append(" within the next ").append(durationToRefreshInHours).append(" hours.");
            } else {
                message.append(" now.");
            }
            message.append(" <a href=\"studio3t-action://openLicenseManager\">Manage My License</a>");

            return List.of(
                    new NotificationBuilder(CatalogNode.USAGE_TOKEN_NEEDS_REFRESH_SOON, message.toString())
                    .withSeverity(Severity.ERROR).build()
            );
        } else {
            return Collections.emptyList();
        }
    }

    private List<Notification> expiryNotices(License standalone) {
        if (standalone instanceof TimedLicense) {
            return timedNotices((TimedLicense)standalone);
        }
        return Collections.emptyList();
    }

    private List<Notification> timedNotices(TimedLicense standalone) {
        if (!standalone.getStatus().isActive()) {
            return Collections.emptyList();
        }
        if (standalone.isAutoRenewing()) {
            return Collections.emptyList();
        }

        int daysToExpiry = standalone.daysUntilExpiry(Clock.systemDefaultZone());
        // Project licenses start warning 7 days before expiry, other licenses 28 days before.
        int alertPeriodBoundary = standalone.isProjectLicense() ? 7 : 28;

        // The expired case is tested first, so a license 1 to 29 days past expiry gets the expired
        // notice. For example, -5 gives expired, 0 or 20 gives expiring-soon with that count, and
        // 40 gives nothing.
        if (daysToExpiry < 0 && daysToExpiry > -30) {
            return List.of(LicenseNotifications.expired(standalone));
        } else if (daysToExpiry <= alertPeriodBoundary) {
            return List.of(LicenseNotifications.expiringSoon(standalone, daysToExpiry));
        }

        return Collections.emptyList();
    }

    private List<Notification> editionNotices(t3.common.license.trial.TrialLicense trial, License standalone) {
        // A standalone license that includes the enterprise edition gets no notices while a trial
        // is primary.
        if (standalone.getEditions().contains(Edition.ENTERPRISE)) {
            return Collections.emptyList();
        }

        List<Notification> notices = new ArrayList<>();
        if (standalone instanceof TimedLicense) {
            notices.addAll(timedNotices((TimedLicense)standalone));
        }

        return notices;
    }

    private List<Notification> expirationNotices(t3.common.license.trial.TrialLicense license, boolean isNoSeatException) {
        // A trial already marked expired produces nothing here; only a trial not so marked whose
        // remaining days are 0 or fewer gets the trialExpired notice.
        if (license.isExpired()) {
            return Collections.emptyList();
        }

        if (license.getDaysRemaining() <= 0) {
            return List.of(LicenseNotifications.trialExpired(isNoSeatException));
        }

        return Collections.emptyList();
    }

    /**
     * A reactivated trial builds its notice from duration, remaining days and issue version; any
     * other trial uses duration and remaining days only.
     */
    private TrialNotice createTrialNotice(t3.common.license.trial.TrialLicense license) {
        if (license.isReactivated()) {
            return TrialNotice.forReactivatedTrial(
                    license.getTrialDuration(),
                    license.getDaysRemaining(),
                    license.getIssueVersion());
        } else {
            return TrialNotice.forTrial(
                    license.getTrialDuration(),
                    license.getDaysRemaining());
        }
    }
}
