/*
 * Decides whether fingerprint unlock can be offered, and prepares the keystore key and cipher that
 * a scan needs. checkFingerprintSetup first requires a secure lock screen and then defers to
 * isFingerprintAvailable, telling the user which check failed. startAuthentication must create the
 * key before calling authenticate, because createCipher looks the key up under the alias that
 * createKey writes. The cipher is wrapped in a CryptoObject and handed to a FingerprintCallback,
 * which runs the scan.
 */
package ru.midadex.secretcards.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.widget.Toast;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import ru.midadex.secretcardsplus.free.R;

/**
 * Checks if fingerprint unlock is available on the device.
 * Creates key for fingerprint operations.
 */

public class FingerprintHelper {
    /**
     * On API 23 and later the result starts as true and is cleared when no fingerprint hardware is
     * detected or no fingerprint is enrolled. Below API 23 it stays false.
     */
    public static boolean isFingerprintAvailable(Context context) {
        boolean result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            result = true;

            if (fingerprintManager != null) {
                if (fingerprintManager.isHardwareDetected()) {
                    if (!fingerprintManager.hasEnrolledFingerprints())
                        result = false;
                } else {
                    result = false;
                }
            }

        }

        return result;
    }

    /**
     * Whether fingerprint unlock can be used here: a secure lock screen and an enrolled
     * fingerprint. Tells the user when it can't.
     */
    public static boolean checkFingerprintSetup(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A null manager is treated the same as an insecure lock screen, so the fingerprint checks
        // are not reached.
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            Toast.makeText(context, R.string.fingerprint_no_lock_screen, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!isFingerprintAvailable(context)) {
            Toast.makeText(context, R.string.fingerprint_not_available, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /** Creates the key, then starts the scan. */
    @TargetApi(23)
    public static void startAuthentication(Activity activity) {
        createKey(activity);
        authenticate(activity);
    }

    @TargetApi(23)
    public static boolean createKey(Context context) {
        boolean result = true;

        try {
            // Obtain KeyGenerator instance and keystore key generation using settings
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android keystore must be loaded before use; null means no input stream and no
            // password.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
            // The alias must match the one createCipher reads. Because user authentication is
            // required, the key can only be used for encryption or decryption after a successful
            // scan, which ties the CryptoObject to the fingerprint.
            keyGenerator.init(new KeyGenParameterSpec.Builder("secretKeyAlias",KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                .setUserAuthenticationRequired(true)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                .build());
            keyGenerator.generateKey();
        } catch (Exception e){
            Log.d("Exception", e.getMessage());
            // Any failure, such as a missing keystore provider, yields false, and only the
            // exception message is logged.
            result = false;
        }

        return result;
    }

    @TargetApi(23)
    public static void authenticate(Activity activity) {
        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        Cipher cipher = createCipher();
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
        FingerprintCallback callback = new FingerprintCallback(activity);
        callback.authenticate(fingerprintManager, cryptoObject);
    }

    /**
     * Opens an AES/CBC/PKCS7 cipher in encrypt mode with the key stored under "secretKeyAlias". No
     * IV is supplied, so init generates one. Returns null if any step throws, for example when
     * createKey has not run.
     */
    private static Cipher createCipher() {
        Cipher result;

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey key = (SecretKey)keyStore.getKey("secretKeyAlias", null);
            result = Cipher.getInstance("AES/CBC/PKCS7Padding");
            result.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            result = null;
        }

        return result;
    }
}
