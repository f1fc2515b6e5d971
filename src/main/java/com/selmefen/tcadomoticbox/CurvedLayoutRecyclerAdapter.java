/*
 * Turns a list of RecyclerViewItemModel into rows of the curved list. onCreateViewHolder inflates
 * one curved_list_item row, and its ViewHolder looks up the label and icon views only once per
 * row. onBindViewHolder then fills the row at a position from the model at that index, so rows
 * that are recycled are refilled, not inflated again.
 */
package com.selmefen.tcadomoticbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of the curved list: one row a model, showing its label and icon.
 */
public class CurvedLayoutRecyclerAdapter extends RecyclerView.Adapter<CurvedLayoutRecyclerAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<RecyclerViewItemModel> mModels;

    public CurvedLayoutRecyclerAdapter(Context context, ArrayList<RecyclerViewItemModel> models) {
        mContext = context;
        // The list is kept by reference, not copied, and getItemCount and binding read it live, so
        // whoever changes it must notify the adapter.
        mModels = models;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item_label);
            icon = itemView.findViewById(R.id.item_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are built for it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.curved_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecyclerViewItemModel model = mModels.get(position);
        holder.label.setText(model.getStringRes());
        holder.icon.setImageResource(model.getImageRes());
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }
}
