/*
 * A fragment that browses device folders, set up through Builder and reporting picks to a
 * ChooserListener. The builder fills one FileChooser's fields, and build hands it out only when
 * external storage is mounted. onCreateView lays out the optional select button over a list and
 * shows the starting folder. After that, showDirectory rebuilds the rows for each folder entered,
 * and open decides whether a tapped row enters a folder or is reported.
 */
package ru.midadex.secretcards.androidfilechooser;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists a folder: a tap on a folder enters it, ".." goes up. As FILE_CHOOSER a tap on a file
 * selects it; as DIRECTORY_CHOOSER a button selects the folder shown, and only folders are listed.
 */
public class FileChooser extends Fragment {

    public enum ChooserType {
        FILE_CHOOSER, DIRECTORY_CHOOSER
    }

    public interface ChooserListener {
        void onSelect(String path);
    }

    private ChooserType chooserType;
    private ChooserListener listener;
    private File directory;
    private String selectButtonText;
    /**
     * Colour and background resource ids. A value of 0, what these fields hold when their setters
     * aren't called, leaves the button's own look.
     */
    private int selectButtonTextColor;
    private int selectButtonBackground;
    /**
     * Parallel to entriesAdapter's rows: the file at index i is the one row i shows, and the ".."
     * row's file is the parent folder.
     */
    private final ArrayList<File> entries = new ArrayList<>();
    private ArrayAdapter<String> entriesAdapter;

    public static class Builder {
        private final FileChooser chooser = new FileChooser();

        public Builder(ChooserType chooserType, ChooserListener listener) {
            chooser.chooserType = chooserType;
            chooser.listener = listener;
        }

        /**
         * onCreateView shows this folder, so it must be set before the fragment is shown; a null
         * folder fails in showDirectory.
         */
        public Builder setInitialDirectory(File directory) {
            chooser.directory = directory;
            return this;
        }

        public Builder setSelectDirectoryButtonText(String text) {
            chooser.selectButtonText = text;
            return this;
        }

        public Builder setSelectDirectoryButtonTextColor(int colorResource) {
            chooser.selectButtonTextColor = colorResource;
            return this;
        }

        public Builder setSelectDirectoryButtonBackground(int colorResource) {
            chooser.selectButtonBackground = colorResource;
            return this;
        }

        public FileChooser build() throws ExternalStorageNotAvailableException {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                throw new ExternalStorageNotAvailableException();
            }
            // The instance outlives configuration changes, so listener and the folder shown are
            // kept, and the rebuilt view opens where the user was.
            chooser.setRetainInstance(true);
            return chooser;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        if (chooserType == ChooserType.DIRECTORY_CHOOSER) {
            Button selectButton = new Button(context);
            selectButton.setText(selectButtonText);
            if (selectButtonTextColor != 0) {
                selectButton.setTextColor(ContextCompat.getColor(context, selectButtonTextColor));
            }
            if (selectButtonBackground != 0) {
                selectButton.setBackgroundResource(selectButtonBackground);
            }
            // Reports the folder shown at the time of the tap, since directory changes as the user
            // moves.
            selectButton.setOnClickListener(v -> listener.onSelect(directory.getPath()));
            layout.addView(selectButton);
        }

        ListView listView = new ListView(context);
        entriesAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(entriesAdapter);
        // position indexes entries directly, which holds only because showDirectory fills entries
        // and the adapter in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> open(entries.get(position)));
        layout.addView(listView);

        showDirectory(directory);
        return layout;
    }

    private void open(File entry) {
        if (entry.isDirectory()) {
            showDirectory(entry);
        } else {
            listener.onSelect(entry.getPath());
        }
    }

    private void showDirectory(File newDirectory) {
        directory = newDirectory;
        entries.clear();
        entriesAdapter.clear();
        // The root has no parent, so it gets no ".." row.
        File parent = directory.getParentFile();
        if (parent != null) {
            entries.add(parent);
            entriesAdapter.add("..");
        }
        // listFiles gives null for a folder that can't be read, leaving only the ".." row.
        File[] files = directory.listFiles();
        if (files != null) {
            // Arrays.sort orders by path text, so folders and files mix rather than group, and
            // case counts, with capitals before small letters. In a folder holding "a.txt" and
            // "Pics", the rows read "..", "Pics/", "a.txt", and a DIRECTORY_CHOOSER drops "a.txt".
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    entries.add(file);
                    entriesAdapter.add(file.getName() + "/");
                } else if (chooserType == ChooserType.FILE_CHOOSER) {
                    entries.add(file);
                    entriesAdapter.add(file.getName());
                }
            }
        }
    }
}
