package com.dalretix.logisticsteam.widget.MPchatView;

/**
 * 图表用的两套颜色: MPChartLibColor1 给折线, MPChartLibColor2 给柱子.
 * 在白底上都看得清, 两套之间也互不相同. 饼图依次用两套.
 */
public class MPChartLibColor {
    /**
     * 折线: 蓝, 红, 绿, 橙, 紫
     */
    public static final int[] MPChartLibColor1 = {
            0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA
    };
    /**
     * 柱子: 青, 玫红, 棕, 靛蓝, 橄榄绿
     */
    public static final int[] MPChartLibColor2 = {
            0xFF00ACC1, 0xFFD81B60, 0xFF6D4C41, 0xFF3949AB, 0xFF827717
    };
}
