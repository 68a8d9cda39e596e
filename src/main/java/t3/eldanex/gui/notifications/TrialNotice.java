/*
 * Formats the remaining-trial text once in a factory method and keeps it for getMessage.
 */
package t3.eldanex.gui.notifications;

import t3.utils.connman.version.Version;

/** The text telling how much of a trial is left. */
public final class TrialNotice {
    private final String message;

    private TrialNotice(String message) {
        this.message = message;
    }

    public static TrialNotice forTrial(int trialDuration, int daysRemaining) {
        // For example, forTrial(14, 3) gives "Your 14-day trial has 3 days left.".
        return new TrialNotice("Your " + trialDuration + "-day trial has " + daysRemaining + " days left.");
    }

    public static TrialNotice forReactivatedTrial(int trialDuration, int daysRemaining, Version issueVersion) {
        // issueVersion must not be null, because its version string is read here.
        return new TrialNotice("Your " + trialDuration + "-day trial, reactivated for version " + issueVersion.getVersionString()
                + ", has " + daysRemaining + " days left.");
    }

    public String getMessage() {
        return message;
    }
}
