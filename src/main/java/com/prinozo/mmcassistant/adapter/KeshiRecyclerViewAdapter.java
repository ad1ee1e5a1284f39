/*
 * Displays a constant seven rows of the view_holder_keshi_info layout, each holder finding an
 * image view and four text views by id. The constructor stores the activity, and updateData takes
 * no data; it only asks the RecyclerView to redraw every row.
 */
package com.prinozo.mmcassistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.R;

import java.util.List;

public class KeshiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity mActivity;
    private List<String> mNameList;

    public KeshiRecyclerViewAdapter(FragmentActivity activity){
        mActivity = activity;
    }

    public void updateData(){
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_keshi_info, parent, false);
        return new KeShiViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {

        // The row count is a constant seven, independent of any list held by this adapter.
        return 7;
    }

    class KeShiViewHolder extends RecyclerView.ViewHolder{
        private View mRootView;
        private ImageView mImageViewKeshi;
        private TextView mTextViewKeshiName;
        private TextView mTextViewKeshiDesc;
        private TextView mTextViewKeshiAddress;
        private TextView mTextViewKeshiDistance;

        /**
         * Keeps references to the image view and the four text views of the inflated row, each
         * found by id under the row's root view.
         */
        public KeShiViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mImageViewKeshi = itemView.findViewById(R.id.imageview_keshi);
            mTextViewKeshiName = mRootView.findViewById(R.id.textview_keshi_name);
            mTextViewKeshiDesc = mRootView.findViewById(R.id.textview_keshi_desc);
            mTextViewKeshiAddress = mRootView.findViewById(R.id.textview_keshi_address);
            mTextViewKeshiDistance = mRootView.findViewById(R.id.textview_keshi_distance);
        }
    }


}
