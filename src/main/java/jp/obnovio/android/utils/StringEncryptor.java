/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android Keystore under a fixed
 * alias. getInstance lazily builds one instance, which loads the keystore and generates the key
 * pair if the alias is absent. encrypt uses the certificate's public key with OAEP and
 * Base64-encodes the result, and decrypt Base64-decodes and uses the private key. Every failure is
 * logged and reported as a null return.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

@RequiresApi
public class StringEncryptor {
    private static final String TAG = StringEncryptor.class.getSimpleName();
    private static StringEncryptor instance;

    private KeyStore keyStore;

    /**
     * If loading fails, keyStore may stay null or unloaded. Later encrypt and decrypt calls then
     * fail inside their try blocks and return null.
     */
    private StringEncryptor() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            createKeyIfMissing(keyStore);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    private static void createKeyIfMissing(KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias("HuluKey")) {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                // The key is generated for decryption only; encrypt uses the public key taken from
                // its certificate. OAEP padding with SHA-256 or SHA-512 digests is allowed.
                kpg.initialize(new KeyGenParameterSpec.Builder(
                        "HuluKey", KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .build());
                kpg.generateKeyPair();
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    public static StringEncryptor getInstance() {
        if (instance == null) {
            instance = new StringEncryptor();
        }
        return instance;
    }

    public String decrypt(String encryptedStr) {
        String passwd = null;
        try {
            PrivateKey privateKey = (PrivateKey) keyStore.getKey("HuluKey", null);

            // No OAEP spec is passed here, so the transformation's default parameters must match
            // the explicit spec used by encrypt for a round trip to succeed.
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            // Reads decrypted bytes one at a time until the stream ends, then decodes them as
            // UTF-8.
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(encryptedStr, Base64.DEFAULT)), cipher);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int nextByte;
            while((nextByte = cipherInputStream.read()) != -1){
                byteArrayOutputStream.write(nextByte);
            }
            byteArrayOutputStream.close();
            passwd = new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return passwd;
    }

    /**
     * A null originalPassword or a missing certificate throws inside the try and gives null.
     */
    public String encrypt(String originalPassword) {
        String encryptedStr = null;
        try {
            final Certificate certificate = keyStore.getCertificate("HuluKey");
            final PublicKey publicKey = certificate.getPublicKey();

            OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");

            cipher.init(Cipher.ENCRYPT_MODE, publicKey, spec);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, cipher);
            cipherOutputStream.write(originalPassword.getBytes(StandardCharsets.UTF_8));
            // Closing runs the cipher's final step and writes the ciphertext into
            // byteArrayOutputStream, so it must happen before toByteArray.
            cipherOutputStream.close();

            byte vals[] = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks; decrypt decodes with the same flag.
            encryptedStr = Base64.encodeToString(vals, Base64.DEFAULT);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return encryptedStr;
    }
}
