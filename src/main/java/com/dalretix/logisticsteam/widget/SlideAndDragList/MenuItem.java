/*
 * Holds the settings for one swipe-menu button in final public fields, filled in one step by
 * build() from the nested Builder. The Builder's setters return the builder so calls can be
 * chained. Fields that are never set keep the Builder defaults: width 0, no drawables or text, the
 * right side, black text and size 14.
 */
package com.dalretix.logisticsteam.widget.SlideAndDragList;

import android.graphics.drawable.Drawable;

/**
 * 滑动菜单里的一个按钮: 宽度, 背景, 图标, 文字及其颜色与字号, 所在的一边.
 * 用 MenuItem.Builder 建.
 */
public class MenuItem {
    /**
     * 按钮在行的左边, 向右滑出
     */
    public static final int DIRECTION_LEFT = 1;
    /**
     * 按钮在行的右边, 向左滑出
     */
    public static final int DIRECTION_RIGHT = -1;

    /**
     * Width in pixels. SlideAndDragListView adds these up for each side to limit how far a row can
     * slide that way.
     */
    public final int width;
    public final Drawable background;
    public final Drawable icon;
    public final String text;
    public final int direction;
    public final int textColor;
    public final int textSize;

    private MenuItem(Builder builder) {
        this.width = builder.width;
        this.background = builder.background;
        this.icon = builder.icon;
        this.text = builder.text;
        this.direction = builder.direction;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
    }

    public static class Builder {
        private int width;
        private Drawable background;
        private Drawable icon;
        private String text;
        /**
         * Without setDirection a button goes on the right side and is revealed by sliding the row
         * left.
         */
        private int direction = DIRECTION_RIGHT;
        private int textColor = 0xFF000000;
        private int textSize = 14;

        /**
         * 按钮宽度 (像素)
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * DIRECTION_RIGHT (-1) 或 DIRECTION_LEFT (1)
         */
        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * 文字大小 (sp)
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Each call makes a separate MenuItem from the current builder values, so later setter
         * calls do not change items already built.
         */
        public MenuItem build() {
            return new MenuItem(this);
        }
    }
}
