/*
 * Base adapter for TreeView. The tree view asks getHeaderState about the row at the top to decide
 * whether the pinned group header is hidden, pushed up or fully shown. Header clicks are recorded
 * through onHeaderClick in mGroupStatusArray and read back with getHeaderClickStatus. Subclasses
 * supply the group and child data and updateHeader.
 */
package com.evtanor.yitangyh.widget;

import android.util.SparseIntArray;
import android.widget.BaseExpandableListAdapter;

/**
 * TreeView 的适配器基类：决定悬停组头何时显示，并记录点击组头后各组的展开状态。
 * 子类实现 updateHeader，把组的内容填进悬停组头。
 */
public abstract class BaseTreeViewAdapter extends BaseExpandableListAdapter implements ITreeViewHeaderUpdater {

    protected TreeView mTreeView;

    /** 点击组头后记下的组状态：1 展开，0 收起 */
    protected SparseIntArray mGroupStatusArray;

    public BaseTreeViewAdapter(TreeView treeView) {
        mTreeView = treeView;
        mGroupStatusArray = new SparseIntArray();
    }

    /**
     * 顶部是未展开的组时不显示；顶部是组的最后一个子项（或没有子项的展开组）时，
     * 组头会被下一组顶上去，部分显示；其余情况完整显示。
     * childPosition 为 -1 表示顶部是组本身。
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // A collapsed group row at the top hides the header; this case is checked first.
        if (childPosition == -1 && !mTreeView.isGroupExpanded(groupPosition)) {
            return STATE_GONE;
        } else if (childPosition == getChildrenCount(groupPosition) - 1) {
            return STATE_VISIBLE_PART;
        } else {
            return STATE_VISIBLE_ALL;
        }
    }

    /**
     * 组头被点击后记下该组的新状态（1 展开，0 收起）
     */
    @Override
    public void onHeaderClick(int groupPosition, int status) {
        mGroupStatusArray.put(groupPosition, status);
    }

    @Override
    public int getHeaderClickStatus(int groupPosition) {
        // Groups never clicked read 0, whatever their actual expansion state.
        return mGroupStatusArray.get(groupPosition, 0);
    }
}
