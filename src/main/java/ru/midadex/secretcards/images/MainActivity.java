/*
 * Editor screen for one card: its title, its content, a horizontal list of encoded images, and its
 * labels. onCreate reads the cardPosition extra, moves that card with
 * ScrollingActivity.moveCardToFront and from then on treats it as the last card; a new card starts
 * with editingIndex -1. Images from the gallery picker or the camera are encoded by ImageResizer,
 * appended to photoPaths and saved at once. Static fields let ImageListAdapter and the static
 * helpers reach the latest editor, so they assume onCreate has run. Each bottom-sheet action calls
 * saveCard first and goes on only when the title is not empty.
 */
package ru.midadex.secretcards.images;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import ru.midadex.secretcards.Card;
import ru.midadex.secretcards.ScrollingActivity;
import ru.midadex.secretcards.SecureActivity;
import ru.midadex.secretcardsplus.free.R;

public class MainActivity extends SecureActivity {

    /**
     * Request code for the gallery picker, checked in onActivityResult; the camera uses code 1.
     */
    private final int requestPickImage = 1222;
    /**
     * Application context, used for the content resolver, the package manager and ImageResizer,
     * including from static helpers.
     */
    public static Context editorContext;
    /**
     * Latest created editor; the static saveCard reads the title and content views through it.
     */
    public static MainActivity editorInstance;
    /**
     * The current card's image strings, shared with imageAdapter; onCreate replaces this list
     * before the adapter is built.
     */
    public static ArrayList<String> photoPaths;
    public static ImageListAdapter imageAdapter;
    /**
     * -1 while the card has not been saved yet; otherwise it is the card's index in
     * ScrollingActivity.cards, set to the last index after moving or saving.
     */
    static int editingIndex;
    public static TextView compressedMessage;
    FloatingActionButton addButton;
    BottomSheetDialog bottomSheetDialog;
    RecyclerView photoList;
    /**
     * Set true by saveCard when the card already had an index.
     */
    public static boolean cardEdited = false;
    /**
     * Matches case 2 in onRequestPermissionsResult.
     */
    private final int requestStoragePermission = 2;
    /**
     * Target file the camera writes into; it is read back when request 1 returns.
     */
    File photoFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        editorContext = getApplicationContext();
        editorInstance = this;
        photoPaths = new ArrayList<String>();
        compressedMessage = findViewById(R.id.textViewImagesCompressedMessage);

        addButton = findViewById(R.id.fab);
        // bottomSheetDialog is created only here, so the handlers that hide it expect the sheet to
        // have been opened first.
        addButton.setOnClickListener((View view) -> {
            bottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.images_bottom_dialog, null);
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.show();

            FrameLayout bottomSheet = (FrameLayout)bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(3);
        });

        // The extra is a String such as "4", which is parsed to 4; without it the screen edits a
        // new card.
        if(getIntent().getStringExtra("cardPosition") != null)
            editingIndex = Integer.parseInt(getIntent().getStringExtra("cardPosition"));
        else
            editingIndex = -1;


        if(editingIndex != -1) {
            // Example: with 5 cards and cardPosition 1, the card is moved and the code then uses
            // index 4.
            ScrollingActivity.moveCardToFront(editingIndex);
            editingIndex = ScrollingActivity.cards.size() - 1;
            Card currentCard = currentCard();

            RecyclerView recyclerViewLabels = findViewById(R.id.buttonslayout);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewLabels.setLayoutManager(linearLayoutManager);
            recyclerViewLabels.setHasFixedSize(false);
            LabelsAdapter labelsAdapter = new LabelsAdapter(currentCard.getTagsList());
            recyclerViewLabels.setAdapter(labelsAdapter);

            String title = ScrollingActivity.cards.get(editingIndex).getTitle();
            ( (EditText)findViewById(R.id.title) ).setText(title);
            String content = ScrollingActivity.cards.get(editingIndex).getContent();
            ( (EditText)findViewById(R.id.content) ).setText(content);

            // The card's list is copied, so removals and additions here reach the card only
            // through saveCard.
            if(ScrollingActivity.cards.get(editingIndex).getPhotosList() != null) {
                photoPaths = new ArrayList<>(ScrollingActivity.cards.get(editingIndex).getPhotosList());
                updateMessageVisibility();
            }
        }

        // Built after photoPaths gets its final list for this screen, so the adapter and the
        // static methods share one list object.
        photoList = findViewById(R.id.recyclerViewList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoList.setLayoutManager(linearLayoutManager);
        imageAdapter = new ImageListAdapter(this, photoPaths);
        photoList.setAdapter(imageAdapter);

        final ScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged() {
                // The add button shows only while the view is scrolled to the top.
                int scrollY = scrollView.getScrollY();
                scrollView.getScrollX();
                if(scrollY <= 0)
                    addButton.show();
                else if(scrollY > 0)
                    addButton.hide();
            }
        });
    }

    /**
     * Shows the compressed-images message when at least one image is present; it needs
     * compressedMessage, which onCreate sets.
     */
    public static void updateMessageVisibility() {
        if(photoPaths.size() > 0)
            compressedMessage.setVisibility(View.VISIBLE);
        else
            compressedMessage.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for one of the two request codes adds an image.
        if(requestCode == requestPickImage && resultCode == RESULT_OK) {
            suppressLock = false;
            try {
                addPhotoFromUri(intent.getData());
            } catch (Exception e) {
                Log.e("LOG", "Exception with getPicture()" +e.getMessage());
            }
        }
        else if(requestCode == 1 && resultCode == RESULT_OK && photoFile != null) {
            ImageResizer imageResizer = new ImageResizer();
            String path = photoFile.getAbsolutePath();
            photoPaths.add(imageResizer.encodeImageToBase64(path, editorContext));
            updateMessageVisibility();
            saveCard();
        }
    }

    /**
     * Looks up the file path in the MediaStore DATA column, closes the cursor in finally, then
     * encodes that file, appends it and saves the card. Errors go to the caller.
     */
    public static void addPhotoFromUri(Uri imageURI) {
        String imagePath;

        String[] filePathColumn = { MediaStore.Images.Media.DATA };

        Cursor cursor = editorContext.getContentResolver().query(imageURI, filePathColumn, null, null, null);
        try {
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imagePath = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }

        ImageResizer imageResizer = new ImageResizer();
        photoPaths.add(imageResizer.encodeImageToBase64(imagePath, editorContext));

        updateMessageVisibility();

        saveCard();
    }

    public void onClickOfCloseButton(View v) {
        Intent intent = new Intent(this, ScrollingActivity.class);
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.images_menu_main, menu);
        return true;
    }

    /**
     * Saving from the menu returns to the card list only on success; an empty title keeps this
     * screen open with a snackbar. The item counts as handled either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_save_card) {
            if(saveCard()) {
                Intent intent = new Intent(editorContext, ScrollingActivity.class);
                startActivity(intent);
                finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the editor through ScrollingActivity.saveCard. It returns false and saves nothing when
     * the title is empty. It reads the views of editorInstance, so that instance must be the live
     * screen.
     */
    public static boolean saveCard() {
        final String title = ((EditText)editorInstance.findViewById(R.id.title)).getText().toString();

        String content = ((EditText)editorInstance.findViewById(R.id.content)).getText().toString();

        if(title.isEmpty()) {
            // Anchored to compressedMessage; it stays until the user taps the okay action.
            final Snackbar snackbar = Snackbar.make(MainActivity.compressedMessage,
                    R.string.enter_title_first, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.okay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });

            snackbar.show();
            return false;
        }
        if(editingIndex != -1)
            cardEdited = true;

        // After the first save of a new card, editingIndex moves from -1 to the last index, so
        // later saves pass that index instead of -1.
        ScrollingActivity.saveCard(title, content, MainActivity.photoPaths, editingIndex);
        editingIndex = ScrollingActivity.cards.size() - 1;

        // Rebinds the image list so the rows and their captured indexes match photoPaths.
        MainActivity.imageAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Saves first. With READ_EXTERNAL_STORAGE granted it opens the image picker; otherwise it
     * requests that permission and waits for onRequestPermissionsResult to call back here.
     */
    public void chooseImageDialog(View v) {
        bottomSheetDialog.hide();
        if(saveCard()) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            requestStoragePermission);
                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            requestStoragePermission);
                }
            } else {
                // Set before leaving for the picker and cleared in onActivityResult when an image
                // returns.
                suppressLock = true;
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, requestPickImage);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 is requestStoragePermission. On grant, chooseImageDialog runs again, which
            // saves and now opens the picker; on denial, a snackbar points to settings; an empty
            // result does neither.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseImageDialog(addButton);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showPermissionSnackbar();
                }
            }
        }
    }

    private void showPermissionSnackbar() {
        // Anchored to the image list; it stays until dismissed.
        final Snackbar snackbar = Snackbar.make(photoList,
                R.string.turn_on_permission_in_settings, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.okay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        snackbar.show();
    }

    public void startLabelsActivity(View v) {
        bottomSheetDialog.hide();
        // Saving first makes editingIndex point at a saved card before it is passed on as an int
        // extra.
        if(saveCard()) {
            Intent intent = new Intent(this, LabelsActivity.class);
            intent.putExtra("cardPosition", editingIndex);
            startActivity(intent);
        }
    }

    /**
     * Valid only when editingIndex is not -1.
     */
    Card currentCard() {
        return ScrollingActivity.cards.get(editingIndex);
    }

    public void takeAPhoto(View view) {
        bottomSheetDialog.hide();
        // Saves first; it then needs a camera, an app that handles the capture intent, and a temp
        // file from ImageResizer.
        if(saveCard()) {
            PackageManager pm = editorContext.getPackageManager();
            // Without any camera, the take-photo row in the sheet is made unclickable instead.
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    Uri photoUri;

                    // Cleared first, so that if no file is created, the result of request 1 is
                    // ignored in onActivityResult.
                    photoFile = null;
                    photoFile = new ImageResizer().getTempPhotoFile(editorContext);
                    if (photoFile != null) {

                        // From Android N on, a file URI handed to another app fails, so a
                        // FileProvider content URI is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoUri = FileProvider.getUriForFile(this,
                                    "ru.midadex.sharingfiles.imageprovider",
                                    photoFile);
                        } else {
                            photoUri = Uri.fromFile(photoFile);
                        }

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        // Code 1 matches the camera branch of onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                }
            }
            else
                ((LinearLayout)bottomSheetDialog.findViewById(R.id.fragment_history_bottom_sheet_take)).setClickable(false);
        }
    }
}
