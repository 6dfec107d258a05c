/*
 * Base RecyclerView adapter that keeps its items in a CopyOnWriteArrayList, inflates one row
 * layout from getItemLayout, and hands each row's ViewFinder, item and position to the subclass's
 * convert. Item count and binding both read the same list, so changes made through clean, addAll
 * or the list returned by getData show on screen only after the caller notifies the adapter.
 */
package net.sytaren.baidumap.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewFinder> {
    protected Context mContext;
    /**
     * The second constructor stores the caller's list itself rather than a copy, so both sides
     * share it, and a null list is replaced by a new empty one.
     */
    protected CopyOnWriteArrayList<T> mDataSet = null;

    public RecyclerAdapter(Context context) {
        mContext = context;
        mDataSet = new CopyOnWriteArrayList<>();

    }

    public RecyclerAdapter(Context context, CopyOnWriteArrayList<T> set) {
        mContext = context;
        mDataSet = set == null ? new CopyOnWriteArrayList<T>() : set;

    }

    abstract protected int getItemLayout();

    @Override
    public ViewFinder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (ViewFinder) ViewFinder.create(LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewFinder finder, int position) {
        convert(finder, mDataSet.get(position), position);
    }

    protected abstract void convert(ViewFinder finder, T t, int position);

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemCount() {
        return this.mDataSet.size();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public T getData(int position) {
        return mDataSet.get(position);
    }

    public void clean() {
        mDataSet.clear();
    }

    public void addAll(List<T> listInfo) {
        mDataSet.addAll(listInfo);
    }
}
