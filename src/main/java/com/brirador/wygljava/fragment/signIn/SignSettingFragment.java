/*
 * Lists the attendance rules the current user belongs to, with their work hours, check places and
 * WIFI. Tapping a rule copies that row into the `editing` field and opens the map screen. When the
 * map screen returns a place, the place is appended to that rule and the whole rule is saved. A
 * reply to the save shows a toast and reloads the list. Every other reply is left to the list base
 * class.
 */
package com.brirador.wygljava.fragment.signIn;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.activity.signIn.SignAddressTuneActivity;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.data.entity.signIn.PlaceE;
import com.brirador.wygljava.agent.data.entity.signIn.SettingSaveE;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.Map;

/**
 * 考勤设置: 本人所在的考勤规则(上下班时间、考勤地点与 WIFI); 点一条规则, 在地图上选一个地点加为它的考勤地点
 */
public class SignSettingFragment extends SignListFragment {
    /**
     * Request code that ties the map screen's result back to the rule that was tapped.
     */
    private static final int ADD_PLACE = 31;
    /**
     * Set on every tap from the tapped row, so a place that failed to save never carries over to
     * the next tap. It stays null until the first tap.
     */
    private SettingSaveE editing;

    @Override
    protected boolean isMonthly() {
        return false;
    }

    @Override
    protected String[][] getColumns() {
        // Each pair holds a record field and its column title, in display order.
        return new String[][]{{"AppName", "考勤组"}, {"WorkTime", "上下班时间"}, {"CheckPlace", "考勤地点"}, {"Wifi", "WIFI"}};
    }

    @Override
    protected Map<String, String> getRequest(B_SignIn signIn) {
        return signIn.getCheckAppList();
    }

    @Override
    protected void onListCreated(LinearLayout root, ListView listView) {
        TextView hint = new TextView(getActivity());
        hint.setText("点击考勤组, 添加考勤地点");
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, 24, 0, 24);
        // `addView` places the hint after the views `root` already holds.
        root.addView(hint);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editing = records.get(position).toJavaObject(SettingSaveE.class);
                startActivityForResult(new Intent(getActivity(), SignAddressTuneActivity.class), ADD_PLACE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, cancelled picks and results that arrive with no rule chosen
        // are ignored. Without the null check, `editing.AppID` would throw.
        if (requestCode != ADD_PLACE || resultCode != android.app.Activity.RESULT_OK || editing == null) {
            return;
        }
        PlaceE place = new PlaceE();
        place.AppID = editing.AppID;
        // On RESULT_OK the map screen must supply `data` with CheckPlace, CheckLat and CheckLng.
        // `LocationList` must be non-null after the row is converted.
        place.CheckPlace = data.getStringExtra("CheckPlace");
        place.CheckLat = data.getStringExtra("CheckLat");
        place.CheckLng = data.getStringExtra("CheckLng");
        editing.LocationList.add(place);
        mHttpTask.doRequest(new B_SignIn().saveSetting(editing));
    }

    @Override
    protected boolean isListReply(String mark) {
        // The save's reply is not a rule list, so it is kept away from the base class's list
        // handling.
        return !"HR_saveWorkRule".equals(mark);
    }

    @Override
    public void onHttpSuccess(BaseResponseData response, String mark) {
        super.onHttpSuccess(response, mark);
        if ("HR_saveWorkRule".equals(mark)) {
            toastShow("保存成功", Toast.LENGTH_SHORT);
            // Reloading replaces the rows, so the saved place shows in the CheckPlace column.
            reload();
        }
    }
}
