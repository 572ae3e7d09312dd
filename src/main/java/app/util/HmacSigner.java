/*
 * Signs a message with HMAC-SHA1 under a fixed key held in the class, encoding key and message as
 * UTF-8 and returning the MAC as single-line Base64.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {

    /**
     * A 20-byte HMAC-SHA1 result becomes 28 Base64 characters with padding. Null is returned if
     * the algorithm or encoding is unavailable.
     */
    public static String sign(String message) {
        String signature = null;
        try {
            String sharedKey = "ANY_SECRET_KEY";
            SecretKeySpec keySpec = new SecretKeySpec(sharedKey.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(keySpec);
            signature = Base64.encodeToString(mac.doFinal(message.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException ignored) {
            ignored.printStackTrace();
        }
        return signature;
    }

}
