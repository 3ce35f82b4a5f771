/*
 * The implementer receives the touched card's holder and begins its drag.
 */
package ru.midadex.secretcards.touch;

import android.support.v7.widget.RecyclerView;

/**
 * Starts dragging a card when its reorder handle is touched.
 */
public interface DragStartListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
