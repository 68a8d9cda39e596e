package t3.common.license;

/** The state of a licence at one moment: its {@link LicenseStatus} (none when inactive) and a title for the user. */
public final class LicenseState {
    private final LicenseStatus status;
    private final String title;

    private LicenseState(LicenseStatus status, String title) {
        this.status = status;
        this.title = title;
    }

    public static LicenseState active(String title) {
        return new LicenseState(LicenseStatus.ACTIVE, title);
    }

    /** Not in force, with no reason beyond there being no licence. */
    public static LicenseState inactive() {
        return new LicenseState(null, "No license");
    }

    /** Not in force for the given reason. */
    public static LicenseState of(LicenseStatus status, String title) {
        return new LicenseState(status, title);
    }

    /** The status's name, or INACTIVE when there is none. */
    public String getLicenseStatus() {
        return status == null ? "INACTIVE" : status.name();
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return status == LicenseStatus.ACTIVE;
    }

    /** A valid licence is one in force now. */
    public boolean isValid() {
        return isActive();
    }

    public boolean isExpired() {
        return status == LicenseStatus.LICENSE_EXPIRED;
    }
}
