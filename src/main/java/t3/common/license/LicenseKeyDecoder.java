/*
 * Turns a stored license into parsed license text. The Base64 hash and the hex secret are decoded
 * to bytes, decrypted by the shared Decryptor, and the resulting characters are handed to
 * LicenseTextParser. decodeStoredLicense reads both inputs from LicenseStorage.
 */
package t3.common.license;

import java.util.Base64;

import javax.xml.bind.DatatypeConverter;

import org.pmw.tinylog.Logger;

public class LicenseKeyDecoder {
    private static String decryptLicense(byte[] encryptedLicense, byte[] encryptionKey) {
        t3.utils.crypto.Decryptor encDec = t3.utils.crypto.Decryptor.getInstance();
        char[] decrypted = encDec.decrypt(encryptedLicense, encryptionKey);
        // An empty decryption result returns null rather than parsing empty text.
        if (decrypted.length == 0) {
            return null;
        }
        return t3.common.license.local.LicenseTextParser.parse(new String(decrypted));
    }

    public static String decodeLicense(String licenseHash, String licenseSecret) {
        // A missing hash or secret returns null before any decoding. A malformed Base64 or hex
        // value instead makes the decoders throw IllegalArgumentException.
        if(licenseHash == null || licenseSecret == null)
        {
            Logger.info("Null random strings.");
            return null;
        }
        Logger.info("random strings: " + licenseHash);
        byte[] keydata = Base64.getDecoder().decode(licenseHash);
        byte[] key = DatatypeConverter.parseHexBinary(licenseSecret);

        return decryptLicense(keydata, key);
    }

    public static String decodeStoredLicense() {
        return decodeLicense(t3.utils.storage.LicenseStorage.getLicenseHash(), t3.utils.storage.LicenseStorage.getLicenseSecret());
    }
}
