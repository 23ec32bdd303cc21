/*
 * Robolectric tests for MaterialApplyActivity's material rows. Each screen is opened from an
 * intent carrying order SO1 and a JSON material list. layout forces a measure and layout at the
 * list's current size between looper idles, so rows the adapter bound or moved are really placed
 * before views are read. The tests scroll, delete through the minus or the subtitle's icon, choose
 * a unit and type an amount. They then read both the adapter's data and the visible rows.
 */
package com.hd.patrolsdk.modules.paidservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceMaterialInfo;
import com.hd.patrolsdk.modules.paidservice.ui.MaterialApplyAdapter;
import com.hd.patrolsdk.ui.widget.textview.DrawableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** 材料申请: the material rows write what is shown and typed into their own materials. */
@RunWith(RobolectricTestRunner.class)
public class MaterialApplyActivityTest {

    /** The screen with one material per name: amount 1, price 12.5. */
    private static RecyclerView open(String... names) {
        // Only materialName differs between rows, so names alone tell the materials apart.
        List<String> rows = new ArrayList<>();
        for (String name : names) {
            rows.add("{\"billNo\":\"CK1\",\"materialName\":\"" + name + "\",\"materialModel\":\"M\",\"unitAmount\":1,\"unitName\":\"个\",\"stockPrice\":12.5}");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialApplyActivity.class)
                .putExtra("orderNo", "SO1").putExtra("material_list", "[" + String.join(",", rows) + "]");
        Activity screen = Robolectric.buildActivity(MaterialApplyActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.handler_list);
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        // Exact specs at the current width and height make the list lay out its children without
        // changing its own size.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        ShadowLooper.idleMainLooper();
    }

    private static List<ServiceMaterialInfo> items(RecyclerView list) {
        // The adapter's data list is read back directly, so checks see what the rows wrote into
        // the materials.
        return ((MaterialApplyAdapter) list.getAdapter()).getData();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void scrollingDownLeavesTheNamesOfTheRowsAbove() {
        RecyclerView list = open("A", "B", "C", "D", "E", "F");
        // a finger drags the list to its end: the first rows' views show the last materials
        list.scrollBy(0, 100000);
        layout(list);
        List<String> names = new ArrayList<>();
        for (ServiceMaterialInfo item : items(list)) names.add(item.getMaterialName());
        // Binding later materials into reused views must not rename the earlier items.
        assertEquals("[A, B, C, D, E, F]", names.toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void deletingARowLeavesTheOthersShownAndNumbered() {
        RecyclerView list = open("A", "B", "C", "D");
        // Child 1 is B's row; its amount_tv carries the minus on the left and the plus on the
        // right.
        DrawableTextView minus = list.getChildAt(1).findViewById(R.id.amount_tv);
        // 数量 1 of B, minus: the delete prompt, then 确认
        minus.getDrawableClick().onLeft(minus, null);
        // bt_confirm of the latest dialog confirms the delete prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        layout(list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(text(list.getChildAt(i), R.id.subTitle) + " " + text(list.getChildAt(i), R.id.name_et));
        }
        // Subtitles renumber from 材料1, and the names follow the remaining materials A, C and D.
        assertEquals("[材料1 A, 材料2 C, 材料3 D]", shown.toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void aSecondTapOnTheDeleteOfARowOnItsWayOutLeavesTheOthers() {
        RecyclerView list = open("A", "B");
        DrawableTextView subTitle = list.getChildAt(1).findViewById(R.id.subTitle);
        // the delete icon at the right of 材料2, tapped twice before the row is gone
        for (int tap = 0; tap < 2; tap++) {
            // A down event one pixel from the right edge at y 1; it is sent twice before any
            // layout runs.
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, subTitle.getWidth() - 1, 1, 0);
            subTitle.dispatchTouchEvent(down);
            down.recycle();
        }
        layout(list);
        // Only B is removed; the second tap must not delete A in its place.
        assertEquals(1, items(list).size());
        assertEquals("A", items(list).get(0).getMaterialName());
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void aUnitChosenInARowBelowADeletedOneGoesToItsMaterial() {
        RecyclerView list = open("A", "B", "C");
        // Both views are taken before the delete, so unitOfC still points at C's row while that
        // row moves into place.
        DrawableTextView minus = list.getChildAt(0).findViewById(R.id.amount_tv);
        View unitOfC = list.getChildAt(2).findViewById(R.id.unit_value);
        // A deleted, then 单位 of C tapped while its row still moves up; 箱 chosen
        minus.getDrawableClick().onLeft(minus, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        unitOfC.performClick();
        layout(list);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        layout(list);
        // After A's removal, C is item 1 and B is item 0: the unit must go to C, while B keeps 个.
        assertEquals("箱", items(list).get(1).getUnitName());
        assertEquals("个", items(list).get(0).getUnitName());
        assertEquals("材料2 C 箱", text(list.getChildAt(1), R.id.subTitle) + " " + text(list.getChildAt(1), R.id.name_et)
                + " " + text(list.getChildAt(1), R.id.unit_value));
    }

    @Test
    public void aReusedRowShowsThePriceOfItsMaterial() {
        RecyclerView list = open("A", "B", "C", "D", "E", "F");
        // the rows reused at the end already have the price filter when the price is set
        list.scrollBy(0, 100000);
        layout(list);
        // Every visible row, reused or not, must show 12.5 in its price field.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("12.5", text(list.getChildAt(i), R.id.price_et));
        }
    }

    @Test
    public void aTypedAmountIsKeptAndCountedOnFrom() {
        RecyclerView list = open("A");
        View row = list.getChildAt(0);
        EditText amount = row.findViewById(R.id.amount_input);
        // Focused first, as it would be while a user types, before the text is replaced.
        amount.requestFocus();
        // 数量 typed over, then plus
        amount.getText().replace(0, amount.length(), "5");
        DrawableTextView plus = row.findViewById(R.id.amount_tv);
        // Plus counts on from the typed 5, so 5 + 1 = 6 appears in both the material and the
        // field.
        plus.getDrawableClick().onRight(plus, null);
        assertEquals(6, items(list).get(0).getUnitAmount());
        assertEquals("6", amount.getText().toString());
    }
}
