/*
 * onMeasure rebuilds every row from the adapter when the data or width changes and works out how
 * far the content can scroll; onLayout applies any pending selection, clamps mOffsetX and places
 * rows side by side. Drags, flings and taps then only change mOffsetX and re-place the existing
 * rows, so scrolling never re-measures, and a selection takes effect only after the next measure
 * and layout.
 */
package com.dalretix.logisticsteam.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向的列表 (轨迹页的日期条): adapter 的各行左右并排, 可左右滑动;
 * setSelection(position) 把该行移到最左边; 点一行调 OnItemClickListener.
 * 行数不多 (几十天), 所以一次建好所有行, 滑动时只移动它们.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * 内容向左滚过的距离
     */
    private int mOffsetX = 0;
    /**
     * Largest allowed mOffsetX, set in onMeasure: total row width minus inner width, or 0 when the
     * rows fit; 10 rows of 100px in a 400px view without padding give 600.
     */
    private int mMaxOffsetX = 0;
    /**
     * 等排好版后再移到的行, -1 表示没有
     */
    private int mPendingSelection = -1;
    /**
     * Raised by setAdapter and the data observer, cleared in onMeasure once rows are rebuilt.
     */
    private boolean mDataChanged = false;
    /**
     * 建行时本 View 的宽度; 宽度变了 (adapter 可能按它定行宽) 就重建
     */
    private int mBuiltWidth = -1;
    private Scroller mScroller;
    private GestureDetector mGesture;

    /**
     * Change and invalidation are handled alike: existing rows are discarded and rebuilt on the
     * next measure.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts scrolled fully left, with any running fling stopped.
        mOffsetX = 0;
        mScroller.forceFinished(true);
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 把该行移到最左边 (不能再往左时尽量靠左)
     */
    @Override
    public void setSelection(int position) {
        // Stored rather than applied, because row widths are unknown until measured; onLayout
        // consumes it, and a second call before then replaces the first.
        mPendingSelection = position;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 先定下宽度, adapter 建行时可以按它算每行的宽
        setMeasuredDimension(width, height);
        if (mDataChanged || width != mBuiltWidth) {
            mDataChanged = false;
            mBuiltWidth = width;
            // The InLayout remove and add variants avoid requesting yet another layout pass from
            // inside measure.
            removeAllViewsInLayout();
            if (mAdapter != null) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    // No convertView is passed, so each row is freshly created; a null adapter or
                    // zero count leaves no rows.
                    View child = mAdapter.getView(i, null, this);
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    addViewInLayout(child, -1, params, true);
                }
            }
        }
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeightSpec;
            // A fixed row height is exact; MATCH_PARENT under an exact parent gets the inner
            // height, e.g. 100 with 10 top and 10 bottom padding gives 80; an unspecified parent
            // lets rows choose; otherwise rows get at most the inner height.
            if (child.getLayoutParams().height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.EXACTLY && child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            }
            child.measure(getChildWidthSpec(child), childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // 高度不定时取各行中最高的, 占满高度的行再按它量一次
            height = maxChildHeight + getPaddingTop() + getPaddingBottom();
            // Example: tallest row 60 plus padding 10 and 10 is 80; an AT_MOST limit of 70 cuts it
            // to 70, and MATCH_PARENT rows are then re-measured at exactly 50.
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    child.measure(getChildWidthSpec(child), MeasureSpec.makeMeasureSpec(
                            Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
                }
            }
        }
        setMeasuredDimension(width, height);
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        mMaxOffsetX = Math.max(0, totalWidth - (width - getPaddingLeft() - getPaddingRight()));
    }

    /**
     * Only a positive width is exact; MATCH_PARENT, WRAP_CONTENT and 0 all measure the row
     * unconstrained, so it takes its natural width.
     */
    private int getChildWidthSpec(View child) {
        int width = child.getLayoutParams().width;
        return width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mPendingSelection >= 0) {
            // Clamping to the child count makes a too-large position mean the end; with 10 rows of
            // 100px and a max offset of 600, position 3 gives 300 and position 8 gives 600.
            mOffsetX = getChildLeft(Math.min(mPendingSelection, getChildCount()));
            mPendingSelection = -1;
            mScroller.forceFinished(true);
        }
        // Re-clamps after a rebuild: offset 600 with data shrunk to a max of 100 becomes 100;
        // mOffsetX is never negative here, so no lower bound is needed.
        mOffsetX = Math.min(mOffsetX, mMaxOffsetX);
        positionChildren();
    }

    /**
     * 第 position 行的左边 (相对于第一行), 不超过能滚到的最远处
     */
    private int getChildLeft(int position) {
        int x = 0;
        for (int i = 0; i < position; i++) {
            x += getChildAt(i).getMeasuredWidth();
        }
        return Math.min(x, mMaxOffsetX);
    }

    private void positionChildren() {
        // Rows are placed edge to edge from the left padding shifted by the offset, including rows
        // outside the visible area.
        int left = getPaddingLeft() - mOffsetX;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, top, left + width, top + child.getMeasuredHeight());
            left += width;
        }
    }

    private void scrollToOffset(int offsetX) {
        // Clamps to 0..mMaxOffsetX and re-places rows directly, without requestLayout, so
        // scrolling skips measure.
        mOffsetX = Math.max(0, Math.min(offsetX, mMaxOffsetX));
        positionChildren();
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each frame moves to the scroller's current x and asks for another
        // frame until the fling ends.
        if (mScroller.computeScrollOffset()) {
            scrollToOffset(mScroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Rows get the event first, but the gesture detector always sees it too, so a drag that
        // starts on a row still scrolls the list.
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            mScroller.forceFinished(true);
            // Any touch stops a fling; returning true keeps the detector reporting the scroll,
            // fling or tap that follows.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a drag is recognised, the parent is told not to intercept, so an enclosing
            // scrolling container does not take over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            // distanceX is the previous x minus the current x, so a finger moving left gives a
            // positive value and increases the offset.
            scrollToOffset(mOffsetX + (int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because a rightward fling should lower the offset; the fling is
            // bounded to 0..mMaxOffsetX.
            mScroller.fling(mOffsetX, 0, (int) -velocityX, 0, 0, mMaxOffsetX, 0, 0);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Row bounds already include the offset, so the hit test finds the visible row;
                // taps in padding or past the last row return false.
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                        && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    // AdapterView.performItemClick plays the click sound and calls any
                    // OnItemClickListener with the row, its index and the adapter id.
                    performItemClick(child, i, mAdapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    };
}
