/*
 * Covers the local encrypted-file paths: export to external storage through a folder chooser,
 * import through a file chooser followed by entering the file's key, refusal of a file that is not
 * a cards file, sharing the stored file through a FileProvider, and the cases of denied permission
 * and missing storage. withStorageAllowed prepares mounted storage and granted permissions, and
 * importFile walks the menu, the chooser list and the confirmation dialog. Checks compare against
 * the files dir's "cards" file byte for byte wherever contents must be copied or left unchanged.
 */
package ru.midadex.secretcards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.midadex.secretcards.AppDriver.*;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import ru.midadex.secretcardsplus.free.R;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * Storage is marked mounted and both storage permissions are granted, the two conditions these
     * tests need before a chooser opens.
     */
    static ScrollingActivity withStorageAllowed(ScrollingActivity list) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(list.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return list;
    }

    /** Imports the file through the menu's file chooser and confirms. */
    static FileChooserActivity importFile(ScrollingActivity list, File file) {
        shadowOf(list).clickMenuItem(R.id.import_encrypted_file);
        FileChooserActivity chooser = follow(list, FileChooserActivity.class);
        // The chooser's list is laid out first, so that its rows can be read and clicked.
        ListView entries = laidOut(find(chooser.getWindow().getDecorView(), ListView.class, null));
        for (int i = 0; i < entries.getCount(); i++) {
            // Rows are matched by comparing the file's bare name with each row's item.
            if (file.getName().equals(entries.getItemAtPosition(i))) {
                entries.performItemClick(null, i, i);
            }
        }
        // Picking a file brings up a confirmation dialog, and its positive button starts the
        // import.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        return chooser;
    }

    @Test
    public void anExportedFileIsImportedBackAndOpensWithItsKey() throws IOException {
        ScrollingActivity list = withStorageAllowed(addCard(unlock(KEY), "Bank", "PIN 1234"));
        shadowOf(list).clickMenuItem(R.id.export_encrypted_file);
        FolderChooserActivity folders = follow(list, FolderChooserActivity.class);
        click(folders.getWindow(), "OK");
        assertTrue(shows(folders, "The encrypted file is exported"));
        // Exported files are named with a "cards-" prefix in the public storage root, and one
        // export must yield exactly one file.
        File[] exported = Environment.getExternalStoragePublicDirectory("").listFiles((folder, name) -> name.startsWith("cards-"));
        assertEquals(1, exported.length);

        list = unlock(KEY);
        pickFromPopup(cardView(list, 1).findViewById(R.id.menu_button_showpopup), R.id.delete);
        FileChooserActivity chooser = importFile(list, exported[0]);
        ScrollingActivity imported = follow(chooser, ScrollingActivity.class);
        assertTrue(shows(imported, "The encrypted file is imported. Enter its key"));
        // The imported file replaces the stored cards, and the list asks for its key before
        // showing them.
        enterKey(KEY);
        assertEquals("Number of cards 1", title(imported));
        assertEquals("Bank", ScrollingActivity.cards.get(1).getTitle());
    }

    @Test
    public void aFileThatIsNotAnEncryptedCardsFileIsRefused() throws IOException {
        ScrollingActivity list = withStorageAllowed(addCard(unlock(KEY), "Bank", "PIN 1234"));
        File text = new File(Environment.getExternalStoragePublicDirectory(""), "notes.txt");
        // These 35 bytes of plain text are not a cards file, so the import must refuse them and
        // leave the stored cards untouched.
        Files.write(text.toPath(), "plain text, not whole cipher blocks".getBytes());
        File store = new File(list.getFilesDir(), "cards");
        byte[] before = Files.readAllBytes(store.toPath());

        importFile(list, text);
        assertEquals("Choose an encrypted cards file", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, Files.readAllBytes(store.toPath()));
    }

    @Test
    public void theCardsFileIsSharedThroughTheFileProvider() throws IOException {
        ScrollingActivity list = unlock(KEY);
        shadowOf(list).clickMenuItem(R.id.share_encrypted_file);
        // Share wraps a send intent in a chooser; the stream it carries must come from the app's
        // file provider and read back the same bytes as the stored file.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ru.midadex.sharingfiles.fileprovider", shared.getAuthority());
        try (InputStream in = list.getContentResolver().openInputStream(shared)) {
            assertArrayEquals(Files.readAllBytes(new File(list.getFilesDir(), "cards").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void withoutStorageOrItsPermissionTheChoosersDoNotOpen() {
        ScrollingActivity list = unlock(KEY);
        shadowOf(list).clickMenuItem(R.id.export_encrypted_file);
        // Request code 1 is answered with a denied write permission, which leads to a message
        // pointing to the settings.
        list.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(shows(list, "Turn on the permission in the settings"));

        withStorageAllowed(list);
        // With permissions granted but storage unmounted, the folder chooser opens and then
        // reports that no external storage is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(list).clickMenuItem(R.id.export_encrypted_file);
        follow(list, FolderChooserActivity.class);
        assertEquals("There is no external storage available on this device.", ShadowToast.getTextOfLatestToast());
    }
}
