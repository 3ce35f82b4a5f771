/*
 * Holds one AES key for the process, made by md5Hash from the typed key, and uses it in CBC mode
 * with PKCS5 padding. encryptCardList serializes the list and returns the IV and ciphertext, and
 * decrypt splits them again and returns the serialized bytes.
 */
package ru.midadex.secretcards.utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ru.midadex.secretcards.Card;

/**
 * Encrypts the cards file with AES under the MD5 of the key the user typed. The file is a random
 * IV followed by the encrypted serialized card list.
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BLOCK_SIZE = 16;
    /**
     * Shared by every call: md5Hash must run before encrypting or decrypting, and a later md5Hash
     * replaces the key for both.
     */
    private static SecretKeySpec key;

    /** Keeps the MD5 of the typed key as the AES key for what follows. */
    public static void md5Hash(String typedKey) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(typedKey.getBytes(StandardCharsets.UTF_8));
            // MD5 gives 16 bytes, so the key is AES-128.
            key = new SecretKeySpec(hash, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encryptCardList(ArrayList<Card> cards) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream serialized = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(serialized)) {
            out.writeObject(cards);
        }
        byte[] iv = new byte[BLOCK_SIZE];
        // A fresh IV for each encryption, so the same cards encrypt to different bytes each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        result.write(iv);
        // Padding rounds the ciphertext up to whole blocks, always adding at least one byte: 100
        // serialized bytes become 112, and the file is 128 bytes with the IV.
        result.write(cipher.doFinal(serialized.toByteArray()));
        return result.toByteArray();
    }

    /**
     * Throws on a wrong key, and IllegalBlockSizeException for data that isn't whole cipher blocks,
     * that is, not an encrypted cards file.
     */
    public static byte[] decrypt(byte[] data) throws GeneralSecurityException {
        if (data.length < BLOCK_SIZE) {
            throw new IllegalBlockSizeException("Not an encrypted cards file");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are the IV and the rest is ciphertext, the layout encryptCardList
        // writes.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, BLOCK_SIZE));
        return cipher.doFinal(data, BLOCK_SIZE, data.length - BLOCK_SIZE);
    }
}
