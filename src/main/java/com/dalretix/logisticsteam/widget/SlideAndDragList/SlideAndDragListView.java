/*
 * A ListView whose adapter is wrapped so that every row becomes an ItemLayout: the original row
 * view on top, with left and right button strips beneath it built from the Menu matching the row's
 * view type. dispatchTouchEvent sees the events before the list does. A mainly horizontal drag on
 * a row that has buttons moves its content by translation, and on release settle() snaps it open
 * or shut. The single open row is kept in mOpenItem. While it is open, a press outside its buttons
 * only closes it and swallows the rest of that gesture.
 */
package com.dalretix.logisticsteam.widget.SlideAndDragList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 行可以侧滑的 ListView: 向左滑一行露出它右边的按钮 (向右滑露出左边的), 按钮来自 setMenu 给的、
 * 与该行 getItemViewType 相同的 Menu. 点按钮调 OnMenuItemClickListener.onMenuItemClick(按钮, 行号, 按钮序号, 方向)
 * 并收回该行; 点行本身仍走 OnItemClickListener. 同时只开一行, 点别处先收回它.
 * getAdapter() 返回包着原 adapter 的 WrapperListAdapter (行数, 行类型与原 adapter 相同).
 */
public class SlideAndDragListView extends ListView {
    /**
     * TOUCH_NONE lets events reach the list normally. TOUCH_SLIDING means the current gesture
     * moves mTouchItem.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SLIDING = 1;
    /**
     * 这次按下只用来收回已打开的行, 其余事件都吃掉
     */
    private static final int TOUCH_SWALLOW = 2;

    private List<Menu> mMenus;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * mOpenItem is the one row left open; mTouchItem is the row under the current press, and only
     * rows that have buttons are kept.
     */
    private ItemLayout mOpenItem;
    private ItemLayout mTouchItem;
    private int mTouchState = TOUCH_NONE;
    private float mDownX, mDownY;
    /**
     * The row's offset at the down event; the drag distance dx is added to it.
     */
    private int mStartOffset;
    private int mTouchSlop;

    public SlideAndDragListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 各行类型的菜单, 按 Menu 的 viewType 对应 adapter 的 getItemViewType
     */
    public void setMenu(List<Menu> menus) {
        mMenus = menus;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows from the previous adapter are no longer shown, so no row counts as open.
        mOpenItem = null;
        // A null adapter is passed on unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private Menu getMenu(int viewType) {
        if (mMenus != null) {
            for (Menu menu : mMenus) {
                // The first menu with a matching view type is used. With no match the row has no
                // buttons and cannot slide.
                if (menu.getViewType() == viewType)
                    return menu;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Each gesture starts with no touched row and no slide.
                mTouchState = TOUCH_NONE;
                mTouchItem = null;
                if (mOpenItem != null) {
                    // Event coordinates are relative to this list, and so are the row's left and
                    // top, so subtracting them gives row-local coordinates.
                    if (mOpenItem.isOnOpenMenu(ev.getX() - mOpenItem.getLeft(), ev.getY() - mOpenItem.getTop())) {
                        // 点的是露出的按钮
                        return super.dispatchTouchEvent(ev);
                    }
                    closeOpenItem();
                    // The later moves and the up of this gesture are eaten, so the list neither
                    // clicks nor scrolls on the closing tap.
                    mTouchState = TOUCH_SWALLOW;
                    return true;
                }
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION) {
                    // pointToPosition returns an adapter position, and the child index is that
                    // minus the first visible position.
                    View child = getChildAt(position - getFirstVisiblePosition());
                    // Header or footer views are not ItemLayouts, and rows without buttons cannot
                    // slide.
                    if (child instanceof ItemLayout && ((ItemLayout) child).hasMenu()) {
                        mTouchItem = (ItemLayout) child;
                        mStartOffset = mTouchItem.getOffset();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_SWALLOW)
                    return true;
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Example: slop 8, dx -20, dy 5 starts a slide. A move with |dy| larger than |dx|
                // is left to the list for scrolling.
                if (mTouchState == TOUCH_NONE && mTouchItem != null
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mTouchState = TOUCH_SLIDING;
                    // Stops ancestors such as a pull-to-refresh wrapper or a pager from taking
                    // over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // 列表自己的按下 (点击, 滚动) 作废
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The list had already received the down, so a cancel clears its pressed state
                    // and pending click.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mTouchState == TOUCH_SLIDING) {
                    // setOffset clamps the value to the widths of the buttons on that side.
                    mTouchItem.setOffset(mStartOffset + (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWALLOW) {
                    mTouchState = TOUCH_NONE;
                    return true;
                }
                if (mTouchState == TOUCH_SLIDING) {
                    mTouchState = TOUCH_NONE;
                    // 滑过按钮宽度的一半就打开, 否则收回
                    if (mTouchItem.settle()) {
                        mOpenItem = mTouchItem;
                    }
                    mTouchItem = null;
                    return true;
                }
                break;
        }
        // Every other event, including taps on an open row's buttons, follows normal ListView
        // handling.
        return super.dispatchTouchEvent(ev);
    }

    private void closeOpenItem() {
        if (mOpenItem != null) {
            // Offset 0 also hides both button strips.
            mOpenItem.setOffset(0);
        }
        mOpenItem = null;
    }

    /**
     * 菜单按钮的点击监听
     */
    public interface OnMenuItemClickListener {
        /**
         * @param v              被点的按钮
         * @param itemPosition   行号
         * @param buttonPosition 按钮在 Menu 里的序号 (加入的顺序)
         * @param direction      按钮所在的一边 (MenuItem.DIRECTION_RIGHT / DIRECTION_LEFT)
         * @return 不使用, 点过后该行总是收回
         */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    /**
     * 一行: 下面是左右两组菜单按钮, 上面是原 adapter 的行, 侧滑时只移动上面这层.
     */
    private class ItemLayout extends ViewGroup {
        private View mContent;
        private LinearLayout mLeftMenu;
        private LinearLayout mRightMenu;
        private int mLeftWidth;
        private int mRightWidth;
        private Menu mMenu;
        /**
         * Adapter position written on every bind; button clicks report it.
         */
        private int mPosition = -1;
        private int mOffset = 0;

        ItemLayout(Context context) {
            super(context);
            mLeftMenu = new LinearLayout(context);
            mRightMenu = new LinearLayout(context);
            // The strips are added first, so the content view added later draws above them.
            addView(mLeftMenu);
            addView(mRightMenu);
            setOffset(0);
        }

        View getContent() {
            return mContent;
        }

        void setContent(View content) {
            if (content == mContent)
                return;
            if (mContent != null)
                removeView(mContent);
            mContent = content;
            // A view can have only one parent, so the content is taken from any other parent
            // before addView.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // 放在最上层, 盖住按钮
            addView(content);
        }

        boolean hasMenu() {
            return mMenu != null && mMenu.getItems().size() > 0;
        }

        void setMenu(Menu menu) {
            // The same Menu object means the buttons already match; rebuilding is skipped.
            if (menu == mMenu)
                return;
            mMenu = menu;
            mLeftMenu.removeAllViews();
            mRightMenu.removeAllViews();
            mLeftWidth = 0;
            mRightWidth = 0;
            if (menu == null)
                return;
            List<MenuItem> items = menu.getItems();
            for (int i = 0; i < items.size(); i++) {
                final MenuItem item = items.get(i);
                // The index in the Menu is captured for the click listener, because i changes with
                // the loop.
                final int buttonPosition = i;
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.text);
                button.setTextColor(item.textColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                button.setBackground(item.background);
                // The icon is drawn above the text.
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(v, mPosition, buttonPosition, item.direction);
                        }
                        // closeOpenItem clears the record of the open row, and setOffset(0) also
                        // closes this row if it was never recorded as open.
                        closeOpenItem();
                        setOffset(0);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT);
                // Any direction other than DIRECTION_LEFT, the default included, puts the button
                // on the right strip.
                if (item.direction == MenuItem.DIRECTION_LEFT) {
                    mLeftMenu.addView(button, params);
                    mLeftWidth += item.width;
                } else {
                    mRightMenu.addView(button, params);
                    mRightWidth += item.width;
                }
            }
            // The strip widths changed, so the row must be measured and laid out again.
            requestLayout();
        }

        int getOffset() {
            return mOffset;
        }

        /**
         * 上层向右移 offset 像素 (负数为向左), 不超过按钮的总宽
         */
        void setOffset(int offset) {
            // Example: with 200 px of right buttons and none on the left, -300 becomes -200 and 50
            // becomes 0, so this row cannot slide right.
            mOffset = Math.max(-mRightWidth, Math.min(offset, mLeftWidth));
            if (mContent != null)
                mContent.setTranslationX(mOffset);
            // 没露出来的按钮不收触摸
            mLeftMenu.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
            mRightMenu.setVisibility(mOffset < 0 ? VISIBLE : INVISIBLE);
        }

        /**
         * 松手后打开或收回, 返回是否打开
         */
        boolean settle() {
            // A tie at exactly half the width opens the row. A side whose total width is 0 cannot
            // be reached, because offset is clamped to 0.
            if (mOffset < 0 && -mOffset * 2 >= mRightWidth) {
                setOffset(-mRightWidth);
                return true;
            }
            if (mOffset > 0 && mOffset * 2 >= mLeftWidth) {
                setOffset(mLeftWidth);
                return true;
            }
            setOffset(0);
            return false;
        }

        /**
         * (x, y) 在本行内, 是否落在露出的按钮上
         */
        boolean isOnOpenMenu(float x, float y) {
            if (y < 0 || y >= getHeight())
                return false;
            // Example: for a 1080 px row at offset -200, x from 880 up to 1080 is on the buttons.
            if (mOffset < 0)
                return x >= getWidth() + mOffset && x < getWidth();
            if (mOffset > 0)
                return x >= 0 && x < mOffset;
            return false;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (mContent != null) {
                LayoutParams lp = mContent.getLayoutParams();
                // Content without layout params is measured as wrap content against the list's
                // height spec.
                int lpHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
                mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
                height = mContent.getMeasuredHeight();
            }
            // 按钮与行一样高
            int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            mLeftMenu.measure(MeasureSpec.makeMeasureSpec(mLeftWidth, MeasureSpec.EXACTLY), menuHeightSpec);
            mRightMenu.measure(MeasureSpec.makeMeasureSpec(mRightWidth, MeasureSpec.EXACTLY), menuHeightSpec);
            // The row height comes only from the content; the buttons stretch to match it.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            mLeftMenu.layout(0, 0, mLeftWidth, height);
            // The right strip is anchored to the right edge. Content always spans the full width
            // and moves only through translationX.
            mRightMenu.layout(width - mRightWidth, 0, width, height);
            if (mContent != null)
                mContent.layout(0, 0, width, height);
        }
    }

    /**
     * 包着原 adapter: 每行套上 ItemLayout 和该行类型的菜单
     */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled ItemLayout passes its inner row view to the wrapped adapter as
            // convertView, so that adapter can reuse its own view.
            ItemLayout item = convertView instanceof ItemLayout ? (ItemLayout) convertView : null;
            View content = mAdapter.getView(position, item == null ? null : item.getContent(), parent);
            if (item == null)
                item = new ItemLayout(getContext());
            item.setContent(content);
            item.setMenu(getMenu(mAdapter.getItemViewType(position)));
            // 打开着的那一行重绑同一行时保持打开, 其余收回
            if (item != mOpenItem || item.mPosition != position) {
                item.setOffset(0);
                if (item == mOpenItem)
                    mOpenItem = null;
            }
            item.mPosition = position;
            return item;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
