/*
 * Keeps three pieces of state that the screen and its callbacks share: status, which showStatus
 * mirrors onto the two selectable labels; motto, passed to the motto screen so it opens with the
 * current text; and hireDate, shared by the date picker and the update callback. onCreate draws
 * the status from the intent first, then asks the presenter for the keeper info, which arrives in
 * queryKeeperInfoSuccess or queryKeeperInfoFailed. Phone and motto come back through
 * onActivityResult, while a picked hire date goes through presenter.updateHKeeperInfo and is shown
 * only in onUpdateHireDateSuccess.
 */
package com.hd.patrolsdk.modules.status.view.actvity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.status.Constants;
import com.hd.patrolsdk.modules.status.bean.ResultKeeperInfo;
import com.hd.patrolsdk.modules.status.interfaces.IDutyStatus;
import com.hd.patrolsdk.modules.status.present.DutyStatusPresent;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.TimeUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.SysnDutyStatusRequest;

import java.util.Calendar;

/**
 * 值班状态: opened from the chat list with the current status in extra "status" (Constants.ONDUTY or
 * ONBUSY). Picking a status sends it to the server; the keeper's phone, motto and hire date are
 * loaded through DutyStatusPresent and edited on their own screens or with a date picker.
 */
public class DutyStatusActivity extends BaseActivity<DutyStatusPresent, IDutyStatus> implements IDutyStatus, View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which screen answered; they only need to differ
     * from each other.
     */
    private static final int REQUEST_PHONE = 1;
    private static final int REQUEST_MOTTO = 2;

    private String status;
    private String motto;
    /**
     * Milliseconds; 0 or less means no hire date is known, which both the date picker and the
     * display check.
     */
    private long hireDate;
    private TextView tvOnDuty;
    private TextView tvOnBusy;
    private TextView tvPhone;
    private TextView tvMotto;
    private TextView tvHireDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topTitleView.setText(R.string.duty_status);
        // No extra gives null, and showStatus then selects neither label.
        status = getIntent().getStringExtra("status");

        tvOnDuty = (TextView) findViewById(R.id.tv_on_duty);
        tvOnBusy = (TextView) findViewById(R.id.tv_on_busy);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvMotto = (TextView) findViewById(R.id.tv_motto);
        tvHireDate = (TextView) findViewById(R.id.tv_hire_date);
        tvOnDuty.setOnClickListener(this);
        tvOnBusy.setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_motto).setOnClickListener(this);
        findViewById(R.id.rl_hire_date).setOnClickListener(this);

        showStatus();
        presenter.queryHKeeperInfo();
    }

    private void showStatus() {
        // The constant is the receiver of equals, so a null status is handled and simply leaves
        // both labels unselected.
        tvOnDuty.setSelected(Constants.ONDUTY.equals(status));
        tvOnBusy.setSelected(Constants.ONBUSY.equals(status));
    }

    /**
     * The new status is shown only once the server has taken it.
     */
    private void syncStatus(final String newStatus) {
        // Tapping the label that is already selected therefore sends no request at all.
        if (newStatus.equals(status)) {
            return;
        }
        RestfulClient.api().sysnDutyStatus(new SysnDutyStatusRequest(newStatus))
                .compose(RxJavaUtils.<String>observableSchedulers())
                .subscribe(new RestfulObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        // status changes only here, after the server accepts; on failure the old
                        // label stays selected and the server's message is toasted.
                        status = newStatus;
                        showStatus();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_on_duty) {
            syncStatus(Constants.ONDUTY);
        } else if (id == R.id.tv_on_busy) {
            syncStatus(Constants.ONBUSY);
        } else if (id == R.id.rl_phone) {
            startActivityForResult(new Intent(this, SetPhoneActivity.class), REQUEST_PHONE);
        } else if (id == R.id.rl_motto) {
            Intent intent = new Intent(this, SetMottoActivity.class);
            intent.putExtra("motto", motto);
            startActivityForResult(intent, REQUEST_MOTTO);
        } else if (id == R.id.rl_hire_date) {
            final Calendar calendar = Calendar.getInstance();
            // With no known hire date the picker opens on today.
            if (hireDate > 0) {
                calendar.setTimeInMillis(hireDate);
            }
            new DatePickerDialog(this, (picker, year, month, day) -> {
                // The picker's month is zero-based like Calendar's, so it passes straight through;
                // set(y, m, d) leaves the hour and minutes already in the calendar, so the stored
                // value keeps the time of day of now or of the old hire date.
                calendar.set(year, month, day);
                // Stored before the request so onUpdateHireDateSuccess can format the new value.
                hireDate = calendar.getTimeInMillis();
                presenter.updateHKeeperInfo(hireDate);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one that sent no data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PHONE) {
            // The phone is only displayed, not kept in a field.
            tvPhone.setText(data.getStringExtra("phone"));
        } else if (requestCode == REQUEST_MOTTO) {
            // Kept so the next opening of the motto screen starts from the edited text.
            motto = data.getStringExtra("motto");
            tvMotto.setText(motto);
        }
    }

    @Override
    public void queryKeeperInfoSuccess(ResultKeeperInfo info) {
        if (info == null) {
            return;
        }
        tvPhone.setText(info.getContactPhone());
        motto = info.getMotto();
        tvMotto.setText(motto);
        hireDate = info.getHiredate();
        // Example: a hire date of 0 shows an empty label instead of the formatted epoch.
        tvHireDate.setText(hireDate > 0 ? TimeUtils.DEFAULT_FORMAT4.format(hireDate) : "");
    }

    @Override
    public void queryKeeperInfoFailed(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onUpdateHireDateSuccess() {
        tvHireDate.setText(TimeUtils.DEFAULT_FORMAT4.format(hireDate));
    }

    @Override
    public void onUpdateHireDateFailed() {
        ToastUtils.showShort(R.string.hire_date_update_failed);
    }

    @Override
    protected DutyStatusPresent initPresenter() {
        return new DutyStatusPresent();
    }

    /**
     * Returns this activity as the IDutyStatus view, which is why the class implements the
     * callback methods above.
     */
    @Override
    protected IDutyStatus initView() {
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_duty_status;
    }
}
