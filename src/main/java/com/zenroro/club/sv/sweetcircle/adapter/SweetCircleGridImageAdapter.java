package com.zenroro.club.sv.sweetcircle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mi.xiong.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The media chosen for a new moment, with an add tile after them while fewer than the maximum
 * are chosen. A tap on the add tile asks for more; a tap on a chosen item previews it.
 */
public class SweetCircleGridImageAdapter extends RecyclerView.Adapter<SweetCircleGridImageAdapter.ImageHolder> {

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View v);
    }

    private final Context context;
    private final OnAddClickListener onAddClickListener;
    private OnImageClickListener onImageClickListener;
    private List<LocalMedia> data = new ArrayList<>();
    /**
     * Default is 9. Once this many are chosen, the add tile goes away.
     */
    private int maxSelectNum = 9;

    public SweetCircleGridImageAdapter(Context context, OnAddClickListener onAddClickListener) {
        this.context = context;
        this.onAddClickListener = onAddClickListener;
    }

    /**
     * The list is held as given, with no notify, so the caller must refresh. A null list fails in
     * getItemCount.
     */
    public void setData(List<LocalMedia> data) {
        this.data = data;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        onImageClickListener = listener;
    }

    /**
     * The add tile sits just after the last chosen item. When the maximum is reached, getItemCount
     * leaves it out, so this never matches.
     */
    private boolean isAddTile(int position) {
        return position == data.size();
    }

    @Override
    public int getItemCount() {
        // For example, 3 chosen of 9 gives 4 items, and 9 chosen gives 9.
        return data.size() < maxSelectNum ? data.size() + 1 : data.size();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.sweet_circle_grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageHolder holder, int position) {
        // Holders are shared between the add tile and media rows. Each branch sets image, label
        // and click listener again.
        if (isAddTile(position)) {
            holder.image.setImageResource(R.drawable.default_img_bg);
            holder.label.setText("+");
            holder.label.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onAddClickListener must not be null; it is called without a check.
                    onAddClickListener.onAddClick();
                }
            });
            return;
        }
        LocalMedia media = data.get(position);
        Glide.with(context).load(new File(media.getPath()))
                .apply(new RequestOptions().centerCrop().error(R.drawable.default_img_bg)).into(holder.image);
        // A result of 2 from pictureToVideo marks a video. The label reads "视频" on every media row
        // but shows only for videos.
        boolean video = PictureMimeType.pictureToVideo(media.getPictureType()) == 2;
        holder.label.setText("视频");
        holder.label.setVisibility(video ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    // The position is read at tap time, so moves after binding are followed. It
                    // can be NO_POSITION during a layout change.
                    onImageClickListener.onImageClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.sweet_circle_grid_image_img);
            label = (TextView) itemView.findViewById(R.id.sweet_circle_grid_image_label);
        }
    }
}
