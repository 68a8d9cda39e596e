package t3.common.license;

import java.util.Date;

/** The licence fields of a crash report, filled by {@link LicenseFieldsFiller}. */
public class LicenseDetails {
    public String licenseType;
    public String uniqueId;
    public int quantity;
    public Date validFrom;
    public Date validUntil;
    public String registrationKey;
    public String editions;
}
