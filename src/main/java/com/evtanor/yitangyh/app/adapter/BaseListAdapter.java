/*
 * Template adapter: getView inflates the subclass's row layout only when no recycled view is
 * passed in. It then calls onInitView on every call, so subclasses must reset each view they set.
 * get caches child lookups per row in a SparseArray kept as the row's tag.
 */
package com.evtanor.yitangyh.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出行布局 getContentView()，在 onInitView 里按 position 绑定数据。
 * 只传 Context 构造时没有数据，列表为空。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> mList;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which is the state the one-argument constructor leaves.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here, unlike getCount, so call it only once a list is set.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the row XML's layout params without
            // adding the view to the parent.
            convertView = LayoutInflater.from(context).inflate(getContentView(), parent, false);
        }
        onInitView(convertView, position);
        return convertView;
    }

    /**
     * 行布局的资源 id
     */
    public abstract int getContentView();

    /**
     * 绑定第 position 行的数据
     */
    public abstract void onInitView(View convertView, int position);

    /**
     * 按 id 取行里的控件，取过的控件缓存在行的 tag 里
     */
    @SuppressWarnings("unchecked")
    protected <E extends View> E get(View view, int id) {
        // Assumes the row's tag is unset or already this cache; a tag of another type would fail
        // the cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A missing id caches null, so the lookup runs again on the next call.
            viewHolder.put(id, childView);
        }
        return (E) childView;
    }
}
