/*
 * Base class for the app's list and grid adapters. It owns one ArrayList of items, answers count,
 * item and id from it, and forwards getView to the subclass's MyGetView. Subclasses therefore only
 * draw a row from list.get(position).
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类只写 MyGetView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    /**
     * The list is created once and never reassigned. addData changes it in place, so subclasses
     * read it without null checks.
     */
    protected List<T> list = new ArrayList<T>();

    public MyBaseAdapter(Context context) {
    }

    /**
     * isClear 为 true 时先清空再添加
     */
    public void addData(List<T> data, boolean isClear) {
        // With isClear true and null data the list ends empty, so a refresh that returns nothing
        // clears the view. With isClear false, new items are appended after the existing ones, as
        // for a next page.
        if (isClear) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        // This runs even when nothing was added, so every call redraws the attached view.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return MyGetView(position, convertView, parent);
    }

    public abstract View MyGetView(int position, View convertView, ViewGroup parent);
}
