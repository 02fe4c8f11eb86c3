package brilerix.sdcar.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the API's public key: the data is encrypted in 117-byte blocks (PKCS#1 padding,
 * 1024-bit key), the cipher blocks are joined and the whole is Base64 encoded.
 */
public class RSAUtils {

    private static final int MAX_ENCRYPT_BLOCK = 117;

    /** null when the key, charset or cipher fails. */
    public static String encryptByPublicKey(String data, String publicKey, String charset) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = data.getBytes(charset);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < bytes.length; off += MAX_ENCRYPT_BLOCK) {
                out.write(cipher.doFinal(bytes, off, Math.min(MAX_ENCRYPT_BLOCK, bytes.length - off)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
