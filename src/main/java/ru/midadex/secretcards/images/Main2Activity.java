/*
 * Shows one image of the card being edited at full screen and lets the user share or rotate it.
 * Images are Base64 strings in MainActivity.photoPaths, indexed by the "imagePosition" extra, and
 * showImage decodes one and loads it through Glide. Share and rotate run in ImageTask: decoding
 * and file work happen in the background, and onPostExecute opens the share chooser or redraws the
 * image. Rotation keeps the working bitmap in currentBitmap and writes the rotated image back into
 * photoPaths and the edited card, then saves all cards.
 */
package ru.midadex.secretcards.images;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.midadex.secretcards.Card;
import ru.midadex.secretcards.ScrollingActivity;
import ru.midadex.secretcards.SecureActivity;
import ru.midadex.secretcards.utilities.TimestampUtils;
import ru.midadex.secretcardsplus.free.R;

public class Main2Activity extends SecureActivity{

    int imagePosition;
    ProgressBar progressBar;
    ImageResizer imageHelper;
    /**
     * The temporary file last written for sharing or rotation. It is deleted when the share
     * chooser returns.
     */
    File sharedFile = null;
    /**
     * Null until the first rotation. After that it holds the rotated bitmap, so later rotations
     * and redraws skip decoding.
     */
    Bitmap currentBitmap = null;
    Uri shareUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_activity_main2);

        // Configure toolbar.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Get position of the image in array.
        imagePosition = Integer.parseInt(getIntent().getStringExtra("imagePosition"));
        imageHelper = new ImageResizer();

        try {
            // Decoding a large image can exhaust memory. The error is caught, so only a toast is
            // shown and the activity is not finished.
            showImage(imagePosition);
        } catch (OutOfMemoryError e) {
            // Show error if there is no enough memory to decrypt selected images.
            Toast.makeText(MainActivity.editorContext,
                    MainActivity.editorContext.getResources().getString(R.string.out_of_memory_error),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // The share chooser is started with request code 1. The temporary JPEG is removed when it
        // returns, whatever the result.
        sharedFile.delete();
    }

    private void showImage(int position) {
        PhotoView imageView = (PhotoView) findViewById(R.id.imageViewFull);

        if (currentBitmap == null) {
            // Decode encrypted bitmap, decrypt and show.
            String currentPhotoBase64 = MainActivity.photoPaths.get(position);
            Bitmap decryptedImage = imageHelper.decodeBase64ToBitmap(currentPhotoBase64);
            GlideRequestFactory.get(appContext)
                    .load(decryptedImage)
                    .placeholder(R.drawable.ic_image_white)
                    .centerCrop()
                    .into(imageView);
        } else {
            // Show the current bitmap, for example after a series of rotations.
            GlideRequestFactory.get(appContext)
                    .load(currentBitmap)
                    .placeholder(R.drawable.ic_image_white)
                    .centerCrop()
                    .into(imageView);
        }
    }

    public void onClickOfCloseButton(View view) {
        finish();
    }

    public void onClickOfShareButton(View view) {
        ImageTask imageTask = new ImageTask();
        imageTask.execute(new String[]{"share"});
    }

    public void onClickOfRotateButton(View view) {

        // Decrypt the image only on the first rotation attempt. After that, use the same bitmap and rotate it.
        // The rotation of the stored file runs in the background.
        if (currentBitmap == null) {
            String currentPhotoBase64;
            currentPhotoBase64 = MainActivity.photoPaths.get(imagePosition);
            Bitmap decryptedBitmap = imageHelper.decodeBase64ToBitmap(currentPhotoBase64);
            currentBitmap = decryptedBitmap;
        }

        // The rotate task reads currentBitmap, so it is set before the task starts.
        ImageTask imageTask = new ImageTask();
        imageTask.execute(new String[]{"rotate"});
    }

    // Saves the provided bitmap to a temporary file, then returns its content URI.
    private Uri saveForSharing(Bitmap bitmap) {
        Uri bmpUri = null;
        // If no temporary file is returned, nothing is written and the method returns null.
        sharedFile = imageHelper.getTempPhotoFile(appContext);

        try {
            if (sharedFile != null) {
                FileOutputStream outputStream = new FileOutputStream(sharedFile);
                // Writes the image as a JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.flush();
                outputStream.close();

                // Wrap the file in a content:// URI.
                bmpUri = android.support.v4.content.FileProvider.getUriForFile(this,
                        "ru.midadex.sharingfiles.imageprovider", sharedFile);
            }
        } catch (IOException e) {
            Log.d("LOG", "IOException while trying to write file for sharing: " + e.getMessage());
        }
        return bmpUri;
    }

    private class ImageTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread. The fields it sets are read in onPostExecute, which
            // AsyncTask runs on the main thread after this returns.
            return processImage(strings);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            // Show indeterminate progress bar
            super.onPreExecute();
            progressBar = (ProgressBar) findViewById(R.id.indeterminateBar);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
        }

        protected String processImage(String... action) {
            String result = null;

            // The click handlers pass "share" or "rotate". Any other value returns null, and
            // handleResult then only hides the progress bar.
            if (action[0] == "share") {
                // Decrypt current photo, save for sharing, return URI for it.
                String currentPhotoBase64 = MainActivity.photoPaths.get(imagePosition);
                Bitmap decryptedImage = imageHelper.decodeBase64ToBitmap(currentPhotoBase64);
                // shareUri stays null if the file could not be written, and then no chooser opens.
                shareUri = saveForSharing(decryptedImage);
                result = "share";
            } else if (action[0] == "rotate") {
                // Rotate the currently edited image. Save updated bitmap to temporary cache folder.
                final int rotateDegrees = -90;
                // Each press rotates by -90 degrees, so four presses bring the image back to where
                // it started.
                sharedFile = imageHelper.saveRotatedBitmap(currentBitmap, appContext, rotateDegrees);

                // Keep the rotated bitmap for further rotations.
                if (imageHelper.lastBitmap != null)
                    currentBitmap = imageHelper.lastBitmap;

                // The stored Base64 entry is replaced by the rotated file, so the rotation
                // persists outside this screen once the cards are saved.
                MainActivity.photoPaths.set(imagePosition, imageHelper.encodeFileToBase64(sharedFile));
                Card dbCard = ScrollingActivity.cards.get(MainActivity.editingIndex);
                dbCard.setPhotosList(MainActivity.photoPaths);
                dbCard.setDateModification(TimestampUtils.formatCurrentDateTime(instance));
                ScrollingActivity.saveCards(ScrollingActivity.cards);
                result = "rotate";
            }

            return result;
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // Runs on the main thread, where starting an activity and touching views are allowed.
            if (result == "share") {
                if (shareUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    shareIntent.setType("image/jpeg");
                startActivityForResult(
                        Intent.createChooser(shareIntent,
                                getResources().getString(R.string.share_encrypted_file_via)), 1);
                }
            } else if (result == "rotate") {
                // Refreshes the editor's thumbnails, then redraws this view from currentBitmap.
                MainActivity.imageAdapter.notifyDataSetChanged();
                showImage(imagePosition);
            }

            // The bar is hidden for every result, including null.
            progressBar.setVisibility(View.GONE);
        }
    }
}
