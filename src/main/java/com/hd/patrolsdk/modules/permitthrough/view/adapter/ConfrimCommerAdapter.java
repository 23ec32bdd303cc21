/*
 * Binds each house entry from a house-owner response into a row, showing the house name followed
 * by a bracketed role label chosen from the entry's user type.
 */
package com.hd.patrolsdk.modules.permitthrough.view.adapter;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.app.HouseOwnerResponse;

import java.util.List;

public class ConfrimCommerAdapter extends SingleAdapter<HouseOwnerResponse.HouseListEntity>{

    public ConfrimCommerAdapter(int layoutId, List<HouseOwnerResponse.HouseListEntity> datas) {
        super(layoutId, datas);
    }

    @Override
    public void convert(int position, HouseOwnerResponse.HouseListEntity item, BaseViewHolder holder) {
        try {
            // Codes 1, 2, 3 and 31 give the owner, family member, tenant and tenant's family
            // member labels. Any other code, including null, gives an empty label, so a row reads
            // like "A-101()".
            String type;
            if ("1".equals(item.getUserType())) {
                type = "业主";
            } else if ("2".equals(item.getUserType())) {
                type = "家属";
            } else if ("3".equals(item.getUserType())) {
                type = "租客";
            } else if ("31".equals(item.getUserType())) {
                type = "租客家属";
            } else {
                type = "";
            }
            holder.setText(R.id.house, item.getHouseName() + "(" + type + ")");
        } catch (Exception e) {
            // A failure while binding is only logged, and the row keeps whatever text it had
            // before.
            L.e(e.getMessage());
        }

    }
}
