/*
 * Supplies the views for a fixed-size image grid: onCreateViewHolder inflates one item layout per
 * holder, and onBindViewHolder loads the image at the bound position with Glide. Each holder's
 * click listener forwards taps to the interface given to the constructor. The context passed in is
 * used both for inflation and as Glide's lifecycle owner.
 */
package com.galrora.watchface.city;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Grid of thirty images from WatchFaceUtility.MainImage; a tap is reported through the given
 * RecyclerViewInterface.
 */
public class RecyclerImageAdapterMaps extends RecyclerView.Adapter<RecyclerImageAdapterMaps.ViewHolder> {

    private final Context context;
    private final RecyclerViewInterface recyclerViewInterface;


    public RecyclerImageAdapterMaps(Context context, RecyclerViewInterface _recyclerViewInterface) {
        this.context = context;
        recyclerViewInterface = _recyclerViewInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.recyclerview_list_images, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.roundedImageView.layout(0,0,0,0);
        Glide.with(context).load(WatchFaceUtility.MainImage[position]).crossFade().into(holder.roundedImageView);
    }

    @Override
    public int getItemCount() {
        // The count is constant, so positions 0 through 29 are used as indices into
        // WatchFaceUtility.MainImage.
        return 30;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView roundedImageView = null;

        public ViewHolder(View view) {
            super(view);
            roundedImageView = view.findViewById(R.id.map_img);

            roundedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so a recycled holder reports its
                    // current position; the middle argument is always 0.
                    recyclerViewInterface.recyclerViewListClicked(v, 0, getLayoutPosition());
                }
            });
        }
    }
}
