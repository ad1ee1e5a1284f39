/*
 * Subclasses supply only bindView, which receives a cached holder and the item for that cell.
 * getView recycles cell views, storing each one's ViewHolder in the view tag. The holder looks up
 * child views by id once and then serves them from a SparseArray.
 */
package com.prinozo.mmcassistant.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A GridView's adapter: each cell is the layout given, bound by bindView from its item.
 */
public abstract class GridAdapter<T> extends BaseAdapter {

    private final List<T> data;
    private final int layoutRes;

    public GridAdapter(List<T> data, int layoutRes) {
        this.data = data;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a position.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // No null check is needed here, because getCount returns 0 when data is null.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when the grid has none to reuse; a reused view already
        // carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled cells alike, so bindView must set every view it uses, or a
        // recycled cell shows its previous item's values.
        bindView(holder, getItem(position));
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, T obj);

    /** The views of a cell, looked up once by id. */
    public static class ViewHolder {
        private final View item;
        /**
         * The cache is keyed by view id; an id absent from the cell stores null, so it is searched
         * again on every call.
         */
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View item) {
            this.item = item;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = item.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        /** Loads the picture at the URL into the ImageView of that id. */
        public ViewHolder setImageResource(int id, String url) {
            ImageView view = getView(id);
            Glide.with(view).load(url).into(view);
            // Returning the holder lets several calls chain in one bindView.
            return this;
        }
    }
}
