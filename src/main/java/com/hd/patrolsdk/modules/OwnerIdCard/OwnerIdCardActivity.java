/*
 * Shows a resident's identity card built from an IdCardResp passed in the launching Intent under
 * the key "IdCardResp". onCreate reads that extra, then fills the views: community, unit and house
 * number, a masked phone number, the current time, and the name when present. The role badge and
 * head picture come from the user type and sex. The core info block is shown and the QR code image
 * hidden. The presenter and view hooks return null.
 */
package com.hd.patrolsdk.modules.OwnerIdCard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrebex.it.hdtoolkits.regex.RegexUtils;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.utils.time.TimeUtils;
import com.hd.restful.model.idcard.IdCardResp;

public class OwnerIdCardActivity extends BaseActivity {

    private IdCardResp idCardResp;

    @Override
    protected int layoutId() {
        return R.layout.item_id_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // InitViews dereferences idCardResp without a null check, so the data must be read first
        // and the Intent must carry it.
        InitData();
        InitViews();
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return null;
    }

    private void InitData() {
        idCardResp = getIntent().getParcelableExtra("IdCardResp");
    }

    private void InitViews() {
        topTitleView.setText("身份卡");
        setText(R.id.tv_village_name, idCardResp.getCourtName());
        setText(R.id.tv_village_room_name, idCardResp.getUnitName() + idCardResp.getHouseNum());
        setText(R.id.tv_owner_phone, replacePhoneX(idCardResp.getPhone()));
        // Shows the time the screen opened, not a value from the card data.
        setText(R.id.tv_idCard_date, TimeUtils.getCurTimeString("MM月dd日 HH:mm:ss"));
        int smallHeadIconResId, middleHintResId, headIconResId;
        smallHeadIconResId = idCardResp.getUserType() == 1 || idCardResp.getUserType() == 2 ?
                R.drawable.id_card_default_head : R.drawable.id_card_default_head_tenant;
        // For an empty name the text already in the layout stays.
        if (!TextUtils.isEmpty(idCardResp.getName())) {//名字
            setText(R.id.tv_owner_name, idCardResp.getName());
        }
        // Types 1 and 2 use owner pictures and 3 and 31 tenant pictures. Any other type gets
        // resource id 0, which leaves both ImageViews with no image.
        switch (idCardResp.getUserType()) {
            case 1://业主
                middleHintResId = R.drawable.id_card_owner_m_icon;
                // Only sex "1" picks the man picture; any other value, null included, picks the
                // woman picture.
                headIconResId = TextUtils.equals(idCardResp.getSex(), "1") ?
                        R.drawable.idcard_owner_man : R.drawable.idcard_owner_woman;
                break;
            case 2://业主家属
                middleHintResId = R.drawable.id_card_owner_family_m_icon;
                headIconResId = TextUtils.equals(idCardResp.getSex(), "1") ?
                        R.drawable.idcard_owner_man : R.drawable.idcard_owner_woman;
                break;
            case 3://租客
                middleHintResId = R.drawable.id_card_tenant_m_icon;
                headIconResId = TextUtils.equals(idCardResp.getSex(), "1") ?
                        R.drawable.idcard_tenant_man : R.drawable.idcard_tenant_woman;
                break;
            case 31://租客家属
                middleHintResId = R.drawable.id_card_tenant_family_t_icon;
                headIconResId = TextUtils.equals(idCardResp.getSex(), "1") ?
                        R.drawable.idcard_tenant_man : R.drawable.idcard_tenant_woman;
                break;
            default:
                middleHintResId = 0;
                headIconResId = 0;
                break;
        }
        ((ImageView) findViewById(R.id.iv_idCard_middle_hint)).setImageResource(middleHintResId);
        ((ImageView) findViewById(R.id.iv_idCard_head_icon)).setImageResource(headIconResId);
        findViewById(R.id.idcard_core_info).setVisibility(View.VISIBLE);
        findViewById(R.id.idcard_qrcode_iv).setVisibility(View.GONE);
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Masks the fourth to seventh digits of a number RegexUtils accepts as a mobile, e.g.
     * "13812345678" becomes "138****5678"; anything else, null or empty included, is returned
     * unchanged.
     */
    public String replacePhoneX(String mobiles) {
        String ph = mobiles;
        if (!TextUtils.isEmpty(mobiles) && RegexUtils.isMobileExact(mobiles)) {
            ph = mobiles.substring(0, 3) + "****" + mobiles.substring(7, mobiles.length());
        }
        return ph;
    }
}
