package com.dalretix.logisticsteam.widget.MPchatView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * 本月日里程柱状图的 X 轴: 第 i 根柱子 (本月的第 i 天, 从 0 数) 标为几号, 即 i + 1.
 */
public class MyAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf((int) value + 1);
    }
}
