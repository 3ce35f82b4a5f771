/*
 * Shows one green text view per label: onCreateViewHolder builds each row in code, and
 * onBindViewHolder sets its text from the list by position.
 */
package ru.midadex.secretcards.images;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.midadex.secretcardsplus.free.R;

/**
 * A card's labels in a row, in the card list and in the editor.
 */
public class LabelsAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself, not a copy, so later changes to it show once the adapter is
     * notified.
     */
    private final ArrayList<String> labels;

    static class LabelViewHolder extends RecyclerView.ViewHolder {
        final TextView labelView;

        LabelViewHolder(TextView labelView) {
            super(labelView);
            this.labelView = labelView;
        }
    }

    public LabelsAdapter(ArrayList<String> labels) {
        this.labels = labels;
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView labelView = new TextView(parent.getContext());
        // Pads 24 pixels on the right only, spacing the labels along the row.
        labelView.setPadding(0, 0, 24, 0);
        labelView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorGreen));
        return new LabelViewHolder(labelView);
    }

    /**
     * The cast holds because onCreateViewHolder only ever makes LabelViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LabelViewHolder) holder).labelView.setText(labels.get(position));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
