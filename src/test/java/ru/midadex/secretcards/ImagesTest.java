/*
 * Tests a card's pictures: choosing one from the gallery once reading is allowed, taking one with
 * a camera app, showing and deleting thumbnails, and the full view's rotate and share. Native
 * graphics mode makes bitmaps hold real pixels, so the tests can check the size and the red centre
 * of what was stored. Each test builds a new-card editor and supplies a 40 by 30 red JPEG through
 * a faked content provider or the camera's output URI. It then unlocks again and decodes the
 * stored photo from the last card in the list.
 */
package ru.midadex.secretcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.midadex.secretcards.AppDriver.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import ru.midadex.secretcards.images.ImageResizer;
import ru.midadex.secretcards.images.Main2Activity;
import ru.midadex.secretcards.images.MainActivity;
import ru.midadex.secretcardsplus.free.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {

    /** A small red picture of 40 x 30 as a JPEG. */
    static void writePicture(OutputStream out) throws IOException {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Red fills the whole bitmap, so any pixel checked later should stay red after JPEG loss.
        picture.eraseColor(Color.RED);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed here, so a caller must not write to it again.
        out.close();
    }

    static Bitmap photo(int index) {
        Card last = ScrollingActivity.cards.get(ScrollingActivity.cards.size() - 1);
        // The photo is stored as a Base64 string in the last card's photos list and is decoded
        // back into a bitmap.
        return new ImageResizer().decodeBase64ToBitmap(last.getPhotosList().get(index));
    }

    static boolean showsRed(ImageView view) {
        Drawable shown = view.getDrawable();
        if (!(shown instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // JPEG compression shifts colours slightly, so a red channel above 200 at the centre
        // counts as red; anything not shown as a bitmap counts as not red.
        return Color.red(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) > 200;
    }

    static MainActivity newCardEditor() {
        ScrollingActivity list = unlock(KEY);
        list.findViewById(R.id.fab).performClick();
        MainActivity editor = follow(list, MainActivity.class);
        ((EditText) editor.findViewById(R.id.title)).setText("Pic");
        return editor;
    }

    static void fromSheet(MainActivity editor, String row) {
        editor.findViewById(R.id.fab).performClick();
        click(ShadowDialog.getLatestDialog().getWindow(), row);
    }

    /** Picks the test's picture in the gallery, whose content provider is the host's. */
    static MainActivity editorWithPicture() throws IOException {
        MainActivity editor = newCardEditor();
        File picture = new File(editor.getExternalFilesDir(null), "red.jpg");
        writePicture(new FileOutputStream(picture));
        // The picker answers with this content URI; the cursor set for it gives, in its DATA
        // column, the path of the file written above, so a query on the URI leads to that file.
        Uri uri = Uri.parse("content://gallery/images/7");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][] {{picture.getPath()}});
        shadowOf(editor.getApplication().getContentResolver()).setCursor(uri, row);

        // Reading is granted before the sheet is used, so choosing the row starts the picker at
        // once.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        fromSheet(editor, "Choose an image");
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return editor;
    }

    @Test
    public void aPictureFromTheGalleryIsCompressedIntoTheCardOnceReadingIsAllowed() throws IOException {
        MainActivity refused = newCardEditor();
        fromSheet(refused, "Choose an image");
        // Request code 2 is answered with a denied read permission, which leads to a message
        // pointing to the settings.
        refused.onRequestPermissionsResult(2, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(shows(refused, "Turn on the permission in the settings"));

        MainActivity editor = editorWithPicture();
        // The compressed-images message shows once a picture has been added.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textViewImagesCompressedMessage).getVisibility());
        unlock(KEY);
        // A width of 40 and a red centre show that the stored photo is the test picture.
        assertEquals(40, photo(0).getWidth());
        assertTrue(Color.red(photo(0).getPixel(20, 15)) > 200);
    }

    @Test
    public void aPhotoOfTheCameraAppGoesIntoTheCard() throws IOException {
        MainActivity editor = newCardEditor();
        fromSheet(editor, "Take a photo"); // no camera: the row is turned off
        // The row is not clickable while the device reports no camera; a camera feature and an app
        // that answers the capture intent are both set up before the capture can start.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.fragment_history_bottom_sheet_take).isClickable());
        shadowOf(editor.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        installAppFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        fromSheet(editor, "Take a photo");
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The camera app writes into the URI that the editor passes in EXTRA_OUTPUT, from the
        // app's image provider; the result itself carries no data.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("ru.midadex.sharingfiles.imageprovider", output.getAuthority());
        writePicture(editor.getContentResolver().openOutputStream(output));
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);

        unlock(KEY);
        assertEquals(40, photo(0).getWidth());
    }

    @Test
    public void aThumbnailShowsThePictureAndItsDeleteRemovesIt() throws IOException {
        MainActivity editor = editorWithPicture();
        View item = laidOut((RecyclerView) editor.findViewById(R.id.recyclerViewList)).getChildAt(0);
        // The thumbnail may not be shown at once, so the test waits until the item's image turns
        // red.
        await(() -> showsRed(item.findViewById(R.id.imageView)));

        item.findViewById(R.id.deleteImageButton).performClick();
        // Deleting the only picture hides the compressed-images message and leaves the stored card
        // with no photos.
        assertEquals(View.GONE, editor.findViewById(R.id.textViewImagesCompressedMessage).getVisibility());
        unlock(KEY);
        assertTrue(ScrollingActivity.cards.get(1).getPhotosList().isEmpty());
    }

    @Test
    public void theFullViewShowsRotatesAndSharesThePicture() throws IOException {
        MainActivity editor = editorWithPicture();
        laidOut((RecyclerView) editor.findViewById(R.id.recyclerViewList)).getChildAt(0).findViewById(R.id.imageView).performClick();
        Main2Activity full = follow(editor, Main2Activity.class);

        await(() -> showsRed(full.findViewById(R.id.imageViewFull)));
        View progress = full.findViewById(R.id.indeterminateBar);

        click(full.getWindow(), "Rotate");
        // Rotate and share each keep a progress bar visible while they work, so the test waits for
        // it to be gone before the next step.
        await(() -> progress.getVisibility() == View.GONE);
        click(full.getWindow(), "Share");
        await(() -> progress.getVisibility() == View.GONE);
        Intent chooser = shadowOf(full).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ru.midadex.sharingfiles.imageprovider", stream.getAuthority());
        // The shared copy is a file in the cache dir named by the URI's last segment; cancelling
        // the chooser must delete it.
        File shared = new File(full.getCacheDir(), stream.getLastPathSegment());
        assertTrue(shared.exists());
        shadowOf(full).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(shared.exists());

        unlock(KEY);
        // One rotation turns the 40 by 30 picture into 30 by 40, and the rotated photo is what is
        // stored.
        assertEquals(30, photo(0).getWidth());
        assertEquals(40, photo(0).getHeight());
    }
}
