/*
 * Walks the owner-query flow across three screens, each started from the intent the previous one
 * recorded. The query list loads owners, and a tap yields an intent carrying OwnerID. The info
 * screen built from that intent loads the owner and then a summary whose rows lead on. A fee row
 * opens the payment screen, where select-all totals the unpaid bills. Each wait combines the
 * screen's text, the recorded request and the rendered rows, because these arrive asynchronously
 * and in no fixed order.
 */
package com.brirador.wygljava.activity.work;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 业主查询: the project's owners are listed, an owner opens with name, phone and house on view, 更多信息 shows
 * only the details that are filled, and the owner's house row opens the house list; the owner's property fees
 * are all selected for charging with 全选.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerQueryActivityTest {
    /**
     * Built inside each test, because each serves its own records.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void ownerFromTheListShowsContactAndHouses() throws Exception {
        servers = new LocalServers();
        // The list's CustomerID 301 becomes the OwnerID extra on the next intent.
        servers.records("2040", "[{\"CustomerID\":301,\"CustomerName\":\"陈伟\",\"CustomerTypeName\":\"业主\",\"HouseID\":5001,"
                + "\"HouseName\":\"阳光花园1栋101\",\"RoomStatusName\":\"已入住\",\"DisplayPhone\":\"139****0001\"}]");
        // HomePhone is empty and WorkPhone is filled, so 更多信息 should hide the home number row and
        // show the work number.
        servers.records("2008", "[{\"ID\":301,\"CustomerName\":\"陈伟\",\"HouseID\":5001,\"HouseName\":\"阳光花园1栋101\","
                + "\"DisplayPhone\":\"139****0001\",\"HomePhone\":\"\",\"WorkPhone\":\"0755-88880001\"}]");
        servers.records("2019", "[{\"HouseList\":[{\"HouseID\":5001,\"HouseName\":\"阳光花园1栋101\",\"ResKind\":\"5\",\"ChargeArea\":\"89.5\"}],"
                + "\"ParkingSpaceList\":[],\"ServiceList\":[],\"ChargeNeedPayList\":[]}]");
        OwnerQueryActivity query = Robolectric.buildActivity(OwnerQueryActivity.class).setup().get();
        ListView owners = (ListView) query.findViewById(R.id.ownerquery_menu_list);
        // The owner list fills asynchronously from the served record.
        ServiceDetailTest.waitFor(() -> owners.getAdapter().getCount() == 1);
        owners.performItemClick(owners.getAdapter().getView(0, null, owners), 0, 0);
        Intent open = Shadows.shadowOf(query).getNextStartedActivity();
        assertEquals(301, open.getIntExtra("OwnerID", 0));

        OwnerInfoActivity info = Robolectric.buildActivity(OwnerInfoActivity.class, open).setup().get();
        TextView name = (TextView) info.findViewById(R.id.ownerinfo_name);
        ListView rows = (ListView) info.findViewById(R.id.gridview);
        // Waits for the owner name, the summary request and at least one drawn row. Before all
        // three, the heights and row clicks checked below are not meaningful.
        ServiceDetailTest.waitFor(() -> "陈伟".equals(name.getText().toString()) && servers.last("2019") != null && rows.getChildCount() > 0);
        // A height above zero shows the name and phone were laid out, not merely set.
        assertTrue("name and phone are on view above the list", name.getHeight() > 0 && info.findViewById(R.id.txtPhone).getHeight() > 0);
        assertEquals("阳光花园1栋101", ((TextView) info.findViewById(R.id.txtAddress)).getText().toString());

        info.findViewById(R.id.tv_more).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.owner_info_more_LL).getVisibility());
        // An empty HomePhone hides its whole row.
        assertEquals(View.GONE, info.findViewById(R.id.ownerinfo_homeNum_RL).getVisibility());
        assertEquals("0755-88880001", ((TextView) info.findViewById(R.id.ownerinfo_workNum_txt)).getText().toString());

        // The click is repeated on every poll until an activity start is recorded.
        // peekNextStartedActivity leaves the intent queued for the assertion below.
        ServiceDetailTest.waitFor(() -> {
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            return Shadows.shadowOf(info).peekNextStartedActivity() != null;
        });
        assertEquals(OwnerHouseDetilListActivity.class.getName(), Shadows.shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void propertyFeesOfTheOwnerAreAllSelectedForCharging() throws Exception {
        servers = new LocalServers();
        // This owner has no houses and no pending list, so the fee rows come from the summary
        // itself; its general total is 1250.5.
        servers.records("2008", "[{\"ID\":301,\"CustomerName\":\"陈伟\",\"HouseID\":5001,\"HouseName\":\"阳光花园1栋101\"}]");
        servers.records("2019", "[{\"HouseList\":[],\"ParkingSpaceList\":[],\"ServiceList\":[],\"ChargeNeedPayList\":[],\"ChargeNeedPayGeneralTotal\":1250.5}]");
        // Two unpaid property-fee bills, 650.5 and 600, which add up to 1250.50.
        servers.records("5001", "[{\"BillAmount\":650.5,\"ChargeItemName\":\"物业费\",\"ChargeItemTypeID\":1,\"HouseID\":5001,\"HouseName\":\"阳光花园1栋101\"},"
                + "{\"BillAmount\":600,\"ChargeItemName\":\"物业费\",\"ChargeItemTypeID\":1,\"HouseID\":5001,\"HouseName\":\"阳光花园1栋101\"}]");
        servers.records("5008", "[]");
        OwnerInfoActivity info = Robolectric.buildActivity(OwnerInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OwnerInfoActivity.class).putExtra("OwnerID", 301)).setup().get();
        ListView rows = (ListView) info.findViewById(R.id.gridview);
        TextView name = (TextView) info.findViewById(R.id.ownerinfo_name);
        // the owner (2008) must have arrived: the fee screen asks for the bills of the owner it is handed
        ServiceDetailTest.waitFor(() -> "陈伟".equals(name.getText().toString()) && servers.last("2019") != null && rows.getAdapter().getCount() > 6);
        // Row 6 of the info summary opens the payment screen, and the Type extra it sends is 6.
        rows.performItemClick(rows.getAdapter().getView(6, null, rows), 6, 6);
        Intent open = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(6, open.getIntExtra("Type", 0));

        OwnerInfoPaymentActivity pay = Robolectric.buildActivity(OwnerInfoPaymentActivity.class, open).setup().get();
        // Waits for the request recorded under 5008 and for both served bills to be listed as
        // unpaid.
        ServiceDetailTest.waitFor(() -> servers.last("5008") != null && ((ListView) pay.findViewById(R.id.ownerinfo_payment_list_unpay)).getCount() == 2);
        pay.findViewById(R.id.rllAll).performClick();
        // Select-all puts both bills into the charge, so the button counts 2 and is enabled.
        assertEquals("收费(2)", ((TextView) pay.findViewById(R.id.btnPay)).getText().toString());
        assertTrue(pay.findViewById(R.id.btnPay).isEnabled());
        assertTrue(((TextView) pay.findViewById(R.id.txvPayValue)).getText().toString().contains("1250.50"));
    }
}
