/*
 * Keeps the list of picked media and shows it as grid cells, with one extra add cell while the
 * list is below selectMax. Both cell types share one layout. The add cell shows a plus icon and
 * hides the delete button. A picture cell loads the media's available path and shows a delete
 * button that removes it from the list.
 */
package com.prinozo.mmcassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.entity.LocalMedia;
import com.prinozo.mmcassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the pictures picked for an upload: each with a button that removes it, and after
 * them, while fewer than selectMax are picked, a cell that asks the listener to pick more.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    private final Context context;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * The list passed to setList is kept itself, not copied, so removals made here also change the
     * caller's list.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9 pictures.
     */
    private int selectMax = 9;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * Does not refresh the grid; the new limit appears at the next rebind.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Neither setter calls notifyDataSetChanged, so the caller must refresh the grid after setting
     * a new list.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // For example, 3 picks with selectMax 9 give 4 cells, the last being the add cell; 9 picks
        // give 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is always the one just after the last picture; when the list is full, no
        // position reaches list.size().
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.iv_image.setImageResource(android.R.drawable.ic_input_add);
            // INVISIBLE rather than GONE keeps the add cell the same size as the picture cells.
            holder.iv_del.setVisibility(View.INVISIBLE);
            holder.iv_image.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                mOnAddPicClickListener.onAddPicClick();
            });
            return;
        }
        LocalMedia media = list.get(position);
        Glide.with(context).load(media.getAvailablePath()).into(holder.iv_image);
        // Clears a listener left by an earlier add cell, since holders are reused between the two
        // cell types.
        holder.iv_image.setOnClickListener(null);
        holder.iv_del.setVisibility(View.VISIBLE);
        holder.iv_del.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The position is read at tap time rather than captured at bind time, because earlier
            // removals shift the positions of the cells after them.
            int index = holder.getAdapterPosition();
            // Skips taps on a cell being removed, and taps whose position would now land on the
            // add cell.
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                notifyDataSetChanged();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        ImageView iv_del;

        ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_del = itemView.findViewById(R.id.iv_del);
        }
    }
}
