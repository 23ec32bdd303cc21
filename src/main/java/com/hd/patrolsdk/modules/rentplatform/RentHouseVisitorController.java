/*
 * Holds the state of a rental-house visit form (a visit date plus the chosen visitor source and
 * type) and renders each field into a text view as either a hint or a set value. The constructor
 * resolves two theme colors and fills name lists from the VisitorSource and VisitorType values in
 * declaration order. The picker dialogs show these lists and map the chosen position back through
 * values(), so list index and enum ordinal must stay aligned. setDefaultData seeds the state, the
 * select methods change it, and the getters return ids and names, or empty strings when nothing is
 * chosen.
 */
package com.hd.patrolsdk.modules.rentplatform;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseVisit;
import com.hd.patrolsdk.modules.rentplatform.protocol.VisitorSource;
import com.hd.patrolsdk.modules.rentplatform.protocol.VisitorType;
import com.hd.patrolsdk.ui.widget.dialog.DateSelectDialog;
import com.hd.patrolsdk.ui.widget.dialog.WheelSelectDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  业务控制层
 */
public class RentHouseVisitorController {

    /**
     * Static and shared by all instances; the pattern gives a four-digit year and a zero-padded
     * month and day, each followed by its Chinese unit character.
     */
    public static final SimpleDateFormat DATEFORMATER13 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    /**
     * Resolved once in the constructor; the hint color marks an unset field and the set color
     * marks a chosen value.
     */
    private int themeInputHintColor = 0;
    private int themeInputSetColor = 0;


    private RentHouseVisit mVisit;

    private DateSelectDialog mDateDialog;
    /**
     * Names are kept in enum declaration order, because a position picked from these lists is used
     * directly as an index into values().
     */
    protected List<String> visitorSourceNames = new ArrayList<>();
    protected List<String> visitorTypeNames = new ArrayList<>();
    /**
     * Epoch milliseconds; setDate shows a zero or negative value as the unset hint.
     */
    protected long mDateValue;// 日期
    protected VisitorSource mCurVisitorSource;
    protected VisitorType mCurVisitorType;

    /**
     * Created lazily and shared by the source and type pickers; each selectVisitor call replaces
     * its listener before showing it.
     */
    private WheelSelectDialog mWheelDialog;

    private Activity mActivity;

    public RentHouseVisitorController(Activity activity) {
        this.mActivity = activity;
        this.themeInputHintColor = ContextCompat.getColor(mActivity, R.color.theme_input_hint);
        this.themeInputSetColor = ContextCompat.getColor(mActivity, R.color.theme_input_set);
        initDataSource();
    }

    public void destroy() {
        if (mDateDialog != null) {
            mDateDialog.dismiss();
            mDateDialog = null;
        }
        clearDataSource();
    }

    //设置默认值
    public void setDefaultData(RentHouseVisit visit) {
        // With a null visit, the date falls back to now and both selections are cleared; otherwise
        // each enum is matched by id, and a later match overwrites an earlier one.
        mVisit = visit;
        if (visit == null) {
            mDateValue = System.currentTimeMillis();
            mCurVisitorSource = null;
            mCurVisitorType = null;
        } else {
            mDateValue = visit.getVisitTime();
            for (VisitorSource v : VisitorSource.values()) {
                if (TextUtils.equals(v.getId(), visit.getVisitorSource())) {
                    mCurVisitorSource = v;
                }
            }
            for (VisitorType v : VisitorType.values()) {
                if (TextUtils.equals(v.getId(), visit.getVisitorType())) {
                    mCurVisitorType = v;
                }
            }
        }
    }

    public long getDate() {
        return mDateValue;
    }

    /**
     * Clearing first keeps a repeated call from duplicating entries.
     */
    private void initDataSource() {
        visitorSourceNames.clear();
        for (VisitorSource v : VisitorSource.values()) {
            visitorSourceNames.add(v.getName());
        }

        visitorTypeNames.clear();
        for (VisitorType v : VisitorType.values()) {
            visitorTypeNames.add(v.getName());
        }
    }

    private void clearDataSource() {
        visitorSourceNames.clear();
        visitorTypeNames.clear();
    }

    /**
     * The select methods read mWheelDialog directly, so they must call this first to make sure it
     * exists.
     */
    private WheelSelectDialog getSelectDialog() {
        if (mWheelDialog == null) {
            mWheelDialog = new WheelSelectDialog(mActivity);
            mWheelDialog.setConfirmText("确定");
        }
        return mWheelDialog;
    }

    public void selectDate(final AppCompatTextView textView, String title) {
        // The dialog opens at the current time, not at mDateValue; each call builds a new dialog
        // and replaces the reference, so destroy dismisses only the latest one.
        mDateDialog = new DateSelectDialog(mActivity, System.currentTimeMillis());
        mDateDialog.setSelectListener(new DateSelectDialog.IOnSelectListener() {
            @Override
            public void onSelect(long date) {
                setDate(textView, date);
            }
        });
        mDateDialog.setTitle(title);
        mDateDialog.show();
    }

    public void selectVisitorSource(final AppCompatTextView textView, final String sName) {
        // An unknown or empty name gives -1, so the wheel starts on the first entry; for example,
        // passing the hint text selects index 0.
        int curSelectIndex = visitorSourceNames.indexOf(sName);
        if (curSelectIndex < 0) {
            curSelectIndex = 0;
        }
        getSelectDialog().setOnSelectListener(new WheelSelectDialog.IOnSelectListener() {
            @Override
            public void onSelect(int position) {
                // The position maps straight to an ordinal, which relies on visitorSourceNames
                // matching values() order.
                mCurVisitorSource = VisitorSource.values()[position];
                setVisitorSourceText(textView);
            }
        });
        mWheelDialog.showList(visitorSourceNames, curSelectIndex, "客户来源");
    }

    public void setVisitorSourceText(AppCompatTextView textView) {
        if (mCurVisitorSource == null) {
            textView.setText("选择来源");
            textView.setTextColor(themeInputHintColor);
        } else {
            textView.setText(mCurVisitorSource.getName());
            textView.setTextColor(themeInputSetColor);
        }
    }

    public String getCurVisitorSourceName() {
        // Returns an empty string rather than null when nothing is chosen, so callers can
        // concatenate or compare without a null check.
        return mCurVisitorSource == null ? "" : mCurVisitorSource.getName();
    }

    public String getCurVisitorSourceId() {
        return mCurVisitorSource == null ? "" : mCurVisitorSource.getId();
    }

    public void selectVisitorType(final AppCompatTextView textView, final String sName) {
        int curSelectIndex = visitorTypeNames.indexOf(sName);
        if (curSelectIndex < 0) {
            curSelectIndex = 0;
        }
        getSelectDialog().setOnSelectListener(new WheelSelectDialog.IOnSelectListener() {
            @Override
            public void onSelect(int position) {
                // The position maps straight to an ordinal, which relies on visitorTypeNames
                // matching values() order.
                mCurVisitorType = VisitorType.values()[position];
                setVisitorTypeText(textView);
            }
        });
        mWheelDialog.showList(visitorTypeNames, curSelectIndex, "客户类型");
    }

    public void setVisitorTypeText(AppCompatTextView textView) {
        if (mCurVisitorType == null) {
            textView.setText("选择类型");
            textView.setTextColor(themeInputHintColor);
        } else {
            textView.setText(mCurVisitorType.getName());
            textView.setTextColor(themeInputSetColor);
        }
    }

    public String getCurVisitorTypeName() {
        return mCurVisitorType == null ? "" : mCurVisitorType.getName();
    }

    public String getCurVisitorTypeId() {
        return mCurVisitorType == null ? "" : mCurVisitorType.getId();
    }

    public void setDate(AppCompatTextView textView, long date) {
        // The value is stored before the check, so getDate returns it even when the hint is shown,
        // e.g. 0 stores 0 and shows the placeholder.
        mDateValue = date;
        if (date > 0) {
            textView.setText(DATEFORMATER13.format(date));
            textView.setTextColor(themeInputSetColor);
        } else {
            textView.setText("选择日期");
            textView.setTextColor(themeInputHintColor);
        }
    }
}
