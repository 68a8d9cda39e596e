/*
 * Wraps the fields of an accepted licence text and judges them against one day fixed at
 * construction, the window's current time taken as a UTC date. Status compares that day with
 * validFrom and validUntil, both inclusive. Editions, quantity and dates are parsed from the text
 * again on each call, so the text must already have passed LicenseTextParser.parse.
 * daysUntilExpiry uses the clock it is given instead of the fixed day.
 */
package t3.common.license.local;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.EnumSet;
import java.util.Properties;

import t3.common.license.LicenseState;
import t3.common.license.LicenseStatus;
import t3.common.license.LicenseVisitor;
import t3.common.license.TimedLicense;
import t3.common.license.VersionWindow;
import t3.utils.Edition;

/** A licence entered as a key on this machine, in force from its first to its last valid day. */
public class LocalLicense implements TimedLicense {
    private final Properties fields;
    private final LocalDate today;

    /** From a licence text that {@link LicenseTextParser#parse} accepted, seen at the window's time. */
    public LocalLicense(String parsedText, VersionWindow window) {
        this.fields = LicenseTextParser.read(parsedText);
        // Fixed once here, so an instance kept for long goes on judging by the day it was made;
        // UTC is used whatever the machine's zone.
        this.today = window.getCurrentTime().atZone(ZoneOffset.UTC).toLocalDate();
    }

    @Override
    public String getName() {
        return "LOCAL_LICENSE";
    }

    @Override
    public String getDisplayName() {
        return "License for " + getLicenseHolder();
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
        // Before validFrom the state has no status, so it reads as INACTIVE rather than expired;
        // on validFrom itself and on validUntil itself the licence is active, since a validUntil
        // equal to today passes both checks.
        if (today.isBefore(getValidFrom()))
            return LicenseState.of(null, "License valid from " + getValidFrom());
        if (today.isAfter(getValidUntil()))
            return LicenseState.of(LicenseStatus.LICENSE_EXPIRED, "License expired on " + getValidUntil());
        return LicenseState.active(getDisplayName());
    }

    @Override
    public boolean isAutoRenewing() {
        return false;
    }

    /** A project licence is one of type "project". */
    @Override
    public boolean isProjectLicense() {
        return "project".equals(getLicenseType());
    }

    @Override
    public int daysUntilExpiry(Clock clock) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(clock), getValidUntil());
    }

    public String getLicenseType() {
        return fields.getProperty("type");
    }

    public String getLicenseHolder() {
        return fields.getProperty("holder");
    }

    public String getLicenseKey() {
        return fields.getProperty("key");
    }

    public String getNotes() {
        return fields.getProperty("notes", "");
    }

    public String getUniqueId() {
        return fields.getProperty("uniqueId", "");
    }

    /** The customer is known by the licence's unique id. */
    public String getCustomerId() {
        return getUniqueId();
    }

    public int getQuantity() {
        // Throws NumberFormatException when quantity is missing or not a whole number.
        return Integer.parseInt(fields.getProperty("quantity"));
    }

    public LocalDate getValidFrom() {
        return LocalDate.parse(fields.getProperty("validFrom"));
    }

    public LocalDate getValidUntil() {
        return LocalDate.parse(fields.getProperty("validUntil"));
    }
}
