/*
 * Renders each attendance check-in entry of a day as a list row, and decides how each row looks
 * from a ticking clock. The clock is seeded once from an item's SystemDate. A Handler then
 * advances it one second at a time and calls notifyDataSetChanged, so every row is rebuilt each
 * second. On each rebuild the adapter finds the current check-in row, classifies the device's
 * Wi-Fi or position against the rules in CheckE, and computes a provisional result from the
 * work-time window. It then picks one of three looks: before, at or after the current row. When
 * CheckE has no rules, simpler variants show only the check time and place, and taps are forwarded
 * to an OnClickListener that must be set before rows are tapped.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.signIn.CheckE;
import com.brirador.wygljava.agent.data.entity.signIn.CheckInfoE;
import com.brirador.wygljava.agent.data.entity.signIn.PlaceE;
import com.brirador.wygljava.agent.data.entity.signIn.WifiE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;

import java.util.ArrayList;
import java.util.Date;

/**
 * Backed by the same list it keeps in checkInfoList, so positions from getItem and indexes into
 * checkInfoList refer to the same entries.
 */
public class SignInCheckAdapter extends ArrayAdapter<CheckInfoE> {

    /**
     * Foreground icons for the check button, indexed in parallel with checkBtnBackColorStr, so
     * both arrays must be read with the same index. Index 0 is used for normal or early checks, 1
     * for unavailable states (out of range, forbidden or mismatched device), 2 for late checks and
     * 3 for an allowed field check.
     */
    private static final int[] checkBtnFrontColorStr = {R.drawable.signin_icon_blue, R.drawable.signin_icon_dark, R.drawable.signin_icon_orange,
            R.drawable.signin_icon_green};
    private static final int[] checkBtnBackColorStr = {R.drawable.signin_icon_blue_back, R.drawable.signin_icon_dark_back, R.drawable.signin_icon_orange_back,
            R.drawable.signin_icon_green_back};
    /**
     * Index of the row that can be checked in now, or -1 when there is none. It is recomputed in
     * every getView from systemTime and read by displayWeight and getIsShowUpdate.
     */
    public int nowCheckPosInList;
    private LayoutInflater INFLATER;
    private Context context;
    /**
     * Millisecond clock value, seeded from an item's SystemDate rather than the device clock, and
     * increased by 1000 on each tick.
     */
    private long systemTime; //当前时间
    /**
     * Labels indexed by result code: 0 normal, 1 late, 2 early leave, 3 missing. Any CheckResult
     * used to index this array must stay within 0..3.
     */
    private String[] checkResultStr = new String[]{"正常", "迟到", "早退", "缺卡"};
    /**
     * Row background colours by index: 0, 1 and 2 are used for the states of the current row, and
     * 3 for rows that are not current.
     */
    private String[] layoutBackColorStr = new String[]{"#effaf9", "#fff9f4", "#f1f7ff", "#ffffff"};
    /**
     * Attendance rules for the day. isEmpty switches every row to the rule-less display, and AppID
     * is filled lazily by setCheckTypeLocal.
     */
    private CheckE checkE;
    private ArrayList<CheckInfoE> checkInfoList;
    /**
     * Together with runnable, drives the one-second clock. A null handler means the clock is
     * stopped and the next getView will re-seed it.
     */
    private Handler handler;
    private Runnable runnable;
    private OnClickListener listener;
    /**
     * Chooses the note text for a field check: true shows the locating message, false the
     * out-of-range message.
     */
    private boolean isLocating = true;

    public SignInCheckAdapter(Context context, CheckE checkE, ArrayList<CheckInfoE> checkInfoList) {
        super(context, 0, checkInfoList);
        this.INFLATER = LayoutInflater.from(context);
        this.context = context;
        this.checkE = checkE;
        this.checkInfoList = checkInfoList;
    }

    /**
     * Order matters here. setStartTime must run before setNowCheckPosInList and the local
     * classification, because both read systemTime, and the first call seeds systemTime from this
     * item's SystemDate.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckInfoE t = getItem(position);

        final ViewHolder holder;
        if (convertView == null) {
            convertView = INFLATER.inflate(R.layout.basic_list_item_sign_in_info, parent, false);
            holder = new ViewHolder();
            // The holder is stored under the layout id as the tag key, and recycled rows read it
            // back from the same key.
            convertView.setTag(R.layout.basic_list_item_sign_in_info, holder);

            bindWeight(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_sign_in_info);
        }
        setStartTime(t.SystemDate);
        setNowCheckPosInList();

        // Listeners are rebound on every call, because a recycled row still holds listeners that
        // capture the previous item.
        ListenWeight(holder, t);

        if (!checkE.isEmpty) {
            // The local type and result are written back into the item so that showNowCheckItem
            // and getIsShowUpdate can read them later.
            t.LocationTypeLocal = setCheckTypeLocal(t);
            t.CheckResultLocal = setCheckResultLocal(t);

            displayWeight(holder, t, position);
        } else {
            // Without rules every row is treated as place type 2 and no local result is computed,
            // so CheckResultLocal keeps whatever value it already had.
            t.LocationTypeLocal = 2;
            displayWeightTemp(holder, t, position);
        }

        return convertView;
    }

    private void bindWeight(View convertView, ViewHolder holder) {
        holder.txvSlogan1 = (TextView) convertView.findViewById(R.id.txvSlogan1);
        holder.txvSlogan2 = (TextView) convertView.findViewById(R.id.txvSlogan2);
        holder.fmlCheck = (FrameLayout) convertView.findViewById(R.id.fmlCheck);
        holder.txvCheckTime = (TextView) convertView.findViewById(R.id.txvCheckTime);
        holder.txvWorkTime = (TextView) convertView.findViewById(R.id.txvWorkTime);
        holder.imvCheckAddressOrWifi = (ImageView) convertView.findViewById(R.id.imvCheckAddressOrWifi);
        holder.txvCheckAddressOrWifi = (TextView) convertView.findViewById(R.id.txvCheckAddressOrWifi);
        holder.txvCheckType3WaiQin = (TextView) convertView.findViewById(R.id.txvCheckType3WaiQin);
        holder.txvCheckResult = (TextView) convertView.findViewById(R.id.txvCheckResult);
        holder.txvRemark = (TextView) convertView.findViewById(R.id.txvRemark);
        holder.lnlUpdate = (LinearLayout) convertView.findViewById(R.id.lnlUpdate);
        holder.rllCheck = (RelativeLayout) convertView.findViewById(R.id.rllCheck);
        holder.imvCheck = (ImageView) convertView.findViewById(R.id.imvCheck);
        holder.txvCheck = (TextView) convertView.findViewById(R.id.txvCheck);
        holder.txvSystemTime = (TextView) convertView.findViewById(R.id.txvSystemTime);
        holder.lnlNote = (LinearLayout) convertView.findViewById(R.id.lnlNote);
        holder.imvNoticeOrOk = (ImageView) convertView.findViewById(R.id.imvNoticeOrOk);
        holder.txvNote = (TextView) convertView.findViewById(R.id.txvNote);
        holder.txvNoteResolve = (TextView) convertView.findViewById(R.id.txvNoteResolve);
        holder.viewTag1 = convertView.findViewById(R.id.viewTag1);
        holder.viewTag2 = convertView.findViewById(R.id.viewTag2);
        holder.txvTag = (TextView) convertView.findViewById(R.id.txvTag);
    }

    /**
     * Each listener captures the current item and calls listener directly, so setOnClickListener
     * must have been called before any tap.
     */
    private void ListenWeight(final ViewHolder holder, final CheckInfoE t) {
        holder.imvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCheckClick(t);
            }
        });
        holder.lnlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpdateClick(t);
            }
        });
        holder.txvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemarkClick(t);
            }
        });
        holder.txvNoteResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoteResolveClick(t);
            }
        });
    }

    private void displayWeight(ViewHolder holder, CheckInfoE t, int position) {
        boolean isBeginWork = getIsBeginWork(t);
        holder.txvSlogan1.setText(t.Slogan);
        holder.txvSlogan2.setText(t.Slogan);
        // The slogan appears above the first row and below the last.
        holder.txvSlogan1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.txvSlogan2.setVisibility(position == checkInfoList.size() - 1 ? View.VISIBLE : View.GONE);

        holder.txvTag.setText(isBeginWork ? "上" : "下");
        // The connector lines are hidden above the first row and below the last, so a list with a
        // single row shows neither connector.
        holder.viewTag1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.viewTag2.setVisibility(position == checkInfoList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        holder.lnlNote.setVisibility(View.VISIBLE);

        // 根据是否到了打卡时间，分为三种情况
        if (position > nowCheckPosInList && nowCheckPosInList != -1) { //打卡时间之前
            // Reached for rows after the current one. In a four-row list with nowCheckPosInList =
            // 1, rows 2 and 3 land here, row 1 goes to showNowCheckItem and row 0 to
            // showPreNowCheckItem. When the index is -1, every row goes to showPreNowCheckItem.
            showNextNowCheckItem(holder, t);
        } else if (position == nowCheckPosInList) {         //打卡时间
            showNowCheckItem(holder, t);
        } else  {                                           //打卡时间之后
            showPreNowCheckItem(holder, t);
        }
    }

    private void displayWeightTemp(ViewHolder holder, CheckInfoE t, int position) {
        //只显示打卡时间和位置，不判断考勤结果
        boolean isBeginWork = getIsBeginWork(t);
        // Rule-less rows show only the time and place. The note strip, field badge and result
        // label are hidden up front, and then the same three-way split follows.
        holder.txvSlogan1.setText("打卡记录时间和位置");
        holder.txvSlogan2.setText("");
        holder.txvSlogan1.setVisibility(position == 0? View.VISIBLE: View.GONE);
        holder.txvSlogan2.setVisibility(View.GONE);

        holder.txvTag.setText(isBeginWork ? "上" : "下");
        holder.viewTag1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.viewTag2.setVisibility(position == checkInfoList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        holder.lnlNote.setVisibility(View.GONE);
        holder.txvCheckTime.setVisibility(View.VISIBLE);
        holder.txvCheckType3WaiQin.setVisibility(View.GONE); //外勤
        holder.txvCheckResult.setVisibility(View.GONE); //结果

        // 根据是否到了打卡时间，分为三种情况
        if (position > nowCheckPosInList && nowCheckPosInList != -1) { //打卡时间之前
            showNextNowCheckItemTemp(holder, t);
        } else if (position == nowCheckPosInList) { //打卡时间
            showNowCheckItemTemp(holder, t);
        } else { //打卡时间之后
            showPreNowCheckItemTemp(holder, t);
        }
    }

    /**
     * Past rows get a gray tag, no check button and background index 3. A missing check (3) hides
     * the time and location and shows only the scheduled time; any other result shows the actual
     * time and where the check was made.
     */
    private void showPreNowCheckItem(ViewHolder holder, CheckInfoE t) { //打卡时间之后
        holder.txvTag.setBackgroundResource(R.drawable.signin_icon_gray);

        if (t.CheckResult == 3) { // 缺卡
            holder.txvCheckTime.setText("");
            holder.txvCheckTime.setVisibility(View.INVISIBLE);
            holder.txvWorkTime.setText(getWorkTimeStr(t));
            holder.txvCheckType3WaiQin.setVisibility(View.GONE);
            holder.imvCheckAddressOrWifi.setVisibility(View.GONE);
            holder.txvCheckAddressOrWifi.setVisibility(View.GONE);
        } else {
            holder.txvCheckTime.setText("打卡时间" + DataUtils.getDateTimeFormatCustom(t.CheckTime, "HH:mm"));
            holder.txvCheckTime.setVisibility(View.VISIBLE);
            holder.txvWorkTime.setText(" (" + getWorkTimeStr(t) + ")");
            // Wi-Fi entries (LocationType 1) show the SSID; any other type shows the address.
            holder.imvCheckAddressOrWifi.setImageResource(t.LocationType == 1 ? R.drawable.signin_wifi_1 : R.drawable.signin_place_1);
            holder.txvCheckAddressOrWifi.setText(t.LocationType == 1 ? t.WifiSsid : t.CheckAddress);

            // Field checks (3) add the badge and force the place icon and the address.
            if (t.LocationType == 3) { // 外勤
                holder.txvCheckType3WaiQin.setVisibility(View.VISIBLE);
                holder.imvCheckAddressOrWifi.setImageResource(R.drawable.signin_place_1);
                holder.txvCheckAddressOrWifi.setText(t.CheckAddress);
            } else {
                holder.txvCheckType3WaiQin.setVisibility(View.GONE);
            }
            holder.imvCheckAddressOrWifi.setVisibility(View.VISIBLE);
            holder.txvCheckAddressOrWifi.setVisibility(View.VISIBLE);
        }

        // Result 0 gets the blue background drawable, and every other code gets the orange one.
        holder.txvCheckResult.setText(checkResultStr[t.CheckResult]);
        holder.txvCheckResult.setBackgroundResource(t.CheckResult == 0 ? R.drawable.signin_check_result_back_blue : R.drawable.signin_check_result_back_orange);
        holder.txvCheckResult.setVisibility(View.VISIBLE);

        // The remark link shows when there is remark text or a positive CheckFileID.
        holder.txvRemark.setVisibility((TextUtils.isEmpty(t.Remark) && t.CheckFileID <= 0) ? View.GONE : View.VISIBLE);
        holder.lnlUpdate.setVisibility(getIsShowUpdate(t) ? View.VISIBLE : View.GONE);

        holder.rllCheck.setVisibility(View.GONE);

        holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[3]));
    }

    /**
     * Rule-less past row. The result label is set only when isPackageMD returns true, and only for
     * entries that are not missing.
     */
    private void showPreNowCheckItemTemp(ViewHolder holder, CheckInfoE t) { //打卡时间之后
        holder.txvTag.setBackgroundResource(R.drawable.signin_icon_gray);

        if (t.CheckResult == 3) { // 缺卡
            holder.txvCheckTime.setText("");
            // InOff picks the prefix, so the label reads as a start-of-work or end-of-work check.
            holder.txvWorkTime.setText((getIsBeginWork(t) ? "上" : "下") + "班打卡");
            holder.imvCheckAddressOrWifi.setVisibility(View.GONE);
            holder.txvCheckAddressOrWifi.setVisibility(View.GONE);
        } else {
            holder.txvCheckTime.setText((getIsBeginWork(t) ? "上" : "下") + "班打卡时间" + DataUtils.getDateTimeFormatCustom(t.CheckTime, "HH:mm"));
            holder.txvWorkTime.setText("");
            holder.imvCheckAddressOrWifi.setImageResource(t.LocationType == 1 ? R.drawable.signin_wifi_1 : R.drawable.signin_place_1);
            holder.txvCheckAddressOrWifi.setText(t.LocationType == 1 ? t.WifiSsid : t.CheckAddress);
            holder.imvCheckAddressOrWifi.setVisibility(View.VISIBLE);
            holder.txvCheckAddressOrWifi.setVisibility(View.VISIBLE);

            if (GlobalApplication.getInstance().isPackageMD(context)) {
                holder.txvCheckResult.setText(checkResultStr[t.CheckResult]);
                holder.txvCheckResult.setBackgroundResource(t.CheckResult == 0 ? R.drawable.signin_check_result_back_blue : R.drawable.signin_check_result_back_orange);
                holder.txvCheckResult.setVisibility(View.VISIBLE);
            }
        }

        holder.txvRemark.setVisibility((TextUtils.isEmpty(t.Remark) && t.CheckFileID <= 0) ? View.GONE : View.VISIBLE);

        holder.lnlUpdate.setVisibility(getIsShowUpdate(t) ? View.VISIBLE : View.GONE);

        holder.rllCheck.setVisibility(View.GONE);

        holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[3]));
    }

    /**
     * The current row shows the check button, the live clock and the note strip. Button colours
     * and note text depend on the LocationTypeLocal and CheckResultLocal computed in getView.
     */
    private void showNowCheckItem(ViewHolder holder, CheckInfoE t) { //打卡时间
        holder.txvSlogan2.setVisibility(View.GONE);
        holder.txvTag.setBackgroundResource(R.drawable.signin_icon_blue);

        holder.txvCheckTime.setText("");
        holder.txvCheckTime.setVisibility(View.INVISIBLE);
        holder.txvWorkTime.setText(getWorkTimeStr(t));
        holder.txvCheckType3WaiQin.setVisibility(View.GONE);
        holder.imvCheckAddressOrWifi.setVisibility(View.GONE);
        holder.txvCheckAddressOrWifi.setVisibility(View.GONE);
        holder.txvCheckResult.setVisibility(View.GONE);
        holder.txvRemark.setVisibility(View.GONE);

        holder.lnlUpdate.setVisibility(View.GONE);

        holder.rllCheck.setVisibility(View.VISIBLE);

        // systemTime is passed as a decimal string. The clock advances on screen because the
        // ticker rebuilds this row every second.
        holder.txvSystemTime.setText(DataUtils.getDateTimeFormatCustom("" + systemTime, "HH:mm:ss"));

        if (t.LocationTypeLocal == 3) { // 外勤考核
            // A local result of -1 means the time is outside the check window, so the field button
            // takes the unavailable style.
            boolean isOut = t.CheckResultLocal == -1;
            // An IsForbiddenOut value of "1" overrides isOut and always applies the unavailable
            // style.
            if (checkE.IsForbiddenOut.equals("1")) {
                //禁止外勤打卡
                holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[2]));
                holder.imvCheck.setBackgroundResource(checkBtnBackColorStr[1]);
                holder.imvCheck.setImageResource(checkBtnFrontColorStr[1]);
            } else {
                holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[isOut ? 2 : 0]));
                holder.imvCheck.setBackgroundResource(checkBtnBackColorStr[isOut ? 1 : 3]);
                holder.imvCheck.setImageResource(checkBtnFrontColorStr[isOut ? 1 : 3]);
            }
            holder.txvCheck.setText("外勤打卡");

            holder.imvNoticeOrOk.setImageResource(R.drawable.signin_notice);
            holder.txvNote.setText(isLocating ? "正在获取定位信息..." : "当前不在考勤范围内");
            holder.txvNoteResolve.setText("定位不准？");
            holder.txvNoteResolve.setVisibility(View.VISIBLE);
        } else {
            // Normal and early leave share the first style, and late (1) gets the orange one.
            // Codes -1 and 3 fall to the unavailable style but keep the start or end label.
            if (t.CheckResultLocal == 0 || t.CheckResultLocal == 2) { // 正常或早退
                holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[2]));
                holder.imvCheck.setBackgroundResource(checkBtnBackColorStr[0]);
                holder.imvCheck.setImageResource(checkBtnFrontColorStr[0]);
                holder.txvCheck.setText(getIsBeginWork(t) ? "上班打卡" : "下班打卡");
            } else if (t.CheckResultLocal == 1) {  // 迟到
                holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[1]));
                holder.imvCheck.setBackgroundResource(checkBtnBackColorStr[2]);
                holder.imvCheck.setImageResource(checkBtnFrontColorStr[2]);
                holder.txvCheck.setText("迟到打卡");
            } else {  // 其他情况
                holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[2]));
                holder.imvCheck.setBackgroundResource(checkBtnBackColorStr[1]);
                holder.imvCheck.setImageResource(checkBtnFrontColorStr[1]);
                holder.txvCheck.setText(getIsBeginWork(t) ? "上班打卡" : "下班打卡");
            }

            // 是否在wifi或地点范围内
            if (t.LocationTypeLocal == 1) {
                // Wi-Fi match: the note names the SSID that setCheckTypeLocal stored on the item.
                holder.imvNoticeOrOk.setImageResource(R.drawable.signin_ok);
                holder.txvNote.setText("已进入Wi-Fi考勤范围：" + t.CheckWIFILocal);

            } else if (t.LocationTypeLocal == 2) {
                // Place match: the note names the place that setCheckTypeLocal stored on the item.
                holder.imvNoticeOrOk.setImageResource(R.drawable.signin_ok);
                holder.txvNote.setText("已进入考勤范围：" + t.CheckPlaceLocal);
            }
            holder.txvNoteResolve.setVisibility(View.GONE);
        }

        // Checked last, so a device mismatch overrides every colour and note set above, whether or
        // not this is a field check.
        if (getIsDeviceAbnormal()) { // 非绑定的打卡设备
            holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[2]));
            holder.imvCheck.setBackgroundResource(checkBtnBackColorStr[1]);
            holder.imvCheck.setImageResource(checkBtnFrontColorStr[1]);

            holder.imvNoticeOrOk.setImageResource(R.drawable.signin_notice);
            holder.txvNote.setText("当前手机不是绑定的打卡手机");
            holder.txvNoteResolve.setText("申请更换");
            holder.txvNoteResolve.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rule-less current row: it always uses the first button style, with no range or device
     * checks.
     */
    private void showNowCheckItemTemp(ViewHolder holder, CheckInfoE t) { //打卡时间
        holder.txvTag.setBackgroundResource(R.drawable.signin_icon_blue);

        holder.txvCheckTime.setText("");
        holder.txvWorkTime.setText((getIsBeginWork(t) ? "上" : "下") + "班打卡");
        holder.imvCheckAddressOrWifi.setVisibility(View.GONE);
        holder.txvCheckAddressOrWifi.setVisibility(View.GONE);
        holder.txvRemark.setVisibility(View.GONE);

        holder.lnlUpdate.setVisibility(View.GONE);

        holder.rllCheck.setVisibility(View.VISIBLE);

        holder.txvSystemTime.setText(DataUtils.getDateTimeFormatCustom("" + systemTime, "HH:mm:ss"));

        holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[2]));
        holder.imvCheck.setBackgroundResource(checkBtnBackColorStr[0]);
        holder.imvCheck.setImageResource(checkBtnFrontColorStr[0]);
        holder.txvCheck.setText(getIsBeginWork(t) ? "上班打卡" : "下班打卡");
    }

    /**
     * Future rows have nothing to act on yet. The result label is cleared, including its
     * background resource, and the check button area is hidden.
     */
    private void showNextNowCheckItem(ViewHolder holder, CheckInfoE t) { //打卡时间之前
        holder.txvSlogan2.setVisibility(View.GONE);
        holder.txvTag.setBackgroundResource(R.drawable.signin_icon_gray);

        holder.txvCheckTime.setText("");
        holder.txvCheckTime.setVisibility(View.INVISIBLE);
        holder.txvWorkTime.setText(getWorkTimeStr(t));
        holder.txvCheckType3WaiQin.setVisibility(View.GONE);
        holder.imvCheckAddressOrWifi.setVisibility(View.GONE);
        holder.txvCheckAddressOrWifi.setVisibility(View.GONE);
        holder.txvCheckResult.setText("");
        holder.txvCheckResult.setBackgroundResource(0);
        holder.txvCheckResult.setVisibility(View.GONE);
        holder.txvRemark.setVisibility(View.GONE);

        holder.lnlUpdate.setVisibility(View.GONE);

        holder.rllCheck.setVisibility(View.GONE);

        holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[3]));
    }

    /**
     * Rule-less future row: it shows only the start or end label, with a gray tag and no button.
     */
    private void showNextNowCheckItemTemp(ViewHolder holder, CheckInfoE t) { //打卡时间之前
        holder.txvTag.setBackgroundResource(R.drawable.signin_icon_gray);

        holder.txvCheckTime.setText("");
        holder.txvWorkTime.setText((getIsBeginWork(t) ? "上" : "下") + "班打卡");
        holder.imvCheckAddressOrWifi.setVisibility(View.GONE);
        holder.txvCheckAddressOrWifi.setVisibility(View.GONE);
        holder.txvRemark.setVisibility(View.GONE);

        holder.lnlUpdate.setVisibility(View.GONE);

        holder.rllCheck.setVisibility(View.GONE);

        holder.fmlCheck.setBackgroundColor(Color.parseColor(layoutBackColorStr[3]));
    }

    /**
     * Holds a row's child views, so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        public TextView txvSlogan1;
        public TextView txvSlogan2;
        public TextView txvTag;
        public TextView txvCheckTime;
        public TextView txvWorkTime;
        public TextView txvCheckType3WaiQin;
        public TextView txvCheckResult;
        public TextView txvRemark;
        public TextView txvCheck;
        public TextView txvSystemTime;
        public TextView txvNote;
        public TextView txvNoteResolve;
        public TextView txvCheckAddressOrWifi;

        public ImageView imvCheckAddressOrWifi;
        public ImageView imvCheck;
        public ImageView imvNoticeOrOk;

        public LinearLayout lnlUpdate;
        public LinearLayout lnlNote;

        public RelativeLayout rllCheck;

        public View viewTag1;
        public View viewTag2;

        public FrameLayout fmlCheck;
    }

    /**
     * Scans from the top and stops at the first match, so the earliest qualifying row wins. A row
     * qualifies when it is missing (3) and the clock is at or before its WorkTimeEnd. Without
     * rules, a missing row also qualifies when its CheckDate falls on the same day as systemTime.
     * Example: with missing rows ending at 12:00 and 18:00 and the clock at 13:00, the first row
     * fails, the second qualifies and the index becomes 1.
     */
    private void setNowCheckPosInList() {
        nowCheckPosInList = -1;
        if (checkInfoList != null) {
            for (int i = 0; i < checkInfoList.size(); i++) {
                CheckInfoE info = checkInfoList.get(i);
                // 缺卡且尚未超过打卡截止时间
                boolean isMissingInTime = info.CheckResult == 3 && systemTime <= getTimestamp(info.WorkTimeEnd);
                // 无考勤规则时，当天的缺卡记录
                boolean isEmptyToday = info.CheckResult == 3 && checkE.isEmpty
                        && DataUtils.getDateTimeFormatShort("" + systemTime).equals(DataUtils.getDateTimeFormatShort(info.CheckDate));
                if (isMissingInTime || isEmptyToday) {
                    nowCheckPosInList = i;
                    return;
                }
            }
        }
    }

    /**
     * InOff 1 marks a start-of-work entry; any other value is treated as end of work.
     */
    private boolean getIsBeginWork(CheckInfoE t) {
        return t.InOff == 1;
    }

    /**
     * Builds the scheduled-time label around a {0} placeholder. The placeholder is replaced by a
     * next-day marker, nothing, or a previous-day marker for WorkTimeType 1, 0 or -1; any other
     * value leaves {0} in the text.
     */
    private String getWorkTimeStr(CheckInfoE t) {
        String workTimeStr = (getIsBeginWork(t) ? "上" : "下") + "班时间{0}" + t.WorkTime;
        if (t.WorkTimeType == 1) {
            workTimeStr = workTimeStr.replace("{0}", "次日");
        } else if (t.WorkTimeType == 0) {
            workTimeStr = workTimeStr.replace("{0}", "");
        } else if (t.WorkTimeType == -1) {
            workTimeStr = workTimeStr.replace("{0}", "昨日");
        }
        return workTimeStr;
    }

    /**
     * Compares systemTime with WorkTimeBegin, the scheduled time shifted by WorkTimeType days, and
     * WorkTimeEnd. For start of work: before begin gives -1, up to one minute past the scheduled
     * time gives 0, later up to end gives 1, and after end gives 3. For end of work: before the
     * scheduled time gives 2, up to end gives 0, and after end gives -1. Example with 09:00: a
     * start check at 09:00:50 gives 0, and one at 09:01:30 gives 1.
     */
    private int setCheckResultLocal(CheckInfoE t) {
        boolean isBeginWork = getIsBeginWork(t);
        long workTime = formatWorkTime(t.WorkTime, t.CheckDate, t.WorkTimeType).getTime();

        // 返回值：-1 不在打卡时间内；0 正常；1 迟到；2 早退；3 缺卡
        long offsetTime = 60 * 1000; // 上班允许1分钟误差
        int checkResultLocal = -1;
        if (systemTime < getTimestamp(t.WorkTimeBegin) && isBeginWork) {
            // 未到上班打卡时间
        } else if (systemTime >= getTimestamp(t.WorkTimeBegin) && systemTime <= workTime + offsetTime && isBeginWork) {
            checkResultLocal = 0; // 可以上班打卡
        } else if (systemTime > workTime + offsetTime && systemTime <= getTimestamp(t.WorkTimeEnd) && isBeginWork) {
            checkResultLocal = 1; // 迟到打卡
        } else if (systemTime < workTime && !isBeginWork) {
            // 未到下班时间
            checkResultLocal = 2;
        } else if (systemTime >= workTime && systemTime <= getTimestamp(t.WorkTimeEnd) && !isBeginWork) {
            checkResultLocal = 0; // 可以下班打卡
        } else if (systemTime <= getTimestamp(t.WorkTimeEnd) || isBeginWork) {
            checkResultLocal = 3;  // 缺卡
        }
        return checkResultLocal;
    }

    /**
     * Returns 1 when the local Wi-Fi identifier matches a rule's WifiMacAddress ignoring case, 2
     * when the local position lies within a place's Offset, and 3 (field check) otherwise. Wi-Fi
     * is tried first and returns on its first hit, so a Wi-Fi match beats a place match. The
     * matched SSID or place name is stored on t. Each scan also fills checkE.AppID with the first
     * nonzero AppID it sees; with empty lists, AppID stays unchanged.
     */
    private int setCheckTypeLocal(CheckInfoE t) {
        if (!TextUtils.isEmpty(t.CheckWIFIIPLocal)) { // WIFI 考勤
            for (WifiE wifi : checkE.WifiList) {
                if (checkE.AppID == 0) {
                    checkE.AppID = wifi.AppID;
                }
                if (wifi.WifiMacAddress != null && t.CheckWIFIIPLocal.toLowerCase().equals(wifi.WifiMacAddress.toLowerCase())) {
                    t.CheckWIFILocal = wifi.WifiSsid;
                    return 1;
                }
            }
        }

        if (!TextUtils.isEmpty(t.CheckAddressLocal)) { // 地址
            LatLng myLatLng = new LatLng(t.LatitudeLocal, t.LongitudeLocal);
            for (PlaceE place : checkE.LocationList) {
                if (checkE.AppID == 0) {
                    checkE.AppID = place.AppID;
                }
                LatLng placeLatLng = new LatLng(Double.valueOf(place.CheckLat), Double.valueOf(place.CheckLng));
                // The distance comes from the map SDK's DistanceUtil, so place.Offset must be in
                // the same unit that getDistance returns.
                if (DistanceUtil.getDistance(myLatLng, placeLatLng) <= place.Offset) {
                    t.CheckPlaceLocal = place.CheckPlace;
                    return 2;
                }
            }
        }

        return 3; // 外勤打卡
    }

    /**
     * Hidden for missing entries, for entries with a negative local result, and for normal
     * start-of-work checks made at a Wi-Fi network or place. Otherwise it shows only on the row
     * just before the current one, or on the last row when there is no current row. Example: with
     * nowCheckPosInList = 2, only row 1 can show it.
     */
    private boolean getIsShowUpdate(CheckInfoE t) {
        if ((t.CheckResult == 0 && t.InOff == 1 && t.LocationType != 3) || t.CheckResult == 3 || t.CheckResultLocal < 0) {
            return false;
        }
        return (checkInfoList.indexOf(t) == nowCheckPosInList - 1)  // 当前打卡项的上一条
                || (checkInfoList.indexOf(t) == checkInfoList.size() - 1 && nowCheckPosInList == -1);  // 没有当前打卡项时的最后一条
    }

    /**
     * Seeds the clock only when no handler exists, so later calls with other items' SystemDate are
     * ignored until stopTime clears the handler. Each tick adds 1000 ms, rebuilds all rows and
     * reposts itself.
     */
    private void setStartTime(String date) {
        if (handler == null) {
            systemTime = DataUtils.getDate(date).getTime();
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    systemTime += 1000;
                    SignInCheckAdapter.this.notifyDataSetChanged();

                    handler.postDelayed(this, 1000);
                }
            };

            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Joins the date part of checkDate with workTime, then shifts the result by workTimeType days.
     */
    public static Date formatWorkTime(String workTime, String checkDate, int workTimeType) {
        // 日期+时间
        String dateTimeStr = DataUtils.getDateTimeFormatCustom(checkDate, "yyyy-MM-dd") + " " + workTime;
        Date workDate = DataUtils.getDate(dateTimeStr, "yyyy-MM-dd HH:mm");
        // 按 workTimeType 偏移天数（次日 / 昨日）
        return DataUtils.getDateAfter(workDate, workTimeType);
    }

    /**
     * Parses the string with DataUtils.getDate into epoch milliseconds, so it can be compared with
     * systemTime.
     */
    public long getTimestamp(String timeString) {
        Long timestamp = DataUtils.getDate(timeString).getTime();
        return timestamp;
    }

    public void setIsLocating(boolean locating) {
        isLocating = locating;
    }

    /**
     * Device limiting applies only once AppID is nonzero. setCheckTypeLocal sets AppID while
     * scanning the rule lists whenever it starts at 0.
     */
    public boolean getIsDeviceAbnormal() {
        // 限制设备且绑定的设备与本机不一致
        return checkE.IsLimitDevice == 1 && !TextUtils.isEmpty(checkE.UserDeviceID)
                && !checkE.UserDeviceID.equals(Utils.getDeviceIMEI(context)) && checkE.AppID != 0;
    }

    /**
     * Cancels the pending tick and clears handler, so the next getView re-seeds systemTime from
     * its item.
     */
    public void stopTime() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

    public long getSystemTime() {
        return systemTime;
    }

    /**
     * Stops the clock before swapping the rules, so the getView calls that follow re-seed
     * systemTime from the new SystemDate and restart the ticker.
     */
    public void notifyDataSetChanged(CheckE checkE) {
        stopTime();
        this.checkE = checkE;
        super.notifyDataSetChanged();
    }

    /**
     * Callbacks for the four tappable areas of a row; each receives the row's item.
     */
    public interface OnClickListener {
        void onCheckClick(CheckInfoE t);

        void onUpdateClick(CheckInfoE t);

        void onRemarkClick(CheckInfoE t);

        void onNoteResolveClick(CheckInfoE t);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
