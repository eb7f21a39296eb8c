package com.gartevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one list of T. Subclasses create and bind the rows; this class holds
 * the list and its changes.
 */
public abstract class BaseListAdapter<VH extends BaseListAdapter.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private Context context;
    private List<T> data;

    public BaseListAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public T getData(int position) {
        return data.get(position);
    }

    public View inflateView(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Replaces the whole list, as for the first page.
     */
    public void updateDataList(ArrayList<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Older pages go in front of the rows already shown.
     */
    public void addDataBackList(ArrayList<T> items) {
        data.addAll(0, items);
        notifyItemRangeInserted(0, items.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(Context context, View itemView) {
            super(itemView);
        }
    }
}
