package com.prinozo.mmcassistant.activity.knowledge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

import java.util.HashMap;
import java.util.List;

/**
 * The alphabetical lab-test list: each name under its letter, the letter shown on the first name
 * that has it. A tap opens the detail of the id that map holds for the name.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {

    private final Context mContext;
    private List<SortModel> mData;
    /**
     * Name to id for the detail screen; a name missing here sends a null id.
     */
    private final HashMap<String, String> mIds;

    public SortAdapter(Context context, List<SortModel> data, HashMap<String, String> ids) {
        mContext = context;
        mData = data;
        mIds = ids;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SortModel model = mData.get(position);
        // The letter heads a group: shown on the first name of that letter only.
        if (position == getPositionForSection(model.getLetters().charAt(0))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(model.getName());
        // A new listener on each bind captures this row's model, so a recycled holder opens the
        // right entry.
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Intent intent = new Intent(mContext, BiochemistryDetailActivity.class);
            intent.putExtra("id", mIds.get(model.getName()));
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so updateList(null) shows no rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * The position of the first name filed under the letter, or -1 when none is.
     */
    public int getPositionForSection(int section) {
        // Compares the upper-cased first char, so "a" and "A" fall under the same section.
        for (int i = 0; i < getItemCount(); i++) {
            if (mData.get(i).getLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the list without copying it; the caller's list becomes the adapter's data.
     */
    public void updateList(List<SortModel> list) {
        mData = list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvLetter = itemView.findViewById(R.id.tv_letter);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
