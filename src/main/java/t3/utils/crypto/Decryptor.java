package t3.utils.crypto;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.pmw.tinylog.Logger;

/**
 * Decrypts AES-GCM data: a 12-byte nonce followed by the cipher text and its 16-byte tag, under a
 * 128, 192 or 256-bit key. Data that was not encrypted under that key fails the tag check.
 */
public final class Decryptor {
    private static final Decryptor INSTANCE = new Decryptor();
    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private Decryptor() {
    }

    public static Decryptor getInstance() {
        return INSTANCE;
    }

    /** The UTF-8 text, or an empty array when the key, the data or the tag is wrong. */
    public char[] decrypt(byte[] data, byte[] key) {
        if (data.length <= NONCE_LENGTH + TAG_BITS / 8 || (key.length != 16 && key.length != 24 && key.length != 32))
            return new char[0];
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LENGTH));
            byte[] plain = cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
            CharBuffer text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(plain));
            Arrays.fill(plain, (byte) 0);
            return Arrays.copyOfRange(text.array(), text.position(), text.limit());
        } catch (GeneralSecurityException | CharacterCodingException e) {
            Logger.info("Decryption failed: " + e.getClass().getSimpleName());
            return new char[0];
        }
    }
}
