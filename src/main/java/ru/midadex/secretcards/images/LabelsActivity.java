/*
 * Lists label names and, when opened for a card, lets the user tick which labels that card
 * carries. The names live in the tags list of a special card, found in the global
 * ScrollingActivity.cards list through findCard(labelCard). Card tags are plain strings, so labels
 * are matched by name. Ticks are stored by list position in checkedStates and by name in
 * selectedTags. restoreCheckedStates rebuilds both after every change that shifts positions. Every
 * change is saved at once with ScrollingActivity.saveCards. Without the "cardPosition" extra the
 * screen only adds, renames, deletes and searches labels.
 */
package ru.midadex.secretcards.images;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.midadex.secretcards.Card;
import ru.midadex.secretcards.ScrollingActivity;
import ru.midadex.secretcards.ScrollingActivitySearch;
import ru.midadex.secretcards.SecureActivity;
import ru.midadex.secretcards.utilities.TimestampUtils;
import ru.midadex.secretcardsplus.free.R;

public class LabelsActivity extends SecureActivity {

    /* Constant for label manipulation routines. */
    public static final Card labelCard = new Card("", "","#labelCard#", "#labelCard#", null, new ArrayList<String>(0));
    ListView listView;
    /**
     * Tick state keyed by position in the label list; an unset position reads as false. Only
     * restoreCheckedStates creates it, so it stays null unless the activity was opened for a card.
     */
    private SparseBooleanArray checkedStates;
    /**
     * Names of the ticked labels, in the order they were ticked. Each tick writes this list onto
     * the current card as its tags.
     */
    ArrayList<String> selectedTags;
    private LabelsActivity.TagAdapter tagAdapter;
    /**
     * Position of the edited card, taken from the intent.
     */
    int cardPosition;
    CheckedTextView checkedTextView;
    EditText labelInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_activity_labels);

        // Configure toolbar.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        listView = (ListView) findViewById(R.id.listView);
        labelInput = (EditText) findViewById(R.id.editTextLabelName);
        setupAdapter();

        // setupAdapter must already have run, because restoreCheckedStates toggles through
        // tagAdapter. currentCard reads the position straight from the intent, so cardPosition can
        // be assigned afterwards.
        if (getIntent().hasExtra("cardPosition")) {
            setupCardLabelInput();
            restoreCheckedStates();
            cardPosition = getIntent().getIntExtra("cardPosition", 0);
        } else
            setupNewLabelInput();
    }

    private void setupNewLabelInput() {
        labelInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Empty input is ignored. Only Enter is consumed: other keys type and delete.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) && !labelInput.getText().toString().isEmpty()) {
                    // Save label name first, then close input field and update cards list.
                    ArrayList<String> tagsCopy = new ArrayList<>(findCard(labelCard).getTagsList());
                    // New names go to index 0, so the newest label is listed first. A name that
                    // already exists is added again.
                    tagsCopy.add(0, labelInput.getText().toString());
                    findCard(labelCard).setTagsList(tagsCopy);
                    labelInput.setText("");
                    ScrollingActivity.saveCards(ScrollingActivity.cards);
                    // No ticks exist in this mode, so a new adapter is enough to show the new
                    // name.
                    setupAdapter();
                }
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    private void setupCardLabelInput() {
        labelInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) && !labelInput.getText().toString().isEmpty()) {
                    // Save label name first, then close input field and update cards list.
                    // Update both "labelCard" card and the currently edited card.
                    ArrayList<String> labelCardTemp = new ArrayList<>(findCard(labelCard).getTagsList());
                    labelCardTemp.add(0, labelInput.getText().toString());
                    findCard(labelCard).setTagsList(labelCardTemp);

                    // The same name is also put first in the edited card's tags, so entering a
                    // label here both creates it and ticks it for this card.
                    ArrayList<String> currentCardTemp = new ArrayList<>(currentCard().getTagsList());
                    currentCardTemp.add(0, labelInput.getText().toString());
                    currentCard().setTagsList(currentCardTemp);

                    // Marks the edited card as modified at the current date and time.
                    currentCard().setDateModification(TimestampUtils.formatCurrentDateTime(instance));

                    labelInput.setText("");
                    ScrollingActivity.saveCards(ScrollingActivity.cards);
                    setupAdapter();
                    // Inserting at index 0 shifts every label down one place, so ticks stored by
                    // position must be rebuilt from names. For example, labels [a, b] with b
                    // ticked at 1 become [new, a, b], with b at 2 and new ticked at 0.
                    restoreCheckedStates();
                }
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    /**
     * Rebuilds ticks from scratch by matching label names against the current card's tags. It must
     * run after setupAdapter, since it toggles through tagAdapter. For a duplicated name, indexOf
     * only ticks the first position, once.
     */
    private void restoreCheckedStates() {
        checkedStates = new SparseBooleanArray();
        selectedTags = new ArrayList<>(0);

        // Check if card has labels. For each label, check if it exists. Restore checked states.
        for (String tag : findCard(labelCard).getTagsList()) {
            // Example: labels [work, home, kids] and card tags [home] give checkedStates {1: true}
            // and selectedTags [home].
            if (currentCard().getTagsList().contains(tag) && !selectedTags.contains(tag)) {
                int labelPosition = findCard(labelCard).getTagsList().indexOf(tag);
                // checkedStates is fresh, so toggleChecked turns false into true. toggleSelection
                // then sees true and adds the name.
                tagAdapter.toggleChecked(labelPosition);
                toggleSelection(labelPosition);
            }
        }
    }

    private void setupAdapter() {
        // Called after every change to the label names. A new adapter redraws every row from the
        // label card's list.
        tagAdapter = new LabelsActivity.TagAdapter(this, R.layout.images_list_item_label, findCard(labelCard).getTagsList());
        listView.setAdapter(tagAdapter);
    }

    /**
     * Helper function to get the current card object from the global cards list.
     * @return Card object.
     */
    Card currentCard() {
        // Reads the position from the intent on every call and falls back to card 0 when the extra
        // is absent. The position must be a valid index into ScrollingActivity.cards.
        return ScrollingActivity.cards.get(getIntent().getIntExtra("cardPosition", 0));
    }

    /**
     * Helper function to find the item in global cards list.
     * @return Card object.
     */
    public static Card findCard(Card card) {
        Card returnCard = null;
        // Returns the element of the global list that equals the given card, as decided by Card's
        // equals, or null when none does.
        if (ScrollingActivity.cards.contains(card)) {
            int holderPosition = ScrollingActivity.cards.indexOf(card);
            returnCard = ScrollingActivity.cards.get(holderPosition);
        }
        return returnCard;
    }

    /**
     * Delete label by position.
     * @param i Position in the list.
     */
    void deleteTag(int i) {
        boolean cardHasTag = false;
        // The name is read before any removal, because the label card's own list is among the
        // cards iterated below.
        String tagToRemove = findCard(labelCard).getTagsList().get(i);

        // The loop covers every card, including the label card itself, so the label leaves the
        // label list as well as every card. remove(Object) drops only the first matching entry on
        // each card.
        for (Card currentCard : ScrollingActivity.cards) {
            for (String tag : currentCard.getTagsList()) {
                if (tag.equals(tagToRemove))
                    cardHasTag = true;
            }
            if (cardHasTag)
                currentCard.getTagsList().remove(tagToRemove);

            // Reset so that the next card is judged only on its own tags.
            cardHasTag = false;
        }
    }

    /**
     * Manage the list of selected items.
     * @param position Position in the list.
     */
    void toggleSelection(int position) {
        // Must follow toggleChecked because it reads the new state. It adds the name when the
        // position is now ticked and removes one copy when it is not.
        if (checkedStates.get(position))
            selectedTags.add(findCard(labelCard).getTagsList().get(position));
        else
            selectedTags.remove(findCard(labelCard).getTagsList().get(position));

        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses where to return: to the card editor, to the card list with this card moved to the
     * front, or, with no card, to the card list.
     */
    public void onClickOfCloseButton(View view) {
        if (getIntent().hasExtra("cardPosition") && !getIntent().hasExtra("fromMainActivity")) {
            Intent intent = new Intent (LabelsActivity.this, MainActivity.class);
            // The position is sent as a String, so 3 becomes "3".
            intent.putExtra("cardPosition", cardPosition + "");
            startActivity(intent);
        } else if (getIntent().hasExtra("cardPosition") && getIntent().hasExtra("fromMainActivity")) {
            // Bring the card to top of the list.
            ScrollingActivity.moveCardToFront(cardPosition);
            startActivity(new Intent(LabelsActivity.this, ScrollingActivity.class));
        } else {
            startActivity(new Intent(LabelsActivity.this, ScrollingActivity.class));
        }
    }

    /**
     * Adapter over the label names. Ticking, the popup menu and every write go through the
     * enclosing activity's state.
     */
    private class TagAdapter extends ArrayAdapter<String> {

        public ImageButton menuButton;

        TagAdapter(Context context, int layoutResourceId, List<String> objects) {
            super(context, layoutResourceId, objects);
        }

        /* Toggles the check status of the item when it is clicked. */
        public void toggleChecked(int position) {
            if (checkedStates.get(position)) {
                checkedStates.put(position, false);
            } else {
                checkedStates.put(position, true);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Set TextView text.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.images_list_item_label, parent, false);

            // Each row reads its name from the label card by position, not from the adapter's own
            // item.
            checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checkedTextView);
            String labelName = findCard(labelCard).getTagsList().get(position);

            checkedTextView.setText(labelName);
            checkedTextView.setEnabled(false);
            menuButton = (ImageButton) convertView.findViewById(R.id.label_menu_button_showpopup);

            // Enable toggling only when the activity was started for a card.
            if (getIntent().hasExtra("cardPosition")) {
                checkedTextView.setEnabled(true);

                checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /* Toggle the checked state of the item. */
                        tagAdapter.toggleChecked(position);
                        // toggleSelection updates selectedTags, which then replaces the card's
                        // tags. That list holds only ticked label names, so a card tag that is not
                        // in the label list is dropped.
                        toggleSelection(position);

                        // Update card labels.
                        currentCard().setTagsList(selectedTags);
                        currentCard().setDateModification(TimestampUtils.formatCurrentDateTime(instance));
                        ScrollingActivity.saveCards(ScrollingActivity.cards);
                    }
                });

                // checkedStates exists only in this branch, since it is created only when the
                // activity was opened for a card.
                Boolean checked = checkedStates.get(position);
                if (checked != null) {
                    checkedTextView.setChecked(checked);
                }
            }

            // Configure button behavior.
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PopupMenu popup = new PopupMenu(LabelsActivity.this, v);
                    MenuInflater inflater = popup.getMenuInflater();

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(final MenuItem item) {
                            // Created before the switch so that the edit dialog can read it when
                            // OK is pressed.
                            final EditText text = new EditText(LabelsActivity.this);
                            switch (item.getItemId()) {
                                case R.id.edit:
                                    final AlertDialog.Builder builder =
                                            new AlertDialog.Builder(LabelsActivity.this);
                                    builder.setTitle(R.string.dialog_edit_title);

                                    builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The old name is looked up when OK is pressed, using
                                            // the row position captured when the row was drawn.
                                            String tagToEdit = findCard(labelCard).getTagsList().get(position);

                                            // Renames every occurrence on every card, including
                                            // the label card's own list. set does not change the
                                            // list's structure, so calling it inside the for-each
                                            // is allowed, and indexOf finds the next unreplaced
                                            // copy each time. An empty new name is accepted.
                                            for (Card card : ScrollingActivity.cards) {
                                                for (String tag : card.getTagsList()) {
                                                    if (tag.equals(tagToEdit)) {
                                                        int index = card.getTagsList().indexOf(tagToEdit);
                                                        card.getTagsList().set(index, text.getText().toString());
                                                    }
                                                }
                                            }
                                            // The next tick writes selectedTags onto the card.
                                            if (selectedTags != null)
                                                Collections.replaceAll(selectedTags, tagToEdit, text.getText().toString());

                                            // A rename leaves positions unchanged, so ticks need
                                            // no rebuild and a refresh is enough.
                                            TagAdapter.this.notifyDataSetChanged();
                                            ScrollingActivity.saveCards(ScrollingActivity.cards);
                                        }
                                    });

                                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });

                                    AlertDialog alertDialog = builder.create();
                                    text.setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT));
                                    // Pre-fills the dialog with the current name.
                                    text.setText(findCard(labelCard).getTagsList().get(position));
                                    alertDialog.setView(text);
                                    alertDialog.show();
                                    return true;
                                case R.id.delete:
                                    // When the activity was opened for a card, the deletion shifts
                                    // positions, so ticks are rebuilt from names after the new
                                    // adapter is set.
                                    if (getIntent().hasExtra("cardPosition")) {
                                        // Delete label from all cards and update "labelCard" labels.
                                        deleteTag(position);
                                        ScrollingActivity.saveCards(ScrollingActivity.cards);
                                        setupAdapter();
                                        restoreCheckedStates();
                                    } else {
                                        deleteTag(position);
                                        ScrollingActivity.saveCards(ScrollingActivity.cards);
                                        setupAdapter();
                                    }
                                    return true;
                                case R.id.search:
                                    Intent intent = new Intent(LabelsActivity.this, ScrollingActivitySearch.class);
                                    intent.setAction(Intent.ACTION_SEARCH);
                                    // Opens the search screen with the label name as the query.
                                    intent.putExtra(SearchManager.QUERY, findCard(labelCard).getTagsList().get(position));
                                    startActivity(intent);
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });

                    inflater.inflate(R.menu.images_menu_popup_label, popup.getMenu());
                    popup.show();
                }
            });

            return convertView;
        }
    }
}
