/*
 * Lets ItemTouchHelper drag cards vertically with swiping off, and turns each step of a drag into
 * a CardAdapter.moveCard call with the two adapter positions.
 */
package ru.midadex.secretcards.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import ru.midadex.secretcards.CardAdapter;

/**
 * Moves cards up and down the list. A drag starts only from a card's handle (DragStartListener),
 * since a long press selects cards, and each step of it goes to CardAdapter.moveCard.
 */
public class CardTouchCallback extends ItemTouchHelper.Callback {

    private final CardAdapter adapter;

    public CardTouchCallback(CardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the item moved, so the next step measures from the
        // target's place; moveCard must have moved the card by then.
        adapter.moveCard(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is off: getMovementFlags gives no swipe directions.
    }
}
