/*
 * Checks that the bill list adapter builds each row as a SwipeMenuLayout whose menu depends on the
 * bill's CheckStatus and on the adapter's last constructor argument. It also checks that taps on
 * the row body and on the menu button reach the two listener callbacks, each with that row's bill.
 * Rows are built fresh, with a null convertView and a bare FrameLayout parent, under Robolectric.
 */
package com.brirador.wygljava.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAndBackBillE;
import com.brirador.wygljava.views.listener.OnSwipeItemClickListener;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetsWareHouseUseToDoListAdapterTest {

    /**
     * Puts the status into BillNo, so a recorded callback shows which row was tapped; for example,
     * status 0 gives LY0.
     */
    private static AssetsWarehouseInUseToDoAndBackBillE bill(int status) {
        AssetsWarehouseInUseToDoAndBackBillE e = new AssetsWarehouseInUseToDoAndBackBillE();
        e.BillNo = "LY" + status;
        e.CheckStatus = status;
        return e;
    }

    /** 领用单: 草稿可滑出删除, 已退回可作废, 其余不能滑; 归还单只有草稿可删; 点行交给监听 */
    @Test
    public void swipeMenuFollowsTheBillStatus() {
        // Statuses 0, 3 and 1 sit at positions 0, 1 and 2. Both adapters share this list and
        // differ only in the last constructor argument: 0 for the use list and 1 for give-back.
        List<AssetsWarehouseInUseToDoAndBackBillE> bills = Arrays.asList(bill(0), bill(3), bill(1));
        AssetsWareHouseUseToDoListAdapter use = new AssetsWareHouseUseToDoListAdapter(RuntimeEnvironment.getApplication(), bills, 0);
        AssetsWareHouseUseToDoListAdapter giveBack = new AssetsWareHouseUseToDoListAdapter(RuntimeEnvironment.getApplication(), bills, 1);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        SwipeMenuLayout draft = (SwipeMenuLayout) use.getView(0, null, parent);
        assertTrue(draft.isSwipeEnable());
        assertEquals("删除", ((TextView) draft.findViewById(R.id.tv_delete)).getText().toString());
        // Status 3 keeps swiping enabled but labels the same tv_delete button "void" (作废) instead
        // of "delete" (删除).
        SwipeMenuLayout returned = (SwipeMenuLayout) use.getView(1, null, parent);
        assertTrue(returned.isSwipeEnable());
        assertEquals("作废", ((TextView) returned.findViewById(R.id.tv_delete)).getText().toString());
        assertFalse(((SwipeMenuLayout) use.getView(2, null, parent)).isSwipeEnable());
        // In give-back mode, status 3 at the same position does not swipe, although the use
        // adapter allows it there.
        assertFalse(((SwipeMenuLayout) giveBack.getView(1, null, parent)).isSwipeEnable());

        // Events are recorded in order, so one assertion checks both which callback fired and
        // which bill it carried.
        final List<String> tapped = new ArrayList<>();
        use.setOnSwipeItemClickListener(new OnSwipeItemClickListener<AssetsWarehouseInUseToDoAndBackBillE>() {
            @Override
            public void onItemClick(int position, AssetsWarehouseInUseToDoAndBackBillE model) {
                tapped.add("open " + model.BillNo);
            }

            @Override
            public void onSwipeItemClick(int position, AssetsWarehouseInUseToDoAndBackBillE model) {
                tapped.add("delete " + model.BillNo);
            }
        });
        // A fresh row is taken after the listener is set. Clicking ll_item must reach onItemClick
        // and clicking tv_delete must reach onSwipeItemClick, in that order.
        View row = use.getView(0, null, parent);
        row.findViewById(R.id.ll_item).performClick();
        row.findViewById(R.id.tv_delete).performClick();
        assertEquals(Arrays.asList("open LY0", "delete LY0"), tapped);
    }
}
