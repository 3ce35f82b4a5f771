/*
 * Feeds card rows to a RecyclerView, drawing each card's title, shortened content, image marker
 * and label strip, and turning taps, long presses, drags and popup menu picks into calls on the
 * hosting ScrollingActivity. The card list is not owned here: the constructor shares either the
 * activity's cards or the static search result list, so changes the activity makes show through. A
 * long press starts an action mode whose callback shares selectionActive, selectedPositions and
 * selectedCards with the holders, and ending that mode clears them and redraws every row. In
 * search results filterPositions maps each row back to its index in the full list, and drag
 * reordering is switched off.
 */
package ru.midadex.secretcards;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import ru.midadex.secretcards.images.LabelsActivity;
import ru.midadex.secretcards.images.LabelsAdapter;
import ru.midadex.secretcards.images.MainActivity;
import ru.midadex.secretcards.touch.DragStartListener;
import ru.midadex.secretcards.utilities.CardSharer;
import ru.midadex.secretcardsplus.free.R;

public class CardAdapter extends RecyclerView.Adapter {

	ScrollingActivity scrollingActivity;
	Context context;
	private final DragStartListener dragListener;
	/**
	 * Null for the full list; in search results entry i is the full-list index of row i, e.g. [3,
	 * 7] makes a tap on the second row open card 7.
	 */
	ArrayList<Integer> filterPositions;
	ActionMode actionMode;
	private String listName;
	private ArrayList<Card> cards;
	/**
	 * True only while the action mode is open; taps then toggle selection instead of opening a
	 * card.
	 */
	private boolean selectionActive = false;
	private ArrayList<Integer> selectedPositions = new ArrayList<>();
	/**
	 * Cards of the selected rows, kept in step with selectedPositions; delete works on these
	 * objects while share works on the positions.
	 */
	private ArrayList<Card> selectedCards = new ArrayList<>();
	private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Setting selection active here is what lets the toggleSelection call that follows
			// startSupportActionMode take effect.
			selectionActive = true;
			actionMode = mode;
			mode.getMenuInflater().inflate(R.menu.context_bar_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Menu items do nothing while no row is selected, yet the click is still reported as
			// handled.
			if (selectedPositions.size() > 0) {
				switch (item.getItemId()) {
					case R.id.action_delete:
						scrollingActivity.removeCards(selectedCards);
						mode.finish();
						break;
					case R.id.action_share:
						CardSharer sharer = new CardSharer(context);
						sharer.shareCards(cards, selectedPositions);
						mode.finish();
						break;
					default:
						break;
				}
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Runs however the mode ends, including after delete or share; clearing both lists and
			// redrawing all rows removes the grey highlight.
			selectionActive = false;
			selectedPositions.clear();
			selectedCards.clear();
			notifyDataSetChanged();
		}
	};


	/**
	 * Picks the shared list by name: "cardsList" takes the activity's cards and "cardsFoundList"
	 * the static search results, while any other name leaves cards null. The context must be a
	 * ScrollingActivity that also implements DragStartListener, since both casts are unchecked.
	 */
	CardAdapter(String list, Context context, ArrayList<Integer> filterPositions) {
		this.context = context;
		scrollingActivity = (ScrollingActivity) this.context;
		dragListener = (DragStartListener) context;
		listName = list;
		this.filterPositions = filterPositions;
		if (listName.equals("cardsList")) {
			cards = scrollingActivity.cards;
		} else if (listName.equals("cardsFoundList")) {
			cards = ScrollingActivitySearch.foundCards;
		}
	}

	@Override
	public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		CardView cardView = (CardView) LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.cardview, viewGroup, false);
		return new CardViewHolder(cardView, cardView.getContext());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		CardViewHolder holder = (CardViewHolder) viewHolder;
		// Holders are never reused, because binding only hides views and never shows them again,
		// so a reused holder could keep a hidden title, content or collapsed row from an earlier
		// card.
		holder.setIsRecyclable(false);
		String title = cards.get(position).getTitle();
		String content = cards.get(position).getContent();
		// Cards whose creation date holds the label marker are collapsed to zero size and hidden
		// rather than left out of the list.
		if (cards.get(position).getDateCreation().equals("#labelCard#")) {
			holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			holder.itemView.setVisibility(View.GONE);
		}
		if (title.length() == 0) holder.titleView.setVisibility(View.GONE);
		holder.titleView.setText(title);
		if (content.length() == 0) holder.contentView.setVisibility(View.GONE);

		/**
		 * Cutting display of content for cards of RecyclerView
		 */
		int magicLength = 150;
		// Content limit is 150 characters in portrait or on a tablet and 300 in landscape on a
		// phone; tablet text is never cut, so a 200-character text on a portrait phone shows its
		// first 150 characters plus "...".
		int orientation = SecureActivity.instance.getResources().getConfiguration().orientation;
		boolean isTablet = SecureActivity.instance.getResources().getBoolean(R.bool.isTablet);
		if (!(orientation == Configuration.ORIENTATION_LANDSCAPE)
			|| isTablet) {
			magicLength = 150;
		} else {
			magicLength = 300;
		}
		if (content.length() > magicLength) {
			if (!isTablet) {
				String endCut = "...";
				content = content.substring(0, magicLength) + endCut;
			}
		}
		holder.contentView.setText(content);

		// The image marker is only switched on here, never off; a null or empty photo list leaves
		// it as the layout sets it.
		if (cards.get(position).getPhotosList() != null) {
			if (cards.get(position).getPhotosList().size() > 0) {
				holder.imageIcon.setVisibility(View.VISIBLE);
			}
		}

		/** Set this holder view to listen to clicks */
		holder.bindItem(position);

		if (filterPositions != null) { // reordering is disabled for search results
			holder.reorderButton.setEnabled(false); // this is weak
			holder.reorderButton.setColorFilter(context.getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_IN);
		} else {
			// Dragging starts the moment the handle is pressed down, with no long-press delay;
			// other touch events are not consumed.
			holder.reorderButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						dragListener.startDrag(holder);
						return true;
					} else {
						return false;
					}
				}
			});
		}

		Card card = cards.get(position);
		// Each row builds its own horizontal label strip and adapter from the card's tags; cards
		// with no tag list get no adapter.
		if (card.getTagsList() != null) {

			RecyclerView labelsView = holder.itemView.findViewById(R.id.buttonslayout);
			RecyclerView.LayoutManager labelsLayourManager = new LinearLayoutManager(SecureActivity.instance, LinearLayoutManager.HORIZONTAL, false);
			labelsView.setLayoutManager(labelsLayourManager);
			labelsView.setHasFixedSize(false);
			LabelsAdapter labelsAdapter = new LabelsAdapter(card.getTagsList());
			labelsView.setAdapter(labelsAdapter);
		}
	}

	/**
	 * Sends the position to MainActivity as a string extra under "cardPosition" after setting the
	 * static cardEdited flag, so callers must first map search rows through filterPositions.
	 */
	protected void openCard(int position) {
		MainActivity.cardEdited = true;
		Intent mainactivity = new Intent(context, MainActivity.class);
		mainactivity.putExtra("cardPosition", position + "");
		context.startActivity(mainactivity);
	}

	/**
	 * Called while a row is dragged: the move is announced, the two entries of the shared list are
	 * swapped, and the whole list is saved on every step.
	 */
	public void moveCard(final int fromPosition, final int toPosition) {
		notifyItemMoved(fromPosition, toPosition);
		Collections.swap(cards, fromPosition, toPosition);
		scrollingActivity.saveCards(cards);
	}

	@Override
	public int getItemCount() {
		return cards.size();
	}

	/**
	 * Reads the card at this adapter position in the adapter's own list, which in search is the
	 * found list, so no mapping is needed.
	 */
	protected String describeCard(int position) {
		Card card = this.cards.get(position);
		String info = context.getResources().getString(R.string.info_created) + " ";
		info += card.getDateCreation() + "\n";
		info += context.getResources().getString(R.string.info_modified) + " ";
		info += card.getDateModification();
		return info;
	}



	public class CardViewHolder extends RecyclerView.ViewHolder {

		Context context;
		TextView titleView, contentView;
		ImageView imageIcon;
		public final ImageButton menuButton, reorderButton;

		CardViewHolder(CardView v, Context currentView) {
			super(v);
			titleView = itemView.findViewById(R.id.title);
			contentView = itemView.findViewById(R.id.content);
			imageIcon = itemView.findViewById(R.id.imageViewIfCardHasImages);
			context = currentView;
			menuButton = itemView.findViewById(R.id.menu_button_showpopup);
			reorderButton = itemView.findViewById(R.id.menu_button_reorder);
		}

		/**
		 * Called on every bind; paints the row grey when its position is selected and sets fresh
		 * listeners, which read getAdapterPosition at click time rather than the bound position.
		 */
		void bindItem(Integer position) {
			if (selectedPositions.contains(position))
				itemView.setBackgroundColor(Color.LTGRAY);
			else itemView.setBackgroundColor(Color.WHITE);

			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The action mode is started before toggling, since toggleSelection does
					// nothing until onCreateActionMode has set selectionActive.
					int pressed = getAdapterPosition();
					((AppCompatActivity) v.getContext())
							.startSupportActionMode(actionModeCallback);
					toggleSelection(pressed);
					return true;
				}
			});

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View itemView) {
					if (selectionActive) {
						toggleSelection(getAdapterPosition());
					} else {
						/**
						 * Opening a card is only done from ScrollingActivity and its subclasses
						 */
						if (context instanceof ScrollingActivity) {
							// Search rows are mapped to their full-list index before opening.
							if (filterPositions != null) {
								openCard(filterPositions.get(getAdapterPosition()));
							} else {
								openCard(getAdapterPosition());
							}
						}
					}
				}
			});

			menuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupMenu popup = new PopupMenu(context, v);
					MenuInflater inflater = popup.getMenuInflater();
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
								case R.id.edit:
									if (filterPositions != null) {
										openCard(filterPositions.get(getAdapterPosition()));
									} else {
										openCard(getAdapterPosition());
									}
									return true;
								case R.id.info:
									AlertDialog.Builder builder;
									builder = new AlertDialog.Builder(context);
									builder.setMessage(describeCard(getAdapterPosition()));
									builder.setPositiveButton(R.string.okay, null);
									builder.create().show();
									return true;
								case R.id.labels:
									/**
									 * Call for LabelsActivity
									*/
									Intent labelsActivity = new Intent(SecureActivity.instance, LabelsActivity.class);
									// Labels gets the full-list index as an int extra, unlike
									// openCard's string extra under the same key.
									if (filterPositions != null) {
										labelsActivity.putExtra("cardPosition", filterPositions.get(getAdapterPosition()));
									} else {
										labelsActivity.putExtra("cardPosition", getAdapterPosition());
									}
									labelsActivity.putExtra("fromMainActivity", "toReturnOnMainActivityFromLabelsActivity");
									SecureActivity.instance.startActivity(labelsActivity);
									return true;
								case R.id.delete:
									/**
									 * call deleting method through activity's method:
									 * since CardsAdapter may be in either of activities
									 */
									scrollingActivity.deleteCardAt(getAdapterPosition());
									return true;
								case R.id.share:
									CardSharer sharer = new CardSharer(context);
									// Share indexes the adapter's own list, so the adapter
									// position is right in either activity.
									sharer.shareCard(getAdapterPosition(), cards);
									return true;
								default:
									break;
							}
							return false;
						}
					});
					inflater.inflate(R.menu.menu_popup, popup.getMenu());
					popup.show();
				}
			});
		}

		/**
		 * Adds or removes one row in both selection lists and sets the action bar title to the
		 * count, e.g. selecting rows 0 and 4 shows "2"; outside selection mode it does nothing.
		 */
		void toggleSelection(Integer position) {
			if (selectionActive) {
				if (selectedPositions.contains(position)) {
					// position is an Integer, so this calls remove(Object) and drops that value,
					// not the entry at that index.
					selectedPositions.remove(position);
					selectedCards.remove(cards.get(position));
					itemView.setBackgroundColor(Color.WHITE);
				} else {
					selectedPositions.add(position);
					selectedCards.add(cards.get(position));
					itemView.setBackgroundColor(Color.LTGRAY);
				}
				actionMode.setTitle(
						String.valueOf(selectedPositions.size())
				);
			}
		}

	}

}
