package com.prinozo.mmcassistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.prinozo.mmcassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a form, then (while fewer than selectMax) an add cell that asks the
 * listener to pick more; a picture's × takes it out of the list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.Holder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    private final LayoutInflater inflater;
    private final onAddPicClickListener listener;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position == list.size()) {
            holder.fiv.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            holder.del.setVisibility(View.INVISIBLE);
            holder.fiv.setOnClickListener(v -> listener.onAddPicClick());
            return;
        }
        LocalMedia media = list.get(position);
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        Glide.with(holder.fiv).load(path).into(holder.fiv);
        holder.fiv.setOnClickListener(null);
        holder.del.setVisibility(View.VISIBLE);
        holder.del.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                notifyDataSetChanged();
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView fiv;
        final View del;

        Holder(@NonNull View view) {
            super(view);
            fiv = view.findViewById(R.id.fiv);
            del = view.findViewById(R.id.iv_del);
        }
    }
}
