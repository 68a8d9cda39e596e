package t3.common.license.trial;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.EnumSet;
import java.util.Properties;

import t3.common.license.LicenseState;
import t3.common.license.LicenseStatus;
import t3.common.license.LicenseVisitor;
import t3.common.license.License;
import t3.common.license.VersionWindow;
import t3.common.license.local.LicenseTextParser;
import t3.utils.Edition;
import t3.utils.connman.version.Version;

/** A trial read from a stored trial token: in force for its duration from its issue date. */
public class TrialLicense implements License {
    private final Properties fields;
    private final LocalDate today;

    /** From a trial text that {@link LicenseTextParser#parse} accepted, seen at the window's time. */
    public TrialLicense(String parsedText, VersionWindow window) {
        this.fields = LicenseTextParser.read(parsedText);
        this.today = window.getCurrentTime().atZone(ZoneOffset.UTC).toLocalDate();
    }

    @Override
    public String getName() {
        return "TRIAL_LICENSE";
    }

    @Override
    public <T> T accept(LicenseVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public EnumSet<Edition> getEditions() {
        return LicenseTextParser.editions(fields.getProperty("editions"));
    }

    @Override
    public LicenseState getStatus() {
        if (isExpired() || getDaysRemaining() <= 0)
            return LicenseState.of(LicenseStatus.LICENSE_EXPIRED, "Trial ended on " + getExpirationDate());
        return LicenseState.active("Trial, " + getDaysRemaining() + " days remaining");
    }

    public LocalDate getIssueDate() {
        return LocalDate.parse(fields.getProperty("issueDate"));
    }

    public int getTrialDuration() {
        return Integer.parseInt(fields.getProperty("duration"));
    }

    public LocalDate getExpirationDate() {
        return getIssueDate().plusDays(getTrialDuration());
    }

    public int getDaysRemaining() {
        return (int) ChronoUnit.DAYS.between(today, getExpirationDate());
    }

    /** The version the trial was issued for, or null when the token names none. */
    public Version getIssueVersion() {
        String version = fields.getProperty("issueVersion");
        return version == null ? null : Version.of(java.util.Arrays.stream(version.split("\\.")).mapToInt(Integer::parseInt).toArray());
    }

    /** Whether the token marks the trial as ended, whatever its days. */
    public boolean isExpired() {
        return Boolean.parseBoolean(fields.getProperty("expired"));
    }

    public boolean isRenewed() {
        return Boolean.parseBoolean(fields.getProperty("renewed"));
    }

    public boolean isReactivated() {
        return Boolean.parseBoolean(fields.getProperty("reactivated"));
    }
}
