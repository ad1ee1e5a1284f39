/*
 * Adapts a list to a GridView. Each cell inflates the given layout once and keeps a ViewHolder in
 * the view's tag. The subclass's bindView is then called with that holder and the item at the
 * cell's position, so recycled cells are refilled rather than rebuilt.
 */
package com.prinozo.mmcassistant.legacyadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Adapter of a GridView: one cell of the layout per item, filled by the subclass in bindView.
 */
public abstract class GridAdapter<T> extends BaseAdapter {

    private final List<T> mData;
    private final int mLayoutId;

    public GridAdapter(List<T> data, int layoutId) {
        mData = data;
        mLayoutId = layoutId;
    }

    public abstract void bindView(ViewHolder viewHolder, T item);

    @Override
    public int getCount() {
        // A null list gives zero cells, so getItem is never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching applies the grid's layout params; the
            // holder in the tag lets reuse skip this step.
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindView((ViewHolder) convertView.getTag(), getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        private final View mItemView;

        ViewHolder(View itemView) {
            mItemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Looks the id up on every call; the cast is unchecked, so asking for the wrong type
            // fails where the result is assigned.
            return (V) mItemView.findViewById(id);
        }

        /** Loads the image at the URL into the ImageView of the id. */
        public void setImageResource(int id, String url) {
            ImageView imageView = getView(id);
            Glide.with(imageView).load(url).into(imageView);
        }
    }
}
