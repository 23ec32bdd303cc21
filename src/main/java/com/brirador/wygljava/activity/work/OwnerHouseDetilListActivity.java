/*
 * Lists an owner's houses or parking spaces from a BOwnerInfoOtherQuery passed in the intent, with
 * no network request. The Type extra picks the title and the source: 2 lists ParkingSpaceList
 * entries as "AutoID-AutoTypeName", other types filter HouseList by ResKind through isOfType. The
 * lines are built before setContentView, and the title bar copies the activity title set from the
 * type.
 */
package com.brirador.wygljava.activity.work;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主的房产或车位列表: Type 0 所属房产(ResKind 5~8), 1 车位房产(ResKind 9、13), 2 车位
 */
public class OwnerHouseDetilListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("Type", 0);
        BOwnerInfoOtherQuery query = (BOwnerInfoOtherQuery) getIntent().getSerializableExtra("BOwnerInfoOtherQuery");
        // Types outside 0..2 fall back to the first title; e.g. type 5 gets "所属房产".
        setTitle(new String[]{"所属房产", "车位", "车位"}[type >= 0 && type < 3 ? type : 0]);
        List<String> lines = new ArrayList<>();
        if (query != null) {
            // With type 2 and a null ParkingSpaceList, control falls through to the house branch.
            if (type == 2 && query.ParkingSpaceList != null) {
                for (BOwnerInfoOtherQuery.ParkingSpaceE e : query.ParkingSpaceList) {
                    lines.add(e.AutoID + "-" + e.AutoTypeName);
                }
            } else if (query.HouseList != null) {
                for (BOwnerInfoOtherQuery.HouseE e : query.HouseList) {
                    // Houses with a null ResKind are skipped, so isOfType never receives null.
                    if (e.ResKind != null && isOfType(e.ResKind, type)) {
                        // The area is appended only when present, e.g. ChargeArea 89.5 gives "name
                        // 89.5平米".
                        lines.add(e.HouseName + (e.ChargeArea == null ? "" : "  " + e.ChargeArea + "平米"));
                    }
                }
            }
        }
        setContentView(R.layout.a_work_owner_house_list);
        mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
        mTitleBar.setCenterTitle(getTitle().toString());
        ListView listView = (ListView) findViewById(R.id.lsvOwnerHouse);
        // The empty view also covers a missing query object, since lines then stays empty.
        listView.setEmptyView(findViewById(R.id.txvOwnerHouseEmpty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    /**
     * Type 0 matches ResKind "5" to "8"; every other type matches "9" or "13". Matching is exact
     * string equality, so "05" would not match.
     */
    static boolean isOfType(String resKind, int type) {
        if (type == 0) {
            return resKind.equals("5") || resKind.equals("6") || resKind.equals("7") || resKind.equals("8");
        }
        return resKind.equals("9") || resKind.equals("13");
    }
}
