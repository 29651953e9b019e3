/*
 * Base list adapter that answers count, item and id from the given list, so subclasses write only
 * getView.
 */
package com.selnevik.firemall.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 一行一条数据的列表适配器：行数、行数据和行 id 来自 list，子类只写 getView
 */
public abstract class DataListAdapter<T> extends BaseAdapter {
    /**
     * The caller's list is stored by reference, so callers change it in place and then call
     * notifyDataSetChanged to refresh.
     */
    protected final List<T> list;

    public DataListAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }
}
