/*
 * Main screen for the card list: a static cards list, shared with other activities through static
 * methods, is loaded by decrypting and deserializing a private file and is rewritten encrypted
 * after every change. The list always holds LabelsActivity.labelCard, whose tags fill the side
 * menu, so the shown count is size minus one and a size of one means no user cards. onCreate
 * chooses between asking for the key through KeyDialog and loading at once, then wires the
 * floating button, scroll behaviour and drawer. Static helpers such as saveCard and
 * moveCardToFront work through listInstance and listContext, so onCreate must run first.
 */
package ru.midadex.secretcards;

import android.Manifest;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

import ru.midadex.secretcards.fingerprint.FingerprintHelper;
import ru.midadex.secretcards.images.LabelsActivity;
import ru.midadex.secretcards.images.MainActivity;
import ru.midadex.secretcards.touch.CardTouchCallback;
import ru.midadex.secretcards.touch.DragStartListener;
import ru.midadex.secretcards.utilities.CryptoUtils;
import ru.midadex.secretcards.utilities.FileUtils;
import ru.midadex.secretcards.utilities.TimestampUtils;
import ru.midadex.secretcardsplus.free.R;

public class ScrollingActivity extends SecureActivity
        implements NavigationView.OnNavigationItemSelectedListener, DragStartListener {
    ItemTouchHelper touchHelper;
    ItemTouchHelper.Callback touchCallback;
    private RecyclerView recyclerView;
    /**
     * Shared with other activities; replaced wholesale by loadCards and changed in place by the
     * static helpers, always with the label card inside it.
     */
    public static ArrayList<Card> cards;
    CardAdapter cardsAdapter;

    String currentQuery = "";

    FloatingActionButton fab;
    final String prefsFileName2 = "MyPrefsFile";
    SharedPreferences prefs2;
    SharedPreferences.Editor prefsEditor2;

    /**
     * Set when loading fails so saveCards does not overwrite the unreadable stored file with the
     * almost empty in-memory list; cleared on first run, on Try again, or when the user confirms a
     * new key.
     */
    private static boolean saveDisabled = false;

    /**
     * Both are set in onCreate; the static methods use them for context, resources and the
     * adapter, so they fail if called before this screen was created.
     */
    public static Context listContext;
    public static ScrollingActivity listInstance;

    private File filesDir;
    private Uri shareUri;

    public static String activityNameKey = "activity_name";
    /**
     * True when the list holds only the label card; kept in step with the start hint's visibility.
     */
    boolean noCards = false;

    /**
     * When true, onCreate loads the file at once instead of showing the key dialog.
     */
    public static boolean fileLoadRequested = false;

    /**
     * Request codes matched in onRequestPermissionsResult to reopen the folder or file chooser.
     */
    private final int writePermissionRequest = 1;
    private final int readPermissionRequest = 2;

    /**
     * Labels taken from the label card; side menu item ids are indexes into this list and are read
     * back in onNavigationItemSelected.
     */
    ArrayList<String> tagsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // check if it's called from inherited activities
        if (this.getClass().getSimpleName().length() == "ScrollingActivity".length()) {

            setContentView(R.layout.activity_scrolling);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            listContext = getApplicationContext();
            listInstance = this;

            fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switch off editing mode
                    MainActivity.cardEdited = false;

                    Intent mainIntent = new Intent(ScrollingActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    noCards = false;
                    setStartHintVisible(false);
                }
            });

            recyclerView = (RecyclerView) findViewById(R.id.rv);

            prefs2 = getSharedPreferences(prefsFileName2, MODE_PRIVATE);
            cards = new ArrayList<>();

            // The label card goes in before any count is shown so the size-minus-one arithmetic
            // holds even before a file is loaded.
            addLabelCardIfMissing();

            setupLayoutManager();

            // Show fingerprint scanning if the double protection is on
            if (prefs2.getBoolean("double_protection_check", false) && !FingerprintActivity.fingerprintShown) {
                Intent fingerprintActivity = new Intent(this, FingerprintActivity.class);
                startActivity(fingerprintActivity);
            }

            // check if alarm is on
            boolean autoExportIsOn = prefs2.getBoolean("google_drive_auto_export_check", false);
            Intent intent = new Intent("check if alarm exists");
            // With FLAG_NO_CREATE the call returns null when no matching broadcast PendingIntent
            // exists, so auto export is scheduled only if it is enabled and not already scheduled.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(SecureActivity.appContext, 0, intent, PendingIntent.FLAG_NO_CREATE);

            if (autoExportIsOn && pendingIntent == null) {
                DriveActivity.scheduleAutoExport();
            }

            // Three cases: a normal start asks for the key, a requested load reads the file now,
            // and a finished import asks for the key, shows a snackbar and resets both import
            // flags so the next start is normal.
            if (!FileChooserActivity.fileImported && !DriveActivity.importCompleted) {
                if (!fileLoadRequested) {
                    showPasswordDialog();
                } else {
                    loadCards();
                }
            } else { // file imported
                showPasswordDialog();

                Snackbar.make(recyclerView, R.string.encrypted_file_imported, Snackbar.LENGTH_LONG).show();

                FileChooserActivity.fileImported = false;
                DriveActivity.importCompleted = false;
            }

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The button shows while scrolling up or resting and hides while the list
                    // scrolls down.
                    if (dy <= 0) {
                        fab.show();
                    } else if (dy > 0) {
                        fab.hide();
                    }
                }
            });

            // Side Menu
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.nav_open_drawer, R.string.nav_close_drawer);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            LinearLayout linearLayoutRateAndReview = (LinearLayout) findViewById(R.id.linearLayoutRateAndReview);
            LinearLayout linearLayoutReportAProblem = (LinearLayout) findViewById(R.id.linearLayoutReportAProblem);

            linearLayoutRateAndReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appPackageName = getPackageName();
                    try {
                        // Opens the app store app; if no activity handles that intent, the store
                        // web page is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }

            });

            linearLayoutReportAProblem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    // The mail draft gets a subject built from the app name and a fixed problem
                    // phrase, both URI-encoded.
                    i.setData(Uri.parse("mailto:support@app.example"
                            + "?subject=" + Uri.encode(getResources().getString(R.string.app_name) + ". ")
                            + Uri.encode(getResources().getString(R.string.something_went_wrong))));
                    startActivity(i);
                }
            });

        }
    }

    /**
     * contains() uses Card equality; when no match is found the shared LabelsActivity.labelCard
     * object is appended, for example to the fresh list built in onCreate or to a freshly loaded
     * one.
     */
    private void addLabelCardIfMissing() {
        Card labelCard = LabelsActivity.labelCard;

        if (!cards.contains(labelCard)) {
            cards.add(labelCard);
        }
    }

    /**
     * Reads the private "cards" file, decrypts and deserializes it, then rebuilds the side menu,
     * title and adapter; with 4 entries the title shows 3. Any exception on the way disables
     * saving and opens the read-error flow.
     */
    void loadCards() {
        try {
            byte[] encryptedFileBytes = FileUtils.readPrivateFile("cards", this);
            byte[] filebytes = CryptoUtils.decrypt(encryptedFileBytes);

            // The deserialized list replaces the shared one, so references to the old list held
            // elsewhere no longer see updates.
            cards = (ArrayList<Card>) FileUtils.deserialize(filebytes);
            addLabelCardIfMissing();

            rebuildNavigationMenu();

            getSupportActionBar().setTitle(getResources().getString(R.string.number_of_cards) + " " + (cards.size() - 1));

            setupAdapter(cards);
            // A size of 1 means only the label card is present, so the start hint is shown.
            if (cards.size() == 1) {
                noCards = true;
                setStartHintVisible(true);
            } else {
                noCards = false;
                setStartHintVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Exception", e.toString());
            saveDisabled = true;
            showReadErrorDialog();
        }
    }

    /**
     * Clears the first drawer submenu, adds the fixed new-label item with id 9999999 and then one
     * item per tag whose id is the tag's index; a 30-character tag appears as its first 24
     * characters plus "...". Because indexOf returns the first match, repeated tags get the same
     * id.
     */
    private void rebuildNavigationMenu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.side_panel);
        navigationView.setNavigationItemSelectedListener(listInstance);

        Menu m = navigationView.getMenu();
        MenuItem drawerItem = m.getItem(0);
        SubMenu labelsMenu = drawerItem.getSubMenu();

        labelsMenu.clear();

        labelsMenu.add(0, 9999999, 0, getResources().getString(R.string.new_label)).setIcon(R.drawable.ic_add_black_24dp);

        Card labelsCard = LabelsActivity.labelCard;
        if (cards.contains(labelsCard)) {
            int cardIndex = cards.indexOf(labelsCard);

            // The label card's tags become tagsList, which onNavigationItemSelected indexes by
            // menu item id.
            tagsList = cards.get(cardIndex).getTagsList();
        }

        for (String tag : tagsList) {
            MenuItem menuItem;
            if (tag.length() > 24) {
                String shortenedTag = tag.substring(0, 24) + "...";
                menuItem = labelsMenu.add(0, tagsList.indexOf(tag), 0, shortenedTag);
            } else {
                menuItem = labelsMenu.add(0, tagsList.indexOf(tag), 0, tag);
            }
            menuItem.setIcon(R.drawable.ic_label_green_24dp);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the adapter and count each time the screen becomes visible, so changes made by
        // other activities to the shared list show up.
        setupAdapter(cards);
        getSupportActionBar().setTitle(getResources().getString(R.string.number_of_cards) + " " + (cards.size() - 1));
    }

    private void showReadErrorDialog() {
        // The preference defaults to true, so a failure on the very first launch is taken as "no
        // file yet": saving is re-enabled, the near-empty list is written and the flag is cleared
        // so later failures open the dialog instead.
        if (prefs2.getBoolean("my_first_time", true)) {
            saveDisabled = false;
            noCards = true;
            setStartHintVisible(true);
            prefs2.edit().putBoolean("my_first_time", false).commit();
            saveCards(cards);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ScrollingActivity.this);
            builder.setTitle(R.string.file_read_error_title);
            builder.setMessage(R.string.file_read_error);
            // New key needs a second confirmation because it overwrites the stored cards; Try
            // again reopens the key dialog with saving re-enabled.
            builder.setPositiveButton(R.string.new_key_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(ScrollingActivity.this);
                    builder2.setTitle(R.string.warning);
                    builder2.setMessage(R.string.erase_it_all_warning_dialog);
                    builder2.setPositiveButton(R.string.new_key_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            saveDisabled = false;
                            // After a failed load the list holds only the label card, so this save
                            // replaces the stored file with an empty card list.
                            saveCards(cards);

                            noCards = true;
                            setStartHintVisible(true);
                        }
                    });
                    builder2.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Back returns to the first error dialog instead of leaving the user
                            // with no dialog, since neither can be cancelled.
                            showReadErrorDialog();
                        }
                    });
                    builder2.setCancelable(false);
                    AlertDialog dialog2 = builder2.create();
                    dialog2.show();
                    Button okay = dialog2.getButton(DialogInterface.BUTTON_POSITIVE);
                    okay.setTextColor(getResources().getColor(R.color.colorRed));
                }
            });
            builder.setNegativeButton(R.string.try_again_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    saveDisabled = false;
                    showPasswordDialog();
                }
            });

            builder.setCancelable(false);
            AlertDialog dialog1 = builder.create();
            dialog1.show();
            Button okay = dialog1.getButton(DialogInterface.BUTTON_POSITIVE);
            okay.setTextColor(getResources().getColor(R.color.colorRed));
        }
    }

    /**
     * Overwrites title, content, photos and modification time of the card at cardNumber, refreshes
     * the adapter and saves; -1 means no card index and returns without changing anything or
     * leaving editing mode.
     */
    public static void updateCard(String newTitle, String newContent, ArrayList<String> newPhotos, int cardNumber) {
        if (cardNumber == -1) {
            return;
        }

        // Switch off editing mode
        MainActivity.cardEdited = false;

        Card currentCard = cards.get(cardNumber);
        currentCard.setTitle(newTitle);
        currentCard.setContent(newContent);
        currentCard.setDateModification(TimestampUtils.formatCurrentDateTime(listInstance));
        currentCard.setPhotosList(newPhotos);

        // Update card
        listInstance.cardsAdapter.notifyDataSetChanged();
        saveCards(cards); // saving to file
    }

    /**
     * Removes by position, saves, and updates the count; reaching size 1 leaves only the label
     * card, so the start hint appears.
     */
    public void deleteCardAt(int index) {
        cards.remove(index);
        cardsAdapter.notifyDataSetChanged();
        saveCards(cards); // saving to file

        getSupportActionBar().setTitle(getResources().getString(R.string.number_of_cards) + " " + (cards.size() - 1));
        if (cards.size() == 1) {
            noCards = true;
            setStartHintVisible(true);
        }
    }

    /**
     * removeAll matches by Card equality, so every entry equal to one passed in is removed.
     */
    void removeCards(ArrayList<Card> cardsForRemoval) {
        cards.removeAll(cardsForRemoval);
        cardsAdapter.notifyDataSetChanged();
        saveCards(cards); // saving to file

        getSupportActionBar().setTitle(getResources().getString(R.string.number_of_cards) + " " + (cards.size() - 1));
        if (cards.size() == 1) {
            noCards = true;
            setStartHintVisible(true);
        }
    }

    /**
     * Ignored when both title and content are empty; the new card gets the same creation and
     * modification time, no tags, and is appended at the end, which the reversed layout shows at
     * the top.
     */
    private static void addCard(String title, String content, ArrayList<String> photosList) {
        if (title.length() == 0 && content.length() == 0)
            return;

        ArrayList<String> tagsList = new ArrayList<String>(0);

        Card newCard = new Card(title, content, TimestampUtils.formatCurrentDateTime(listInstance), TimestampUtils.formatCurrentDateTime(listInstance), photosList, tagsList);
        cards.add(newCard);
        saveCards(cards); // saving to file

        listInstance.getSupportActionBar().setTitle(listInstance.getResources().getString(R.string.number_of_cards) + " " + (cards.size() - 1));
        listInstance.setupAdapter(cards);
    }

    /**
     * Encrypts the whole list and replaces the private "cards" file; nothing is written while
     * saveDisabled is set, and errors are only logged, so callers never learn of a failed save.
     */
    public static void saveCards(ArrayList<Card> cards) {
        try {
            if (!saveDisabled) {
                byte[] data = CryptoUtils.encryptCardList(cards);
                FileUtils.writePrivateFile("cards", data, SecureActivity.getInstance());
            }
        } catch (Throwable e) {
            Log.d("Exception", e.toString());
        }
    }

    /**
     * Builds a fresh adapter each call and attaches a new ItemTouchHelper bound to it; startDrag
     * depends on touchHelper being set here.
     */
    void setupAdapter(ArrayList<Card> notes) {
        cardsAdapter = new CardAdapter("cardsList", this, null);
        recyclerView.setAdapter(cardsAdapter);

        // Touch Helper
        touchCallback = new CardTouchCallback(cardsAdapter);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // Search queries from this view are delivered to ScrollingActivitySearch.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, ScrollingActivitySearch.class)));
        searchView.setIconifiedByDefault(true);

        MenuItem fingerprint = menu.findItem(R.id.double_protection_check);
        // The double-protection toggle can only be used when fingerprint hardware is available;
        // its check state comes from the saved preference.
        if (FingerprintHelper.isFingerprintAvailable((Context) this)) {
            fingerprint.setEnabled(true);
            fingerprint.setChecked(prefs2.getBoolean("double_protection_check", false));
        } else {
            fingerprint.setEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.change_key:
            new KeyChangeDialog().show(getSupportFragmentManager(), "dialog");
            return true;

        case R.id.import_encrypted_file:
            // Without the permission the request is made and the menu action ends;
            // onRequestPermissionsResult opens the chooser once it is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            readPermissionRequest);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            readPermissionRequest);
                }
                return true;
            }
            openFileChooser();
            return true;
        case R.id.export_encrypted_file:
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            writePermissionRequest);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            writePermissionRequest);
                }
                return true;
            } else {
                openFolderChooser();
                return true;
            }
        case R.id.google_drive:
            Intent driveIntent = new Intent(this, DriveActivity.class);
            startActivity(driveIntent);
            return true;
        case R.id.clear_search_history:
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE);
            suggestions.clearHistory();
            Snackbar.make(recyclerView, R.string.search_history_cleared, Snackbar.LENGTH_LONG).show();
            return true;
        case R.id.double_protection_check:
            // The new check state is stored at once so the next onCreate knows whether to open the
            // fingerprint screen.
            item.setChecked(!item.isChecked());
            // Save the state in the preference
            prefsEditor2 = prefs2.edit();
            prefsEditor2.putBoolean("double_protection_check", item.isChecked());
            prefsEditor2.commit();
            if (item.isChecked()) {
                if (FingerprintHelper.checkFingerprintSetup(this)) {}
            }
            return true;
        case R.id.share_encrypted_file:
            // Shares the private "cards" file through a FileProvider URI; if getUriForFile throws,
            // shareUri keeps its earlier value, which is null until a share first succeeds.
            filesDir = getFilesDir();
            File file = new File(filesDir, "cards");

            try {
                shareUri = FileProvider.getUriForFile(this, "ru.midadex.sharingfiles.fileprovider", file);
            } catch (IllegalArgumentException ex) {
                Log.e("File Selector", "The file can't be shared");
            }

            if (shareUri != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                intent.setType("application/octet-stream");
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_encrypted_file_via)));
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /* Displays password dialog */
    protected void showPasswordDialog() {
        new KeyDialog().show(getSupportFragmentManager(), "dialog");
    }

    private void setStartHintVisible(boolean visible) {
        // Visibility is only set when it differs from the wanted state.
        ConstraintLayout startHint = (ConstraintLayout) findViewById(R.id.start_hint);

        if (!visible) {
            if (startHint.getVisibility() != View.GONE) {
                startHint.setVisibility(View.GONE);
            }
        } else {
            if (startHint.getVisibility() != View.VISIBLE) {
                startHint.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openFolderChooser() {
        Intent folderChooserIntent = new Intent(this, FolderChooserActivity.class);

        startActivity(folderChooserIntent);
    }

    private void openFileChooser() {
        Intent fileChooserIntent = new Intent(this, FileChooserActivity.class);

        startActivity(fileChooserIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (grantResults.length == 0) return; // a cancelled request has no results
        switch (requestCode) {
            case writePermissionRequest: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted write permission continues the export that triggered the request.
                    openFolderChooser();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Tell user that this permission is needed for the app to function.
                    showPermissionDeniedSnackbar();
                }
                return;
            }
            case readPermissionRequest: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFileChooser();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Tell user that this permission is needed for the app to function.
                    showPermissionDeniedSnackbar();
                }
                return;
            }
        }
    }

    private void showPermissionDeniedSnackbar() {
        final Snackbar snackbar = Snackbar.make(recyclerView, R.string.turn_on_permission_in_settings, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.okay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    /**
     * MainActivity.cardEdited picks the path: false appends a new card, true updates the card at
     * cardNumber and switches editing mode off.
     */
    public static void saveCard(String title, String content, ArrayList<String> photosList, int cardNumber) {
        if (!MainActivity.cardEdited) {
            addCard(title, content, photosList);
        } else {
            updateCard(title, content, photosList, cardNumber);
        }
    }

    private void setupLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(ScrollingActivity.this);
        // Reverse layout with stack-from-end puts the last list element at the top, so cards
        // appended at the end appear first.
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);
        recyclerView.setLayoutManager(llm);
    }

    /**
     * Removes the card at position and appends it, for example [X, A, B] with position 1 becomes
     * [X, B, A], then writes the list encrypted to the private file using listContext and returns
     * the moved card.
     */
    public static Card moveCardToFront(int position) {
        Card movingCard = cards.remove(position);
        cards.add(movingCard);

        try {
            byte[] data = CryptoUtils.encryptCardList(cards);
            FileUtils.writePrivateFile("cards", data, listContext);
        } catch (Throwable e) {
            Log.d("Exception", e.toString());
        }

        return movingCard;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds all items after a configuration change so card views are redrawn for the new
        // configuration.
        cardsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        Log.e("LOG", id + "");

        // The fixed new-label item opens LabelsActivity; any other id is a tagsList index whose
        // tag is sent as a search query to ScrollingActivitySearch.
        if (id == 9999999) {
            Intent intent = new Intent(this, LabelsActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SecureActivity.instance, ScrollingActivitySearch.class);
            intent.setAction(Intent.ACTION_SEARCH);
            intent.putExtra(SearchManager.QUERY, tagsList.get(id));
            SecureActivity.instance.startActivity(intent);
        }

        return true;
    }

}
