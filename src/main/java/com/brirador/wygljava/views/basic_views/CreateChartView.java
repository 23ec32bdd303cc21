/*
 * Builds MPAndroidChart data objects from integer lists and applies fixed styling to bar, combined
 * bar-and-line and pie charts. Each set method turns values into entries whose x index is their
 * position in the list. The matching show method styles the chart, sets that data and redraws, so
 * a caller builds the data first and then passes it in with the chart. The held Context is used
 * only to resolve color resources for text, legends and slices. setCombinedBarData and
 * setCombinedLineData feed showCombinedChart, where the rate line is read against a right axis
 * labelled in percent.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.brirador.wygljava.R;

import java.util.ArrayList;
import java.util.List;

public class CreateChartView {
    /**
     * Used for every color resource lookup below, so it must be non-null before any show method,
     * setBarData or setPieData is called.
     */
    private Context context;

    public CreateChartView(Context context) {
        this.context = context;
    }
    /**
     * Pairs target and result by position: entry i of each list gets x index i, so both bars for
     * one position form a group labelled x_data[i]. Labels come only from x_data, so it needs at
     * least as many items as the longer list for every group to get a label.
     */
    public BarData setCombinedBarData(String[] x_data ,List<Integer> target,List<Integer> result){
        List<BarEntry> yVals1 = new ArrayList<>();
        List<BarEntry> yVals2 = new ArrayList<>();
        for (int i = 0; i < target.size(); i++) {
            float val =(float)target.get(i);
            yVals1.add(new BarEntry(val, i));
        }
        for (int i = 0; i < result.size(); i++) {
            float val =(float)result.get(i);
            yVals2.add(new BarEntry(val, i));
        }
        //指标额
        BarDataSet set1 = new BarDataSet(yVals1, "指标额");
        set1.setColor(Color.rgb(6, 164,255));
        set1.setDrawValues(false);
        // Zero space inside the set lets a group's two bars touch; the only gap between positions
        // comes from setGroupSpace below.
        set1.setBarSpacePercent(0);

        //完成额
        BarDataSet set2 = new BarDataSet(yVals2, "完成额");
        set2.setColor(Color.rgb(235, 104, 118));
        set2.setDrawValues(false);
        set2.setBarSpacePercent(0);

        // The order of adding sets the order inside each group: the target bar first, then the
        // result bar.
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < x_data.length; i++) {
            xVals.add(x_data[i]);
        }
          BarData mBarData=  new BarData(xVals, dataSets);
        mBarData.setGroupSpace(80);
        return mBarData;
    }
    //设置组合的线条数据
    public LineData setCombinedLineData(List<Integer> input) {
        // Entry i gets x index i, matching the bar groups built by setCombinedBarData, so line
        // points line up over the same positions.
        ArrayList<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            yVals.add(new Entry(input.get(i), i));
        }
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "完成率");
        set1.setColor(Color.rgb(142, 195, 29));
        set1.setLineWidth(2f);
        // Circles are off, so the circle color, size and hole settings below stay invisible unless
        // circles are turned back on.
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setCircleColor(Color.rgb(240, 238, 70));
        set1.setCircleSize(5f);
        set1.setFillColor(Color.rgb(240, 238, 70));
        set1.setFillAlpha(65);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCubic(false);
        set1.setDrawValues(false);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(Color.rgb(240, 238, 70));
        // Binding to the right axis gives the rate line a scale separate from the bar amounts;
        // showCombinedChart labels that axis with a % suffix without scaling, so inputs should
        // already be percent numbers, e.g. 85 for 85%.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData();
        // The LineData starts empty and only set1 is added to it.
        data.addDataSet(set1);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);
        return data;
    }
    /**
     * Shows the grouped bars as a static graphic: touch, drag and scale are off, both Y axes, the
     * X axis and the legend are disabled, and the no-data text is blank, so an empty chart draws
     * nothing.
     */
    public void showCombinedBarChart(BarChart chart, BarData data){
        // 设置显示边框
        chart.setDrawBorders(false);
        // 设置文字样式
        Paint infoPaint = chart.getPaint(7);
        infoPaint.setColor(context.getResources().getColor(R.color.text_common_common_color));
        // 设置没有数据时的文字提示
        chart.setNoDataText("");
        chart.setNoDataTextDescription("");
        // 隐藏描述
        chart.setDescription("");

        // 设置触摸
        chart.setTouchEnabled(false);
        // 设置拖拽
        chart.setDragEnabled(false);
        // 设置缩放
        chart.setScaleEnabled(false);
        // 如果禁止x轴和y轴的缩放，则缩放都是true，否则为false
        chart.setPinchZoom(false);

        // 设置显示数值的最大数
        chart.setMaxVisibleValueCount(1000);
        // 设置阴影
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);

        // 设置柱形顶部数值可见
        chart.setDrawValueAboveBar(true);

        // 修改x轴的一些配置
        XAxis xAxis = chart.getXAxis();
        // 设置x轴位于底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置两个标签的间距,太大label扩展到次坐标轴
        xAxis.setSpaceBetweenLabels(0);
        // 设置显示网格线
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        // With the X axis disabled, the labels taken from x_data are not drawn in this chart.
        xAxis.setEnabled(false);

        // 设置左侧的Y轴
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);

        // 设置Y坐标的显示个数
        leftAxis.setLabelCount(8, false);
        // Not forcing zero lets the axis range start near the smallest value, so bar heights are
        // drawn relative to that range rather than to zero.
        leftAxis.setStartAtZero(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // 设置是否显示
        leftAxis.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setEnabled(false);

        chart.getLegend().setEnabled(false);
        // Both axes animate over 1000 ms each.
        chart.animateXY(1000, 1000);

        // 设置数据
        chart.setData(data);
        // 设置高亮
        chart.highlightValues(null);
        // Redraws with the new data; the highlightValues(null) call just before clears any
        // highlight kept from earlier data.
        chart.invalidate();
    }
    /**
     * Draws bars and the rate line together under one set of x labels. Either barData or lineData
     * may be null and is then left out. Touch stays on while drag and scale are off, so the view
     * cannot be moved or zoomed.
     */
    public void showCombinedChart(CombinedChart chart,String[] labels, BarData barData, LineData lineData) {
        // 设置显示边框
        chart.setDrawBorders(false);
        // 设置文字样式
        Paint infoPaint = chart.getPaint(7);
        infoPaint.setColor(context.getResources().getColor(R.color.text_common_common_color));
        // 设置没有数据时的文字提示
        chart.setNoDataText("没有数据");
        chart.setNoDataTextDescription("");
        // 隐藏描述
        chart.setDescription("");

        // 设置触摸
        chart.setTouchEnabled(true);
        // 设置拖拽
        chart.setDragEnabled(false);
        // 设置缩放
        chart.setScaleEnabled(false);
        // 如果禁止x轴和y轴的缩放，则缩放都是true，否则为false
        chart.setPinchZoom(false);


        // 设置显示数值的最大数
        chart.setMaxVisibleValueCount(100);
        // 设置阴影
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        // 用于设置虚线之间背景的颜色
        chart.setBackgroundColor(Color.TRANSPARENT);
        // 设置柱形顶部数值可见
        chart.setDrawValueAboveBar(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextSize(8);
        leftAxis.setTextColor(Color.BLACK);
        // 设置坐标是否显示网格显示
        leftAxis.setDrawGridLines(true);

        // 设置Y坐标的显示个数
        leftAxis.setLabelCount(10, true);
        // The left range may start above zero, matching how setCombinedBarData values are read
        // here.
        leftAxis.setStartAtZero(false);
        // Left labels are cut toward zero by the int cast: 1234.8 shows as "1234" and -0.5 as "0".
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                String value = (int) v + "";
                return value;
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextSize(8);
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setDrawGridLines(false);
        // 设置Y坐标的显示个数
        rightAxis.setLabelCount(6, true);
        rightAxis.setStartAtZero(false);
        // The right axis is labelled as a percentage, and the rate line set is bound to the RIGHT
        // axis, so it has its own scale.
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                // The value is cast, not multiplied: 87.6 shows as "87%", while a line value of
                // 0.87 would show as "0%".
                String value = (int) v + "%";
                return value;
            }
        });

        // 修改x轴的一些配置
        XAxis xAxis = chart.getXAxis();
        // 设置x轴位于底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置字体大小
        xAxis.setTextSize(8);
        // 设置字体颜色
        xAxis.setTextColor(Color.BLACK);
        // 设置显示网格线
        xAxis.setDrawGridLines(false);
        // 设置两个标签的间距,太大label扩展到次坐标轴
        xAxis.setSpaceBetweenLabels(0);

        // 获取设置和描述
        Legend mLegend = chart.getLegend();
        // The legend lists one square per data set with its label, e.g. the target, result and
        // rate sets.
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setFormToTextSpace(5);
        mLegend.setStackSpace(0f);
        mLegend.setXEntrySpace(14f);
        mLegend.setYEntrySpace(14f);
        mLegend.setTextColor(context.getResources().getColor(R.color.text_common_common_color));
        mLegend.setTextSize(8f);

        // These labels become the shared x values for both the bar part and the line part.
        CombinedData combinedData = new CombinedData(labels);
        // Null checks let a caller show bars only or the line only.
        if (barData != null) {
            combinedData.setData(barData);
        }
        if (lineData != null) {
            combinedData.setData(lineData);
        }

        // Animation starts before the data is set; the final invalidate draws the combined data.
        chart.animateXY(1000, 1000);
        chart.setData(combinedData);
        chart.highlightValues(null);
        chart.invalidate();
    }
    /**
     * Builds one bar set, entry i at x index i, with x labels copied from x_data, so x_data and
     * y_data are matched by position and should be the same length. The colors in descolor are
     * handed to the set by index, so each bar can take its own color.
     */
    public BarData setBarData(List<String> x_data,List<Integer> y_data, int[] descolor, boolean showValue){
        ArrayList<BarEntry> yVals = new ArrayList<>();
        for (int i = 0; i <y_data.size() ; i++) {
            yVals.add(new BarEntry(y_data.get(i),i));
        }
        BarDataSet barDataSet=new BarDataSet(yVals,"Data Set");
        if (showValue) {
            // Values drawn above bars only when showValue is true.
            barDataSet.setDrawValues(true);
        } else {
            barDataSet.setDrawValues(false);
        }
        // An 80 percent space leaves each bar only a fifth of its slot, giving thin bars with wide
        // gaps.
        barDataSet.setBarSpacePercent(80);
        barDataSet.setColors(descolor);
        barDataSet.setValueTextColor(context.getResources().getColor(R.color.text_common_common_unim_color));
        barDataSet.setValueTextSize(10f);
        // Value labels drop the fraction: 12.9 is shown as "12".
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                String value = (int) v + "";
                return value;
            }
        });

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(barDataSet);

        ArrayList xVals = new ArrayList<String>();
        for (int i = 0; i <x_data.size() ; i++) {
            xVals.add(x_data.get(i));
        }
        BarData mBarData=new BarData(xVals,dataSets);
        // Group spacing for the single set; there is only one bar per x position here.
        mBarData.setGroupSpace(100);
        return  mBarData;
    }
    /**
     * Interactive single bar chart: touch, drag and scale are on, pinch zoom is off, and 1000 is
     * the visible value count above which the value labels stop being drawn.
     */
    public void showBarChart(BarChart chart, BarData data) {
        // 设置显示边框
        chart.setDrawBorders(false);
        // 设置文字样式
        Paint infoPaint = chart.getPaint(7);
        infoPaint.setColor(context.getResources().getColor(R.color.text_common_common_color));
        // 设置没有数据时的文字提示
        chart.setNoDataText("没有数据");
        chart.setNoDataTextDescription("");
        // 隐藏描述
        chart.setDescription("");

        // 设置触摸
        chart.setTouchEnabled(true);
        // 设置拖拽
        chart.setDragEnabled(true);
        // 设置缩放
        chart.setScaleEnabled(true);
        // 如果禁止x轴和y轴的缩放，则缩放都是true，否则为false
        chart.setPinchZoom(false);


        // 设置显示数值的最大数
        chart.setMaxVisibleValueCount(1000);
        // 设置阴影
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);


        // 设置柱形顶部数值可见
        chart.setDrawValueAboveBar(true);

        // 修改x轴的一些配置
        XAxis xAxis = chart.getXAxis();
        // 设置x轴位于底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置两个标签的间距,太大label扩展到次坐标轴
        xAxis.setSpaceBetweenLabels(2);
        // 设置显示网格线
        xAxis.setDrawGridLines(false);

        // The left axis keeps grid lines and forces exactly 6 labels; spaceTop 15 leaves 15%
        // headroom above the tallest bar so value labels fit.
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(6, true);
        // 设置文字位于Y轴的内侧或者外侧
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                String value = (int) v + "";
                return value;
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        // The right axis uses the same label count and headroom as the left, but its formatter
        // returns empty strings, so no numbers appear beside it.
        rightAxis.setEnabled(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(6, true);
        rightAxis.setSpaceTop(15f);
        // 右侧Y轴不显示标签文字
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                return "";
            }
        });
        // 获取设置和描述
        Legend mLegend = chart.getLegend();
        // The legend is hidden, as the only set carries the generic label "Data Set".
        mLegend.setEnabled(false);

        chart.animateXY(1000, 1000);

        // 设置数据
        chart.setData(data);
        // 设置高亮
        chart.highlightValues(null);
        chart.invalidate();
    }

    /**
     * Builds one pie set where slice i has x index i; y_data alone decides slices, sizes and
     * labels, and the order of the color list decides which slice gets which color.
     */
    public PieData setPieData(List<String> x_data,List<Integer> y_data, int[] colors, boolean showValue){
        List<Entry> yVals1 = new ArrayList<>();
        for (int i = 0; i <y_data.size(); i++) {
            int data=y_data.get(i);
            // 值为0时用平均份额代替，保证扇区可见
            if(data==0){
                // Zero is replaced by 100 over the item count with integer division: 4 items give
                // 25, 3 items give 33. The replacement is absolute, not a share of the real total,
                // so for [0, 30, 70] the slices are 33, 30 and 70 out of 133. An empty list never
                // reaches the division.
                yVals1.add(new Entry(100/y_data.size(),i));
            }
            else {
                yVals1.add(new Entry(data, i));
            }

        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        if(showValue){
            dataSet.setDrawValues(true);
        }
        else {
            dataSet.setDrawValues(false);
        }
        dataSet.setValueTextColor(context.getResources().getColor(R.color.white));
        // Value text shrinks as slices multiply: 12 or more use 8, 9 to 11 use 10, 6 to 8 use 12,
        // 5 or fewer use 14.
        if(y_data.size()>11){
            dataSet.setValueTextSize(8f);
        }
        else if(y_data.size()>8) {
            dataSet.setValueTextSize(10f);
        }
        else if(y_data.size()>5) {
            dataSet.setValueTextSize(12f);
        }
        else {
            dataSet.setValueTextSize(14f);
        }

        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                // showPieChart turns on percent values, so v is a slice's share of the total;
                // truncation means three equal slices of 33.3 each show "33%", adding to 99.
                String value=(int)v+"%";
                return value;
            }
        });
        // Caller colors come first and so color the first slices; template and resource colors
        // follow for slices beyond colors.length, and showPieChart reads this same list for its
        // legend.
        List<Integer> col=new ArrayList<>();
        for (int i = 0; i <colors.length ; i++) {
            col.add(colors[i]);
        }

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            col.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            col.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            col.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            col.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            col.add(c);

        col.add(context.getResources().getColor(R.color.yellow));
        col.add(context.getResources().getColor(R.color.gold));
        col.add(context.getResources().getColor(R.color.orange));
        col.add(context.getResources().getColor(R.color.darkorange));
        col.add(context.getResources().getColor(R.color.hotpink));
        col.add(context.getResources().getColor(R.color.tomato));
        col.add(context.getResources().getColor(R.color.orangered));
        col.add(context.getResources().getColor(R.color.deeppink));
        col.add(context.getResources().getColor(R.color.fuchsia));
        col.add(context.getResources().getColor(R.color.magenta));
        col.add(context.getResources().getColor(R.color.red));
        col.add(context.getResources().getColor(R.color.sandybrown));
        col.add(context.getResources().getColor(R.color.violet));
        col.add(context.getResources().getColor(R.color.crimson));
        col.add(context.getResources().getColor(R.color.palevioletred));
        col.add(context.getResources().getColor(R.color.goldenrod));
        col.add(context.getResources().getColor(R.color.orchid));
        col.add(context.getResources().getColor(R.color.mediumvioletred));
        col.add(context.getResources().getColor(R.color.darkkhaki));
        col.add(context.getResources().getColor(R.color.rosybrown));
        col.add(context.getResources().getColor(R.color.saddlebrown));
        col.add(context.getResources().getColor(R.color.darkmagenta));
        col.add(context.getResources().getColor(R.color.maroon));
        col.add(context.getResources().getColor(R.color.darkslategray));
        col.add(context.getResources().getColor(R.color.seagreen));
        col.add(context.getResources().getColor(R.color.midnightblue));
        col.add(context.getResources().getColor(R.color.navy));
        col.add(context.getResources().getColor(R.color.mediumblue));
        col.add(context.getResources().getColor(R.color.darkgreen));
        col.add(context.getResources().getColor(R.color.crimson));
        col.add(context.getResources().getColor(R.color.plum));
        col.add(context.getResources().getColor(R.color.honeydew));
        col.add(context.getResources().getColor(R.color.linen));
        col.add(context.getResources().getColor(R.color.lightgoldenrodyellow));
        col.add(context.getResources().getColor(R.color.antiquewhite));
        col.add(context.getResources().getColor(R.color.darkviolet));
        col.add(context.getResources().getColor(R.color.mediumpurple));
        col.add(context.getResources().getColor(R.color.lightgreen));
        col.add(context.getResources().getColor(R.color.darkmagenta));
        col.add(context.getResources().getColor(R.color.darkred));
        col.add(context.getResources().getColor(R.color.purple));
        col.add(context.getResources().getColor(R.color.darkolivegreen));

        dataSet.setColors(col);
        // Slice labels are the raw values as strings, taken before the zero substitution, so a
        // substituted slice is still labelled "0".
        List<String> ColorX=new ArrayList<>();
        for (int i = 0; i < y_data.size(); i++) {
            ColorX.add(""+String.valueOf(y_data.get(i)));
        }
        PieData mPieData=new PieData(ColorX,dataSet);
        return  mPieData;
    }

    /**
     * Styles a donut pie and replaces the automatic legend with colorTitle paired, by index, to
     * the first slice colors. colorTitle must be no longer than the set's color list, or
     * lis.get(i) throws IndexOutOfBoundsException.
     */
    public void  showPieChart(PieChart chart,PieData data,List<String> colorTitle){
        // Percent mode hands the value formatter from setPieData each slice's share of the total
        // instead of its raw value.
        chart.setUsePercentValues(true);
        chart.setDescription("");
        chart.setDrawCenterText(false);
        //圆盘文字设置（圆盘里面）
        chart.setCenterText("");
        chart.setCenterTextColor(context.getResources().getColor(R.color.text_sale_money_color));
        chart.setCenterTextSize(16);


        // 设置内部圆点的颜色和透明度
        chart.setDrawHoleEnabled(true);
        chart.setHoleColorTransparent(true);
        // The hole takes 30% of the radius; the transparent ring settings below set its radius and
        // alpha to 0 so that ring is not drawn.
        chart.setHoleRadius(30f);
        chart.setHoleColor(Color.TRANSPARENT);
        chart.setTransparentCircleRadius(0f);
        chart.setTransparentCircleColor(Color.TRANSPARENT);
        chart.setTransparentCircleAlpha(0);

        // 可以手动旋转
        chart.setRotationAngle(270);
        chart.setRotationEnabled(true);

        // A coefficient close to 1 keeps a flung pie spinning longer after release; 0 would stop
        // it at once.
        chart.setDragDecelerationFrictionCoef(0.95f);

        Legend mLegend = chart.getLegend();
        // 显示某种描述类型
        mLegend.setEnabled(true);
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);//设置显示位置下中心
        mLegend.setForm(Legend.LegendForm.SQUARE);//形状正方形
        mLegend.setFormToTextSpace(5);
        mLegend.setStackSpace(0f);
        mLegend.setXEntrySpace(14f);
        mLegend.setYEntrySpace(5f);
        mLegend.setTextColor(context.getResources().getColor(R.color.text_common_common_color));
        mLegend.setTextSize(8f);
        mLegend.setWordWrapEnabled(true);//允许换行
        // Colors are read from the data set so legend squares match slices: title i gets slice i's
        // color.
        List<Integer> lis = data.getDataSet().getColors();
        List<Integer> color=new ArrayList<>();
        for (int i = 0; i < colorTitle.size(); i++) {
            int col=lis.get(i);
            color.add(col);
        }
        // Custom entries replace the labels the legend would otherwise build from the data.
        mLegend.setCustom(color, colorTitle);
        chart.animateXY(1000, 1000);
        // Data is set after the legend is configured, and invalidate draws it; no highlight is
        // cleared here.
        chart.setData(data);
        chart.invalidate();
    }
}
