package t3.eldanex.gui.notifications;

/** The kinds of notice; a registry shows at most one of each kind. */
public enum CatalogNode {
    REGISTERED_LICENSE_EXPIRING_SOON,
    REGISTERED_LICENSE_EXPIRED,
    TRIAL_ENDING_TODAY,
    TRIAL_EXPIRED,
    LICENSE_BOOSTED_BY_TRIAL,
    TRIAL_ENDING_SOON,
    UPDATE_PERIOD_ENDED,
    USAGE_TOKEN_NEEDS_REFRESH_SOON
}
