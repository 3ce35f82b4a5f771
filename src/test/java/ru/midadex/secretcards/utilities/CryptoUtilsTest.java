/*
 * Plain JUnit tests of CryptoUtils with no Android runtime. md5Hash is called only for its effect:
 * it sets the key the later encrypt and decrypt calls use, so it must come first, and a later call
 * swaps the key.
 */
package ru.midadex.secretcards.utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.IllegalBlockSizeException;

import ru.midadex.secretcards.Card;

public class CryptoUtilsTest {

    @Test
    public void aWrongKeyNeverGivesBackTheCards() throws Exception {
        ArrayList<Card> cards = new ArrayList<>();
        cards.add(new Card("Bank", "PIN 1234", "now", "now", null, new ArrayList<>()));
        CryptoUtils.md5Hash("right");
        byte[] plain = CryptoUtils.decrypt(CryptoUtils.encryptCardList(cards));
        byte[] encrypted = CryptoUtils.encryptCardList(cards);

        CryptoUtils.md5Hash("wrong");
        try {
            // Either outcome passes: decrypting under the wrong key throws, or it yields bytes
            // that differ from the right key's plain text.
            assertFalse(Arrays.equals(plain, CryptoUtils.decrypt(encrypted)));
        } catch (GeneralSecurityException expected) {
            // the usual answer: the padding doesn't check out
        }
    }

    @Test
    public void aFileThatIsNotWholeCipherBlocksIsNoCardsFile() throws Exception {
        CryptoUtils.md5Hash("key");
        for (String text : new String[] {"short", "a plain text file, not whole blocks"}) {
            try {
                // Both inputs, 5 and 35 bytes long, are not a whole number of cipher blocks, so
                // decrypt must throw IllegalBlockSizeException.
                CryptoUtils.decrypt(text.getBytes(StandardCharsets.UTF_8));
                fail(text);
            } catch (IllegalBlockSizeException expected) {
            }
        }
    }
}
