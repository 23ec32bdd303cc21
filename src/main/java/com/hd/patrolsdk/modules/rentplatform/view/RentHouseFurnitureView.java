/*
 * Shows every Furniture constant as a checkable icon in a non-scrolling six-column grid and
 * converts the check states to and from a JSON object. The constructor fills the adapter with all
 * constants unchecked. setJsonExtra replaces that list with states read from a JSON string, and
 * each checkbox toggle writes straight into its FurnitureWrap. getJsonExtra then reads the
 * adapter's list, so that list holds the current selection.
 */
package com.hd.patrolsdk.modules.rentplatform.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.rentplatform.protocol.Furniture;
import com.hd.patrolsdk.ui.widget.recyclerview.GridItemDecoration;
import com.hd.patrolsdk.utils.app.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：出租屋房屋家具选择View
 */
public class RentHouseFurnitureView extends LinearLayout {
    private RecyclerView mFurnitureRv;
    private FurnitureAdapter mFurnitureAdapter;
    /**
     * Holds the default list built in the constructor; setJsonExtra hands new lists to the adapter
     * without changing this field.
     */
    private volatile List<FurnitureWrap> mFurnitureWraps;
    View mView;

    public RentHouseFurnitureView(Context context) {
        this(context, null);
    }

    public RentHouseFurnitureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RentHouseFurnitureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mView = View.inflate(context, R.layout.layout_renthouse_furniture, this);
        mFurnitureRv = mView.findViewById(R.id.rv_furniture);
        mFurnitureAdapter = new FurnitureAdapter(context);
        // Six spans are used here and in the decoration below, so column count and spacing stay in
        // step.
        mFurnitureRv.setLayoutManager(new LayoutManager(getContext(), 6));
        int decorationSize = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        mFurnitureRv.addItemDecoration(new GridItemDecoration(6, decorationSize, false));
        mFurnitureRv.setAdapter(mFurnitureAdapter);

        mFurnitureWraps = getDefaultFurniture();
        mFurnitureAdapter.setData(mFurnitureWraps);
    }

    /**
     * Builds one wrap per enum constant in declaration order, all unchecked, so the grid lists
     * every furniture type before any JSON is applied.
     */
    private List<FurnitureWrap> getDefaultFurniture() {
        List<FurnitureWrap> list = new ArrayList<>();
        Furniture[] data = Furniture.values();
        for (Furniture datum : data) {
            list.add(new FurnitureWrap(datum, false));
        }

        return list;
    }

    /**
     * 通过json中的字段映射关系判断对应家具的选中状态
     */
    public void setJsonExtra(String json) {
        // A null or empty string leaves the current selection unchanged.
        if (!TextUtils.isEmpty(json)) {
            List<FurnitureWrap> list = new ArrayList<>();
            Furniture[] data = Furniture.values();
            for (Furniture datum : data) {
                // Each constant is looked up by its enum name. Only a value of exactly 1 marks it
                // checked, so 0, 2 or any other returned number leaves it unchecked.
                int intProp = GsonUtil.getIntProp(datum.name(), json);
                boolean checkState = (intProp == 1);
                list.add(new FurnitureWrap(datum, checkState));
            }
            mFurnitureAdapter.setData(list);
        }
    }

    /**
     * 将家具信息转化为json字符串
     */
    public String getJsonExtra() {
        List<FurnitureWrap> list = mFurnitureAdapter.getData();

        JSONObject jsonObject = new JSONObject();

        try {
            // Every item is written, checked or not, keyed by getId(). For example, with two items
            // where only the first is checked, the first id maps to 1 and the second to 0.
            for (FurnitureWrap furnitureWrap : list) {
                jsonObject.put(furnitureWrap.furniture.getId(), (furnitureWrap.checked ? 1 : 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public class FurnitureAdapter extends RecyclerView.Adapter<FurnitureViewHolder> {
        private Context context;
        private List<FurnitureWrap> furnitureWraps = new ArrayList<>();

        public FurnitureAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * are not seen; null is ignored and keeps the old data.
         */
        public void setData(List<FurnitureWrap> list) {
            if (list == null) {
                return;
            }
            int count = furnitureWraps.size();
            furnitureWraps.clear();
            // The removal of the old item count is reported before the full refresh.
            notifyItemRangeRemoved(0, count);
            furnitureWraps.addAll(list);
            notifyDataSetChanged();
        }

        public List<FurnitureWrap> getData() {
            return furnitureWraps;
        }

        @Override
        public FurnitureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_renthouse_furniture_item, parent, false);
            return new FurnitureViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FurnitureViewHolder holder, int position) {
            final FurnitureWrap furnitureWrap = furnitureWraps.get(position);
            holder.mCheckbox.setText(furnitureWrap.furniture.getName());
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would have no size and would not show.
            Drawable drawable = context.getResources().getDrawable(furnitureWrap.furniture.getIcon());
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mCheckbox.setCompoundDrawables(null, drawable, null, null);

            // Holders are recycled, so the checked state and the listener are set again on every
            // bind for the item now at this position.
            holder.mCheckbox.setChecked(furnitureWrap.checked);
            holder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggles are written into the wrap, so getJsonExtra sees them without any
                    // extra sync.
                    furnitureWrap.setChecked(isChecked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return furnitureWraps == null ? 0 : furnitureWraps.size();
        }
    }

    public static class FurnitureViewHolder extends RecyclerView.ViewHolder {
        View mView;
        AppCompatCheckBox mCheckbox;

        public FurnitureViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mCheckbox = itemView.findViewById(R.id.cb_furniture);
        }
    }

    /**
     * Pairs a furniture constant with its mutable checked state, which the adapter list and the
     * checkbox listener both use.
     */
    private static class FurnitureWrap {
        protected Furniture furniture;
        protected boolean checked;


        public void setChecked(boolean isChecked) {
            this.checked = isChecked;
        }


        public FurnitureWrap(Furniture furniture, boolean checked) {
            this.furniture = furniture;
            this.checked = checked;
        }
    }

    /**
     * A grid whose canScrollVertically returns false, so the grid does not scroll vertically on
     * its own.
     */
    public static class LayoutManager extends GridLayoutManager {

        public LayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

    }


}
