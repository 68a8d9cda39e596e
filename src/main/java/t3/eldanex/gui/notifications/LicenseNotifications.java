/*
 * Builds the license and trial notices, each with its fixed kind, its text ending in the
 * license-manager action link, and its severity: ERROR for an expired license or trial, WARNING
 * for a license expiring soon.
 */
package t3.eldanex.gui.notifications;

import t3.common.license.TimedLicense;

/** The licence notices: their kind, text and severity. */
public final class LicenseNotifications {
    /**
     * Appended after each message; NotificationRegistry matches this href to open the license page
     * instead of launching it in a browser.
     */
    private static final String MANAGE_LINK = " <a href=\"studio3t-action://openLicenseManager\">Manage My License</a>";

    private LicenseNotifications() {
    }

    public static Notification expired(TimedLicense license) {
        return new NotificationBuilder(CatalogNode.REGISTERED_LICENSE_EXPIRED,
                "Your license \"" + license.getDisplayName() + "\" has expired." + MANAGE_LINK).withSeverity(Severity.ERROR).build();
    }

    public static Notification expiringSoon(TimedLicense license, int daysToExpiry) {
        // For example, 0 gives "expires today.", 1 gives "expires tomorrow." and 5 gives "expires
        // in 5 days.".
        String when = daysToExpiry == 0 ? "today" : daysToExpiry == 1 ? "tomorrow" : "in " + daysToExpiry + " days";
        return new NotificationBuilder(CatalogNode.REGISTERED_LICENSE_EXPIRING_SOON,
                "Your license \"" + license.getDisplayName() + "\" expires " + when + "." + MANAGE_LINK).withSeverity(Severity.WARNING).build();
    }

    /** The trial has ended; without a seat (a hosted trial) the user is pointed at the account's licence. */
    public static Notification trialExpired(boolean isNoSeatException) {
        String message = isNoSeatException
                ? "Your trial has ended and your account has no seat assigned."
                : "Your trial has ended. Enter a license key to go on using every feature.";
        return new NotificationBuilder(CatalogNode.TRIAL_EXPIRED, message + MANAGE_LINK).withSeverity(Severity.ERROR).build();
    }
}
