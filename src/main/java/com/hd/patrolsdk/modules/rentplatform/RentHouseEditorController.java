/*
 * Keeps the values chosen on the rent-house edit page, shows them in AppCompatTextViews and tells
 * which ones differ from the house loaded at the start. setDefaultValue must run first: it stores
 * the loaded RentHouseInfo and copies its house type, orientation, floor level, check-in date and
 * three flags into the current values, and every hasXEdited call reads it. Each selectX opens a
 * dialog whose listener writes the current value and refreshes the given view through the matching
 * setX. Text fields such as rent, area and title are not stored here; the page passes their text
 * to hasXEdited.
 */
package com.hd.patrolsdk.modules.rentplatform;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.protocol.FloorLevel;
import com.hd.patrolsdk.modules.rentplatform.protocol.Orientation;
import com.hd.patrolsdk.ui.widget.dialog.MultiWheelSelectDialog;
import com.hd.patrolsdk.ui.widget.dialog.RentHouseDateSelectDialog;
import com.hd.patrolsdk.ui.widget.dialog.WheelSelectDialog;
import com.hd.patrolsdk.utils.MathTransfer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 *  房源编辑业务控制层: holds the values picked on the edit page and the loaded ones, to tell
 *  whether anything was changed.
 */
public class RentHouseEditorController {
    /** 有无电梯/居住/钥匙: 1 有, 0 无 */
    public static final int FLAG_YES = 1;
    /**
     * Any value other than FLAG_YES is shown and treated as 无.
     */
    public static final int FLAG_NO = 0;
    /**
     * Each wheel lists 0 through 9, ten rows, so a row index and its count are the same number.
     */
    private static final int MAX_HOUSE_TYPE = 9;

    private final Activity mActivity;
    private final int themeInputHintColor;
    private final int themeInputSetColor;

    /**
     * Null until setDefaultValue runs; the hasXEdited checks dereference it.
     */
    private RentHouseInfo mDefault;
    /**
     * Index 0 holds rooms, 1 parlors and 2 toilets; a pick replaces the whole array, and
     * getHouseType hands out the live array.
     */
    private int[] mHouseType = new int[3]; // 室, 厅, 卫
    private Orientation mOrientation;
    private FloorLevel mFloorLevel;
    /**
     * Milliseconds; 0 or less counts as no date picked.
     */
    private long mDateValue;
    private int mLift;
    private int mTenant;
    private int mKey;

    /**
     * The wheel dialog is made once and shared by orientation, floor and the three flags; each
     * select swaps in its own listener before showing it.
     */
    private WheelSelectDialog mWheelDialog;
    private MultiWheelSelectDialog mHouseTypeDialog;
    private RentHouseDateSelectDialog mDateDialog;

    public RentHouseEditorController(Activity activity) {
        this.mActivity = activity;
        this.themeInputHintColor = ContextCompat.getColor(activity, R.color.theme_input_hint);
        this.themeInputSetColor = ContextCompat.getColor(activity, R.color.theme_input_set);
    }

    /**
     * Only the date dialog is dropped; the other two are dismissed but kept.
     */
    public void destroy() {
        if (mDateDialog != null) {
            mDateDialog.dismiss();
            mDateDialog = null;
        }
        if (mWheelDialog != null) {
            mWheelDialog.dismiss();
        }
        if (mHouseTypeDialog != null) {
            mHouseTypeDialog.dismiss();
        }
    }

    //设置默认值
    public void setDefaultValue(RentHouseInfo info) {
        // A null info is replaced by a fresh RentHouseInfo, so the edit checks always have an
        // object to compare with.
        mDefault = info == null ? new RentHouseInfo() : info;
        mHouseType = new int[]{mDefault.getRoomNum(), mDefault.getParlorNum(), mDefault.getToiletNum()};
        // An id that matches no enum value leaves the field null, which shows as the hint.
        mOrientation = findOrientation(mDefault.getOrientation());
        mFloorLevel = findFloorLevel(mDefault.getFloorLevel());
        mDateValue = mDefault.getCheckinDate();
        mLift = mDefault.getElevatorFlag();
        mTenant = mDefault.getLiveFlag();
        mKey = mDefault.getKeysFlag();
    }

    private static Orientation findOrientation(String id) {
        // TextUtils.equals matches null with null, so a null id picks a value whose id is null, if
        // there is one.
        for (Orientation o : Orientation.values()) {
            if (TextUtils.equals(o.getId(), id)) {
                return o;
            }
        }
        return null;
    }

    private static FloorLevel findFloorLevel(String id) {
        for (FloorLevel f : FloorLevel.values()) {
            if (TextUtils.equals(f.getId(), id)) {
                return f;
            }
        }
        return null;
    }

    private void showText(AppCompatTextView textView, String text, String hint) {
        // Empty text shows the hint in the hint colour; a real value uses the set colour.
        if (TextUtils.isEmpty(text)) {
            textView.setText(hint);
            textView.setTextColor(themeInputHintColor);
        } else {
            textView.setText(text);
            textView.setTextColor(themeInputSetColor);
        }
    }

    private static String flagText(int flag, String yes, String no) {
        return flag == FLAG_YES ? yes : no;
    }

    private WheelSelectDialog getSelectDialog() {
        if (mWheelDialog == null) {
            mWheelDialog = new WheelSelectDialog(mActivity);
            mWheelDialog.setConfirmText("确定");
        }
        return mWheelDialog;
    }

    // ---------------- 户型 ----------------

    public int[] getHouseType() {
        return mHouseType;
    }

    public void setHouseType(AppCompatTextView textView) {
        // All three counts at zero mean unset and show the hint; {2,1,1} shows 2室1厅1卫, and {0,1,0}
        // still shows because one count is set.
        boolean empty = mHouseType[0] == 0 && mHouseType[1] == 0 && mHouseType[2] == 0;
        showText(textView, empty ? "" : mHouseType[0] + "室" + mHouseType[1] + "厅" + mHouseType[2] + "卫", "选择户型");
    }

    /**
     * houseType sets the starting rows, so each entry must be 0 to 9; the dialog is kept between
     * calls, but its lists and listener are set again each time.
     */
    public void selectHouseType(final AppCompatTextView textView, int[] houseType) {
        if (mHouseTypeDialog == null) {
            mHouseTypeDialog = new MultiWheelSelectDialog(mActivity);
        }
        List<String> rooms = new ArrayList<>(), parlors = new ArrayList<>(), toilets = new ArrayList<>();
        for (int i = 0; i <= MAX_HOUSE_TYPE; i++) {
            rooms.add(i + "室");
            parlors.add(i + "厅");
            toilets.add(i + "卫");
        }
        mHouseTypeDialog.setSelectListener((index1, index2, index3) -> {
            // Wheel rows map straight to counts because each list starts at 0.
            mHouseType = new int[]{index1, index2, index3};
            setHouseType(textView);
        });
        mHouseTypeDialog.setTitle("户型");
        mHouseTypeDialog.showList(rooms, parlors, toilets);
        mHouseTypeDialog.setCurrentItem(houseType[0], houseType[1], houseType[2]);
        mHouseTypeDialog.show();
    }

    // ---------------- 朝向 ----------------

    public Orientation getOrientation() {
        return mOrientation;
    }

    public String getOrientationStr() {
        return mOrientation == null ? "" : mOrientation.getName();
    }

    public void setOrientation(AppCompatTextView textView) {
        showText(textView, getOrientationStr(), "选择朝向");
    }

    public void selectOrientation(final AppCompatTextView textView, Orientation current) {
        List<String> names = new ArrayList<>();
        for (Orientation o : Orientation.values()) {
            names.add(o.getName());
        }
        // The names list follows Orientation.values() order, so the picked row indexes the same
        // array and ordinal() gives the starting row.
        getSelectDialog().setOnSelectListener(position -> {
            mOrientation = Orientation.values()[position];
            setOrientation(textView);
        });
        // mWheelDialog is already set here because getSelectDialog ran on the line above.
        mWheelDialog.showList(names, current == null ? 0 : current.ordinal(), "朝向");
    }

    // ---------------- 所在楼层 ----------------

    public FloorLevel getFloorLevel() {
        return mFloorLevel;
    }

    public String getFloorLevelStr() {
        return mFloorLevel == null ? "" : mFloorLevel.getName();
    }

    public void setCurfloor(AppCompatTextView textView) {
        showText(textView, getFloorLevelStr(), "选择楼层");
    }

    public void selectCurfloor(final AppCompatTextView textView, FloorLevel current) {
        List<String> names = new ArrayList<>();
        for (FloorLevel f : FloorLevel.values()) {
            names.add(f.getName());
        }
        getSelectDialog().setOnSelectListener(position -> {
            mFloorLevel = FloorLevel.values()[position];
            setCurfloor(textView);
        });
        // With no current floor, the wheel starts on the first row.
        mWheelDialog.showList(names, current == null ? 0 : current.ordinal(), "所在楼层");
    }

    // ---------------- 入住时间 ----------------

    public long getDate() {
        return mDateValue;
    }

    public void setDate(AppCompatTextView textView) {
        showText(textView, mDateValue > 0 ? RentHouseVisitorController.DATEFORMATER13.format(mDateValue) : "", "选择日期");
    }

    public void selectDate(final AppCompatTextView textView) {
        // A new dialog is made on each call, starting at the stored date, or at now when none is
        // set.
        mDateDialog = new RentHouseDateSelectDialog(mActivity, mDateValue > 0 ? mDateValue : System.currentTimeMillis());
        mDateDialog.setSelectListener(time -> {
            mDateValue = time;
            setDate(textView);
        });
        mDateDialog.setTitle("入住时间");
        mDateDialog.show();
    }

    /**
     * 按天比较两个时间
     *
     * @return 正数: time1 的日期在 time2 之后; 0: 同一天; 负数: 之前
     */
    public int compareDate(long time1, long time2) {
        // Only the calendar day counts, so two times on the same day compare as 0 whatever their
        // hours.
        return Integer.compare(dayOf(time1), dayOf(time2));
    }

    private static int dayOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // MONTH runs from 0 to 11, so month and day together add at most 11*100+31 = 1131, under
        // the 10000 step of a year. Each month step of 100 outweighs any day, so ordering the
        // numbers orders the days, in the default time zone of Calendar.getInstance.
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    // ---------------- 电梯 / 居住 / 钥匙 ----------------

    public int getLift() {
        return mLift;
    }

    public int getTenant() {
        return mTenant;
    }

    public int getKey() {
        return mKey;
    }

    public void setLift(AppCompatTextView textView) {
        // flagText never returns empty text, so the empty hint is never shown.
        showText(textView, flagText(mLift, "有电梯", "无电梯"), "");
    }

    public void setTenant(AppCompatTextView textView) {
        showText(textView, flagText(mTenant, "有人居住", "无人居住"), "");
    }

    public void setKey(AppCompatTextView textView) {
        showText(textView, flagText(mKey, "有钥匙", "无钥匙"), "");
    }

    private void selectFlag(int current, String title, String yes, String no, WheelSelectDialog.IOnSelectListener listener) {
        getSelectDialog().setOnSelectListener(listener);
        // Row 0 is yes and row 1 is no; a current value other than FLAG_YES starts on row 1.
        mWheelDialog.showList(Arrays.asList(yes, no), current == FLAG_YES ? 0 : 1, title);
    }

    public void selectLift(final AppCompatTextView textView, int current) {
        selectFlag(current, "电梯", "有电梯", "无电梯", position -> {
            // Row 0 maps to FLAG_YES, and any other row to FLAG_NO.
            mLift = position == 0 ? FLAG_YES : FLAG_NO;
            setLift(textView);
        });
    }

    public void selectTenant(final AppCompatTextView textView, int current) {
        selectFlag(current, "居住情况", "有人居住", "无人居住", position -> {
            mTenant = position == 0 ? FLAG_YES : FLAG_NO;
            setTenant(textView);
        });
    }

    public void selectKey(final AppCompatTextView textView, int current) {
        selectFlag(current, "钥匙", "有钥匙", "无钥匙", position -> {
            mKey = position == 0 ? FLAG_YES : FLAG_NO;
            setKey(textView);
        });
    }

    // ---------------- 是否编辑过 ----------------

    private static boolean changed(String now, String origin) {
        // Null and empty count as equal, so a cleared field matches a missing original.
        return !TextUtils.equals(now == null ? "" : now, origin == null ? "" : origin);
    }

    public boolean hasRentalEdited(String rental) {
        // The typed rent is compared as text with the stored price as
        // MathTransfer.getYuanStrByCent formats it, so it counts as unchanged only when typed in
        // that same form.
        return changed(rental, MathTransfer.getYuanStrByCent(mDefault.getRentPrice()));
    }

    public boolean hasAreaSizeEdited(String areaSize) {
        float origin = mDefault.getAreaSize();
        // A stored area of 0 or less counts as blank, so an empty field matches it.
        return changed(areaSize, origin > 0 ? MathTransfer.replaceDecimal(origin) : "");
    }

    public boolean hasHouseTypeEdited() {
        return mHouseType[0] != mDefault.getRoomNum() || mHouseType[1] != mDefault.getParlorNum()
                || mHouseType[2] != mDefault.getToiletNum();
    }

    /** 房源不可修改 */
    public boolean hasSourceEdited() {
        // Always false, so the source never counts toward an edit.
        return false;
    }

    public boolean hasOrientationEdited() {
        // Enum values compare by identity, and null on both sides counts as unchanged.
        return mOrientation != findOrientation(mDefault.getOrientation());
    }

    public boolean hasFloorLevelEdited() {
        return mFloorLevel != findFloorLevel(mDefault.getFloorLevel());
    }

    public boolean hasFloorTotalEdited(String floorTotal) {
        int origin = mDefault.getFloorTotal();
        // A stored total of 0 compares as blank, so typing 0 counts as an edit while leaving the
        // field empty does not.
        return changed(floorTotal, origin > 0 ? String.valueOf(origin) : "");
    }

    public boolean hasDateEdited() {
        // Exact milliseconds are compared, not days, so any difference in the stored value counts,
        // even within one day.
        return mDateValue != mDefault.getCheckinDate();
    }

    public boolean hasLiftEdited() {
        // The raw stored values are compared, not the text shown.
        return mLift != mDefault.getElevatorFlag();
    }

    public boolean hasLiveEdited() {
        return mTenant != mDefault.getLiveFlag();
    }

    public boolean hasKeyEdited() {
        return mKey != mDefault.getKeysFlag();
    }

    public boolean hasFurnitureEdited(String furniture) {
        return changed(furniture, mDefault.getFurniture());
    }

    public boolean hasDetailEdited(String detail) {
        return changed(detail, mDefault.getInfo());
    }

    public boolean hasTitleEdited(String title) {
        return changed(title, mDefault.getTitle());
    }
}
