/*
 * Lets the user pick a directory on external storage and writes the current card list there as an
 * encrypted file. The spinner selection sets selectedFolderPath, which becomes the starting
 * directory of a FileChooser fragment placed in the container frame. Choosing a directory in that
 * fragment calls exportEncryptedFile, which encrypts the shared static ScrollingActivity.cards
 * list and writes it under a timestamped name. Success is judged by whether the file exists after
 * writing, and every failure ends in the same cannot-write toast.
 */
package ru.midadex.secretcards;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ru.midadex.secretcards.androidfilechooser.ExternalStorageNotAvailableException;
import ru.midadex.secretcards.androidfilechooser.FileChooser;
import ru.midadex.secretcards.utilities.CryptoUtils;
import ru.midadex.secretcards.utilities.FileUtils;
import ru.midadex.secretcards.utilities.TimestampUtils;
import ru.midadex.secretcardsplus.free.R;

public class FolderChooserActivity extends SecureActivity {

    /**
     * Besides choosing the storage root, the spinner is the anchor view for the success snackbar.
     */
    Spinner folderSpinner;
    /**
     * Set in showChooserForFolder before the chooser is built; if the spinner text matches neither
     * known entry it keeps its previous value.
     */
    String selectedFolderPath;
    private final String fileNamePrefix = "cards";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_or_folder_chooser_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // back or home button

        // Only the main-storage entry is added, and the Spinner reports its initial selection, so
        // the chooser for that entry is built right after layout without user input.
        ArrayList<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(getResources().getString(R.string.spinner_folders_values_array_main));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);

        folderSpinner = (Spinner) findViewById(R.id.spinner_folders);
        folderSpinner.setAdapter(spinnerArrayAdapter);
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                FrameLayout fileChooserFragmentContainerFrameLayout = findViewById(R.id.file_chooser_fragment_container_framelayout);
                // Empties the container's views before a chooser for the new selection is added to
                // it.
                fileChooserFragmentContainerFrameLayout.removeAllViews();
                String selectedFolder = folderSpinner.getSelectedItem().toString();
                showChooserForFolder(selectedFolder);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        TextView description = (TextView) findViewById(R.id.description);
        description.setText(R.string.folder_for_export);
    }

    private void showChooserForFolder(String selectedFolder) {
        if (selectedFolder.equals(getResources().getString(R.string.spinner_folders_values_array_main))) {
            // A public directory with an empty type resolves to the root of primary external
            // storage.
            selectedFolderPath = Environment.getExternalStoragePublicDirectory("").getPath();
        } else if (selectedFolder.equals(getResources().getString(R.string.spinner_folders_values_array_sdcard))) {
            // Goes two parent levels above that storage root.
            selectedFolderPath = Environment.getExternalStoragePublicDirectory("").getParentFile().getParentFile().getPath();
        }
        FileChooser.Builder builder =
                new FileChooser.Builder(FileChooser.ChooserType.DIRECTORY_CHOOSER, new FileChooser.ChooserListener() {
                    @Override
                    public void onSelect(String path) {
                        exportEncryptedFile(path);
                    }
                })
                        .setInitialDirectory(new File(selectedFolderPath))
                        .setSelectDirectoryButtonText(getResources().getString(R.string.okay))
                        .setSelectDirectoryButtonTextColor(R.color.colorWhite)
                        .setSelectDirectoryButtonBackground(R.color.colorMyOrange);
        // builder.build() can throw ExternalStorageNotAvailableException; in that case no fragment
        // is added and only the toast is shown.
        try {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.file_chooser_fragment_container_framelayout, builder.build())
                    .commit();
        } catch (ExternalStorageNotAvailableException e) {
            Toast.makeText(this, "There is no external storage available on this device.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void exportEncryptedFile(String selectedFolder) {
        // The name is "cards-" followed by the formatted timestamp, with no extension, so each
        // export gets a new file.
        File path = new File(selectedFolder, fileNamePrefix + "-" + TimestampUtils.formatTimestampForFilename());
        try {
            // Exceptions from encrypting or writing are caught below; the exists() check catches a
            // write that ended without an exception but left no file.
            FileUtils.writeFileBytes(path, CryptoUtils.encryptCardList(ScrollingActivity.cards), this);
            if (path.exists()) {

                // The indefinite snackbar stays until its Back action or a dismissal, so the user
                // sees that the export finished.
                Snackbar.make(folderSpinner, R.string.encrypted_file_exported, Snackbar.LENGTH_INDEFINITE)
                        .setAction(getText(R.string.back), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Back starts a new ScrollingActivity rather than finishing this
                                // one.
                                Intent scrollingIntent = new Intent(FolderChooserActivity.this, ScrollingActivity.class);
                                startActivity(scrollingIntent);
                            }
                        })
                        .show();
            } else {
                Toast.makeText(this, R.string.cant_write_to_this_folder, Toast.LENGTH_LONG).show();
            }
        } catch (Throwable e) {
            Log.d("Exception", e.toString());
            Toast.makeText(this, R.string.cant_write_to_this_folder, Toast.LENGTH_LONG).show();
        }
    }
}
