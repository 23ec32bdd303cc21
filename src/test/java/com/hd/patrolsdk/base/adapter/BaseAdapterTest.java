/*
 * Mounts the SDK's single- and multi-layout RecyclerView adapters in a RecyclerView that is
 * measured and laid out by hand, so rows exist without an activity. The single-adapter test binds
 * each item's position and text into its row, then clicks a row. The multi-adapter test records
 * the view type passed to convert for each item, which is the layout id chosen for that item.
 */
package com.hd.patrolsdk.base.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list base of the SDK's screens: rows bound from the data, clicks handed on with their item,
 * and MultiAdapter rows built from each row's own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    /**
     * Measures at exactly 480 by 1600 and lays out at that size, tall enough for every row in
     * these tests to be created as a child.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void rowsShowTheirItems_andAClickHandsOnThatItem() {
        final List<String> clicked = new ArrayList<>();
        SingleAdapter<String> adapter = new SingleAdapter<String>(R.layout.item_commer_owners, new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            public void convert(int position, String item, BaseViewHolder holder) {
                // Row text is the position followed by the item, so row 2 shows 2c.
                holder.setText(R.id.name, position + item);
            }

            @Override
            public void onItemClick(View v, int position, String item) {
                clicked.add(position + item);
            }
        };
        RecyclerView list = show(adapter);

        assertEquals(3, list.getChildCount());
        assertEquals("2c", ((TextView) list.getChildAt(2).findViewById(R.id.name)).getText().toString());
        // Clicking the second child must reach onItemClick with position 1 and item b.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("1b"), clicked);
    }

    @Test
    public void multiAdapterRowsUseTheLayoutOfTheirItem() {
        final List<Integer> bound = new ArrayList<>();
        MultiAdapter<Integer> adapter = new MultiAdapter<Integer>(Arrays.asList(1, 2, 1)) {
            @Override
            public void convert(Integer item, BaseViewHolder helper, int viewType) {
                bound.add(viewType);
            }

            @Override
            public int getItemLayoutId(Integer data, int position) {
                // Item 1 takes one layout and anything else takes the other. The view type seen in
                // convert is expected to equal the layout id returned here.
                return data == 1 ? R.layout.item_commer_owners : R.layout.item_commer_owner_detail;
            }
        };
        RecyclerView list = show(adapter);

        assertEquals(Arrays.asList(R.layout.item_commer_owners, R.layout.item_commer_owner_detail, R.layout.item_commer_owners), bound);
        // The second row must be inflated from its own item's layout, whose root view is expected
        // to be exactly a TextView.
        assertEquals(TextView.class, list.getChildAt(1).getClass());
    }
}
