/*
 * Drives the owner/guest selector on the permit-through screen. fill() wires the two type tabs and
 * the confirm button found under a root view, onCreate() resets the type to owner, and onClick()
 * either switches mode or sends the typed number to the presenter for lookup. The presenter's
 * answer comes back through checkCommerResult(), which shows a notice or confirm dialog; on
 * confirm it stores the chosen house fields and sets the flag read by confirmEnable(). An edit
 * reported through onPhoneNumberTextChanged() clears that flag, so the lookup has to be confirmed
 * again. fill() must run before onCreate() or any click, because those use the views it stores.
 */
package com.hd.patrolsdk.modules.permitthrough.view.activity;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.modules.owner.model.HouseOwner;
import com.hd.patrolsdk.modules.permitthrough.present.IPermitThroughPresent;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.app.Utils;

import java.util.List;

public class CheckCommerUIProxy implements View.OnClickListener {
    private static final int COMMER_OWNER = 0;
    private static final int COMMER_GUEST = 1;
    /**
     * Maximum input lengths applied through an InputFilter.LengthFilter: 4 characters in owner
     * mode, 11 in guest mode.
     */
    public static final int OWNER_PHONE_COUNT = 4;
    public static final int GUEST_PHONE_COUNT = 11;

    private TextView ownerTV, guestTV;
    private TextView confirmTV;
    private LinearLayout bottomLL;

    private int mComerType;//0:业主,1:访客
    private EditText visitor_phone_number;
    private TextView visit_house;
    private IPermitThroughPresent presenter;
    private Context context;
    /**
     * True only between a confirmed lookup dialog and the next edit, cancel or
     * enableCommerState(false) call.
     */
    private boolean hasCheckCommer;
    /**
     * These three start empty and change only when a confirm button carries a house address tag,
     * so the getters return "" until that happens.
     */
    private String currentHouseAddress = "";
    private String currentHouseId = "";
    private String currentPhoneNum = "";

    public void fill(Context context, IPermitThroughPresent presenter, EditText visitor_phone_number, TextView visit_house, View root){
        this.context = context;
        this.presenter = presenter;
        this.visitor_phone_number = visitor_phone_number;
        this.visit_house = visit_house;

        ownerTV = (TextView) root.findViewById(R.id.tv_guest_owner);
        guestTV = (TextView) root.findViewById(R.id.tv_guest_guest);
        confirmTV = (TextView) root.findViewById(R.id.confirm_commer_tv);
        bottomLL = (LinearLayout) root.findViewById(R.id.permit_bottom_ll);

        ownerTV.setOnClickListener(this);
        guestTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
    }

    public void onCreate() {
        // Only the type, the flag and the hint are reset here; the tab colours and the length
        // filter stay as they are until a tab is clicked or clearData() runs.
        mComerType = COMMER_OWNER;
        hasCheckCommer = false;
        visitor_phone_number.setHint(R.string.please_input_hint);
    }

    public void onClick(View v) {
        if(v.getId() == R.id.tv_guest_owner || v.getId() == R.id.tv_guest_guest) {
            int type = COMMER_OWNER;
            if(v.getId() == R.id.tv_guest_guest) {
                type = COMMER_GUEST;
            }
            // The field is cleared and the limit changed only on a real switch, so clicking the
            // tab that is already selected keeps the typed text. For example, switching from owner
            // to guest empties the field and raises the limit from 4 to 11 characters.
            if (mComerType != type) {
                visitor_phone_number.setText("");
                int maxLength = type == COMMER_OWNER ? OWNER_PHONE_COUNT : GUEST_PHONE_COUNT;
                visitor_phone_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            mComerType = type;
            this.setCommerUI(mComerType);
        }else if(v.getId() == R.id.confirm_commer_tv) {
            String phone = visitor_phone_number.getText().toString();
            // The number is checked together with the current type; when the check fails only a
            // toast is shown and the presenter is not called.
            if(!Utils.checkPhoneNumberValid(phone, mComerType)) {
                ToastUtils.showShort(R.string.please_input_valid_phoneNumber_1);
                return;
            }
            presenter.checkCommer(phone);
        }
    }

    private void setCommerUI(int type) {
        boolean isGuestSelected = (type == COMMER_GUEST);
        // With guest selected, the guest tab gets white text on the blue background and the owner
        // tab black on white; owner mode is the mirror image. The confirm button is shown only in
        // owner mode and the bottom layout only in guest mode.
        guestTV.setTextColor(context.getResources().getColor(isGuestSelected ? R.color.colorWhite : R.color.black));
        guestTV.setBackgroundResource(isGuestSelected ? R.drawable.border_radius_blue_3 : R.drawable.border_radius_white);
        ownerTV.setTextColor(context.getResources().getColor(isGuestSelected ? R.color.black : R.color.colorWhite));
        ownerTV.setBackgroundResource(isGuestSelected ? R.drawable.border_radius_white : R.drawable.border_radius_blue_3);

        confirmTV.setVisibility(isGuestSelected ? View.GONE : View.VISIBLE);
        bottomLL.setVisibility(isGuestSelected ? View.VISIBLE : View.GONE);

        if (isGuestSelected) {
            visitor_phone_number.setHint("请输入手机号码");
        } else {
            visitor_phone_number.setHint(R.string.please_input_hint);
        }
    }

    public void enableCommerState(boolean enabled) {
        hasCheckCommer = enabled;
    }

    public void checkCommerResult(List<HouseOwner> owner, final View.OnClickListener listener) {
        // A null or empty result shows a notice with no listeners, and the checked flag is left
        // unchanged.
        if(owner == null || owner.isEmpty()) {
            AppDialog.createNotice(context, context.getString(R.string.commer_message),
                    context.getString(R.string.confirm_no_owner), null, null).show();
            return;
        }
        // One listener serves both dialog buttons. It updates the flag, and on confirm the house
        // fields, before forwarding the click, so the caller's listener already sees the new
        // state. A confirm without an address tag keeps the previously stored house values.
        View.OnClickListener confirmListener = (v) -> {
            if (v.getId() == R.id.bt_confirm) {
                if(v.getTag(R.id.house_addr) != null){//业主
                    currentHouseAddress = (String) v.getTag(R.id.house_addr);
                    currentHouseId = (String) v.getTag(R.id.house_id);
                    currentPhoneNum = (String) v.getTag(R.id.house_phone);
                }
                enableCommerState(true);
                listener.onClick(v);
            } else if (v.getId() == R.id.bt_cancel) {
                enableCommerState(false);
                listener.onClick(v);
            }
        };
        // More than one match uses the list form of the confirm dialog; exactly one uses the
        // single-owner form.
        if (owner.size() > 1) {
            AppDialog.createConfirm(context, context.getString(R.string.commer_message), owner,
                    confirmListener, confirmListener).show();
        }else{
            AppDialog.createConfirm(context, context.getString(R.string.commer_message), owner.get(0),
                    confirmListener, confirmListener).show();
        }
    }

    public boolean confirmEnable(){
        return hasCheckCommer;
    }

    public void clearData() {
        // This switches the type, filter and UI to guest mode; the stored house fields are not
        // changed.
        mComerType = COMMER_GUEST;
        visitor_phone_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(GUEST_PHONE_COUNT)});
        this.setCommerUI(COMMER_GUEST);
    }

    public void enableAllInput(boolean enabled) {
        guestTV.setEnabled(enabled);
        ownerTV.setEnabled(enabled);
    }

    /**
     * The position and length arguments are ignored; any change while the flag is set clears it.
     */
    public void onPhoneNumberTextChanged(CharSequence s, int start, int before, int count) {
        if(hasCheckCommer){ //发生编辑
            this.enableCommerState(false);
        }
    }

    public int getmComerType() {
        return mComerType;
    }

    public String getCurrentHouseAddress() {
        return currentHouseAddress;
    }

    public String getCurrentPhoneNum() {
        return currentPhoneNum;
    }

    public String getCurrentHouseId() {
        return currentHouseId;
    }
}
