/*
 * Serializable holder of registration fields. isValid requires the key to pass
 * BlobCutter.isValidKey and both holder name and email to be non-blank, so null, empty or
 * whitespace-only values fail.
 */
package t3.common.license;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import t3.utils.BlobCutter;

public class LicenseData implements Serializable {
    public String holderName;
    public String holderEmail;

    public String licenseKey;
    public String uniqueId;
    public String notes;

    public boolean isValid() {
        return BlobCutter.isValidKey(licenseKey) && !StringUtils.isBlank(holderName) && !StringUtils.isBlank(holderEmail);
    }
}
