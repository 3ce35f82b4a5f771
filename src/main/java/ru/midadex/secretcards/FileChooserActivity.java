/*
 * Lets the user pick a file from main storage or from /storage and copy it over the app's local
 * cards file. Choosing a folder in the spinner rebuilds the FileChooser fragment in that folder.
 * Picking a file asks for confirmation, and the confirm handler tries to decrypt the file before
 * importFile copies it and opens ScrollingActivity. fileImported is set after a successful copy.
 */
package ru.midadex.secretcards;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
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
import java.io.IOException;
import java.util.ArrayList;

import ru.midadex.secretcards.androidfilechooser.ExternalStorageNotAvailableException;
import ru.midadex.secretcards.androidfilechooser.FileChooser;
import ru.midadex.secretcards.utilities.CryptoUtils;
import ru.midadex.secretcards.utilities.FileUtils;
import ru.midadex.secretcardsplus.free.R;

public class FileChooserActivity extends SecureActivity {
    public static boolean fileImported;
    File cardsFile;
    private final String cardsFileName = "cards";
    Spinner folderSpinner;
    String selectedFolder;

    class FolderSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ((FrameLayout) findViewById(R.id.file_chooser_fragment_container_framelayout)).removeAllViews();
            // The container has just been cleared, so only the chooser for the selected folder is
            // shown; the spinner's first selection also fires this, which shows the first folder
            // at start.
            showFileChooser(folderSpinner.getSelectedItem().toString());
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    class FileSelectedListener implements FileChooser.ChooserListener {
        public void onSelect(String path) {
            confirmImport(path);
        }
    }

    class ImportConfirmListener implements DialogInterface.OnClickListener {
        private final File file;

        ImportConfirmListener(File file) {
            this.file = file;
        }

        public void onClick(DialogInterface dialog, int which) {
            // A file that disappears between picking and confirming shows an error instead of
            // being imported.
            if (this.file.exists()) {
                try {
                    // Decryption is only a trial: its result is dropped, and when it succeeds the
                    // file is imported straight away.
                    CryptoUtils.decrypt(FileUtils.readFileBytes(this.file));
                    importFile(this.file);
                } catch (Exception ex) {
                    // IllegalBlockSizeException is matched by its simple class name; it stops the
                    // import and shows the file_for_import hint, while any other exception still
                    // imports the file.
                    if (ex.getClass().getSimpleName().equals("IllegalBlockSizeException")) {
                        Toast.makeText(FileChooserActivity.this, R.string.file_for_import, Toast.LENGTH_LONG).show();
                        return;
                    }
                    importFile(this.file);
                }
            } else {
                Toast.makeText(FileChooserActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_or_folder_chooser_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(getResources().getString(R.string.spinner_folders_values_array_main));
        spinnerArray.add(getResources().getString(R.string.spinner_folders_values_array_sdcard));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerArray);
        this.folderSpinner = (Spinner) findViewById(R.id.spinner_folders);
        this.folderSpinner.setAdapter(adapter);
        this.folderSpinner.setOnItemSelectedListener(new FolderSelectedListener());
        ((TextView) findViewById(R.id.description)).setText(R.string.file_for_import);
    }

    private void showFileChooser(String selectedFolder) {
        // The spinner text picks the root: the main entry maps to the public external storage
        // directory and the SD card entry to /storage; any other text keeps the previous
        // selectedFolder.
        if (selectedFolder.equals(getResources().getString(R.string.spinner_folders_values_array_main))) {
            this.selectedFolder = Environment.getExternalStoragePublicDirectory("").getPath();
        } else if (selectedFolder.equals(getResources().getString(R.string.spinner_folders_values_array_sdcard))) {
            this.selectedFolder = "/storage";
        }
        FileChooser.Builder fileChooserBuilder = new FileChooser.Builder(FileChooser.ChooserType.FILE_CHOOSER, new FileSelectedListener()).setInitialDirectory(new File(this.selectedFolder));
        try {
            // If building the chooser throws ExternalStorageNotAvailableException, no fragment is
            // added and a toast is shown instead.
            getSupportFragmentManager().beginTransaction().add(R.id.file_chooser_fragment_container_framelayout, fileChooserBuilder.build()).commit();
        } catch (ExternalStorageNotAvailableException e) {
            Toast.makeText(this, "There is no external storage available on this device.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void confirmImport(String path) {
        // cardsFile is set here because importFile later copies into it from the dialog handler.
        this.cardsFile = new File(getFilesDir(), "cards");
        File file = new File(path);
        // The dialog appears only when a local cards file already exists; with none, picking a
        // file does nothing.
        if (this.cardsFile.exists()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.import_confirm_message);
            alertDialogBuilder.setPositiveButton(R.string.okay, new ImportConfirmListener(file));
            alertDialogBuilder.setNegativeButton(R.string.cancel, null);
            alertDialogBuilder.create().show();
        }
    }

    private void importFile(File file) {
        try {
            // A successful copy sets fileImported before ScrollingActivity starts.
            FileUtils.copyFile(file, this.cardsFile);
            fileImported = true;
            startActivity(new Intent(this, ScrollingActivity.class));
        } catch (IOException e) { // the cards stay as they were
            Log.d("Exception", e.toString());
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
