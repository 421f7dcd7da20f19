/*
 * Shows an adapter's rows as plain vertical children, rebuilding every child from scratch whenever
 * the adapter reports a change or is invalidated. setAdapter moves the observer from the old
 * adapter to the new one and rebuilds at once. After each rebuild, and on setEmptyView, the empty
 * view is shown only when there is no adapter or it has zero rows.
 */
package com.dalretix.logisticsteam.widget.MPchatView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 放在滚动页面里的"列表": 竖排的 LinearLayout, adapter 的每一行是一个子 View (全部展开, 自身不滚动).
 * adapter 调 notifyDataSetChanged() 时重建各行; adapter 为空时显示 setEmptyView 给的 View.
 */
public class LinearLayoutForListView extends LinearLayout {
    private ListAdapter mAdapter;
    private View mEmptyView;
    /**
     * 正在建行时 adapter 又通知了变化 (如地址解析当场回来), 建完再重建一次.
     */
    private boolean mBinding = false;
    /**
     * Set by a notification that arrives while a rebuild is running, so the running loop goes
     * round once more.
     */
    private boolean mChangedWhileBinding = false;

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindLinearLayout();
        }

        @Override
        public void onInvalidated() {
            bindLinearLayout();
        }
    };

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detach from the old adapter, or its later notifications would still rebuild this
            // layout.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        bindLinearLayout();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void bindLinearLayout() {
        // Re-entrant call from inside getView: only record it, because the outer loop repeats the
        // rebuild.
        if (mBinding) {
            mChangedWhileBinding = true;
            return;
        }
        mBinding = true;
        do {
            mChangedWhileBinding = false;
            removeAllViews();
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // convertView is always null, so every row view is created anew and none are
                // recycled.
                addView(mAdapter.getView(i, null, this));
            }
        } while (mChangedWhileBinding);
        mBinding = false;
        // Runs only after the loop has finished, so the empty view reflects the final row count.
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView == null)
            return;
        boolean empty = mAdapter == null || mAdapter.getCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
