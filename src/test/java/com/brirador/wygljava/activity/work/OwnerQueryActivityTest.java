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
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 业主查询: the project's owners are listed, an owner opens with name, phone and house on view, 更多信息 shows
 * only the details that are filled, and the owner's house row opens the house list.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerQueryActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void ownerFromTheListShowsContactAndHouses() throws Exception {
        servers = new LocalServers();
        servers.records("2040", "[{\"CustomerID\":301,\"CustomerName\":\"陈伟\",\"CustomerTypeName\":\"业主\",\"HouseID\":5001,"
                + "\"HouseName\":\"阳光花园1栋101\",\"RoomStatusName\":\"已入住\",\"DisplayPhone\":\"139****0001\"}]");
        servers.records("2008", "[{\"ID\":301,\"CustomerName\":\"陈伟\",\"HouseID\":5001,\"HouseName\":\"阳光花园1栋101\","
                + "\"DisplayPhone\":\"139****0001\",\"HomePhone\":\"\",\"WorkPhone\":\"0755-88880001\"}]");
        servers.records("2019", "[{\"HouseList\":[{\"HouseID\":5001,\"HouseName\":\"阳光花园1栋101\",\"ResKind\":\"5\",\"ChargeArea\":\"89.5\"}],"
                + "\"ParkingSpaceList\":[],\"ServiceList\":[],\"ChargeNeedPayList\":[]}]");
        OwnerQueryActivity query = Robolectric.buildActivity(OwnerQueryActivity.class).setup().get();
        ListView owners = (ListView) query.findViewById(R.id.ownerquery_menu_list);
        ServiceDetailTest.waitFor(() -> owners.getAdapter().getCount() == 1);
        owners.performItemClick(owners.getAdapter().getView(0, null, owners), 0, 0);
        Intent open = Shadows.shadowOf(query).getNextStartedActivity();
        assertEquals(301, open.getIntExtra("OwnerID", 0));

        OwnerInfoActivity info = Robolectric.buildActivity(OwnerInfoActivity.class, open).setup().get();
        TextView name = (TextView) info.findViewById(R.id.ownerinfo_name);
        ListView rows = (ListView) info.findViewById(R.id.gridview);
        ServiceDetailTest.waitFor(() -> "陈伟".equals(name.getText().toString()) && servers.last("2019") != null && rows.getChildCount() > 0);
        assertTrue("name and phone are on view above the list", name.getHeight() > 0 && info.findViewById(R.id.txtPhone).getHeight() > 0);
        assertEquals("阳光花园1栋101", ((TextView) info.findViewById(R.id.txtAddress)).getText().toString());

        info.findViewById(R.id.tv_more).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.owner_info_more_LL).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ownerinfo_homeNum_RL).getVisibility());
        assertEquals("0755-88880001", ((TextView) info.findViewById(R.id.ownerinfo_workNum_txt)).getText().toString());

        ServiceDetailTest.waitFor(() -> {
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            return Shadows.shadowOf(info).peekNextStartedActivity() != null;
        });
        assertEquals(OwnerHouseDetilListActivity.class.getName(), Shadows.shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
