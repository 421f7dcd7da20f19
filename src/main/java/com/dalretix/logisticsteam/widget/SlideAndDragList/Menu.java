package com.dalretix.logisticsteam.widget.SlideAndDragList;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种行 (adapter 的 getItemViewType 相同的行) 的滑动菜单: 一组 MenuItem, 按加入的顺序编号 0, 1, 2...
 */
public class Menu {
    private int mViewType;
    private List<MenuItem> mItems = new ArrayList<MenuItem>();

    /**
     * @param wannaOver 调用方给的开关 (都传 false), 这里的行不用它
     * @param viewType  该菜单对应的 adapter 行类型
     */
    public Menu(boolean wannaOver, int viewType) {
        this.mViewType = viewType;
    }

    public void addItem(MenuItem menuItem) {
        mItems.add(menuItem);
    }

    public int getViewType() {
        return mViewType;
    }

    public List<MenuItem> getItems() {
        return mItems;
    }
}
