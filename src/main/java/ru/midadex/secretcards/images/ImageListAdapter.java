/*
 * RecyclerView adapter that shows a card's stored image strings as thumbnails, each with a delete
 * button. onBindViewHolder decodes the string at the position with ImageResizer and loads the
 * bitmap through the app's Glide builder. Tapping an image opens Main2Activity for that position.
 * Deleting edits MainActivity's static photoPaths, then refreshes the list, updates the message
 * and saves the card.
 */
package ru.midadex.secretcards.images;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ru.midadex.secretcardsplus.free.R;

public class ImageListAdapter extends RecyclerView.Adapter {

    /**
     * MainActivity builds this adapter around its own static photoPaths, so removals made there
     * change what getItemCount reports.
     */
    ArrayList<String> photoPaths;
    private ImageResizer thumbnailHelper;
    private Context context;

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;

        ImageViewHolder(RelativeLayout r) {
            super(r);
            layout = r;
        }
    };

    ImageListAdapter(Context c, ArrayList<String> paths) {
        photoPaths = paths;
        context = c;
        thumbnailHelper = new ImageResizer();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.images_list_item, parent, false);

        return new ImageViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder menuItemHolder = (ImageViewHolder) holder;
        final RelativeLayout layout = menuItemHolder.layout;

        // The index is captured at bind time; after a delete, notifyDataSetChanged rebinds the
        // rows, so each listener gets the current index again.
        final int i = position;

        ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);
        imageView.setOnClickListener((View v) ->
        {
            Intent intent = new Intent(context, Main2Activity.class);
            // Sent as a String, so position 3 goes out as "3".
            intent.putExtra("imagePosition", i + "");
            context.startActivity(intent);
        });

        ImageButton b = (ImageButton) layout.findViewById(R.id.deleteImageButton);
        b.setOnClickListener((View v) -> {
            // Removal comes before the save, so the saved card no longer holds the removed image.
            MainActivity.photoPaths.remove(i);
            MainActivity.imageAdapter.notifyDataSetChanged();
            MainActivity.updateMessageVisibility();
            MainActivity.saveCard();
        });

        Bitmap myBitmap;
        myBitmap = thumbnailHelper.decodeBase64ToBitmap(photoPaths.get(i));
        // When decoding yields null, the recycled ImageView shows the placeholder, not an old image.
        if(myBitmap != null) {
            GlideRequestFactory.get(context).load(myBitmap)
                    .placeholder(R.drawable.ic_image_white)
                    .noTransition()
                    .into(imageView);
        } else {
            // clear stops any Glide request still bound to this view before the placeholder is set
            // directly.
            GlideRequestFactory.get(context).clear(imageView);
            imageView.setImageResource(R.drawable.ic_image_white);
        }
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }
}
