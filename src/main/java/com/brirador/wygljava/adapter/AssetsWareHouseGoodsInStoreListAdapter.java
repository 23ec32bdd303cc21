/*
 * Renders each material line of a batch stock-in bill as a fully editable list row and writes
 * every edit straight back into the shared entity list, which getBillDataWithMaterialEs later
 * hands out. The type value chooses the mode: 0 makes brand, spec and model editable and shows the
 * invoice-title and NC-code sections, while any other value makes those fields read-only, hides
 * the sections and shows the available quantity. Price and amount changes recompute the row's
 * worth and call OnNumcChanged, as does finishing the last row. Per-row photo grids share one
 * pickgvPhotos slot, set when a pick starts and cleared when it ends.
 */
package com.brirador.wygljava.adapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.assetsWarehouse.AssetsWarehouseInAddAndChangeActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.common.KeyValueE;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.util.MediaTaker;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

/***
 * 批量入库物品加减列表
 */
public class AssetsWareHouseGoodsInStoreListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();
    private AssetsWarehouseInAddAndChangeActivity context;
    private FileTask fileTask;
    private B_Photo_Sql bPhotoDB;
    private GridImageAdapter adp;
    private MediaTakerGridView pickgvPhotos =null;
    /**
     * Callback fired after price or amount edits and after the last row is drawn; every call in
     * this adapter passes 0.
     */
    private OnNumcChanged lisenter;
    /**
     * Reset to 0 whenever row 0 is rendered; not read elsewhere in this adapter.
     */
    private float num = 0;
    /**
     * Mode flag read by getView: 0 is the editable entry mode, anything else is the read-only
     * mode.
     */
    private int type = 0;
    /**
     * Returns the grid of the row whose media pick is in progress, or null when no pick is
     * running.
     */
    public MediaTakerGridView getPickgvPhotos() {
        return pickgvPhotos;
    }

    /***
     * 设置类型
     * @param type
     */
    public void setType(int type) {
        // Every row is rebuilt so the new mode's focusability and section visibility apply at
        // once.
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Index i holds the name for AssetClass i+1, so AssetClass 1 to 4 map to indices 0 to 3.
     */
    private String[] assetClassNames = {"物料类资产", "低值资产", "固定资产", "成本类资产"};
    private List<KeyValueE> materialAttribute = new ArrayList<>();

    public AssetsWareHouseGoodsInStoreListAdapter(AssetsWarehouseInAddAndChangeActivity context, List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs, OnNumcChanged lisenter,int type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        this.lisenter = lisenter;
        this.type = type;
        // Same four names as assetClassNames, keyed "1" to "4" to match the AssetClass numbering.
        materialAttribute.clear();
        materialAttribute.add(new KeyValueE("1", "物料类资产"));
        materialAttribute.add(new KeyValueE("2", "低值资产"));
        materialAttribute.add(new KeyValueE("3", "固定资产"));
        materialAttribute.add(new KeyValueE("4", "成本类资产"));
    }

    @Override
    public int getCount() {
        return billDataWithMaterialEs.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the entity; callers needing data must use
        // getBillDataWithMaterialEs.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        // Each call inflates a fresh row and ignores convertView, so the watchers and listeners
        // below attach to a new view every time and never stack up on a recycled one.
        ViewHolder holder = new ViewHolder();
        View v = inflater.inflate(R.layout.a_list_item_assetswarehouse_instoreadd_goods, null);
        holder.iv_status =  v.findViewById(R.id.iv_status);
        holder.tv_name =  v.findViewById(R.id.tv_name);
        holder.tv_worth =  v.findViewById(R.id.tv_worth);
        holder.tv_code =  v.findViewById(R.id.tv_code);
        holder.tv_left3 =  v.findViewById(R.id.tv_left3);
        holder.tv_asset_type =  v.findViewById(R.id.tv_asset_type);
        holder.del1 =  v.findViewById(R.id.del1);
        holder.add1 =  v.findViewById(R.id.add1);
        holder.del2 =  v.findViewById(R.id.del2);
        holder.add2 =  v.findViewById(R.id.add2);
        holder.edt_brand =  v.findViewById(R.id.edt_brand);
        holder.edt_spec =  v.findViewById(R.id.edt_spec);
        holder.edt_model =  v.findViewById(R.id.edt_model);
        holder.edt_unit =  v.findViewById(R.id.edt_unit);
        holder.edt_fatitle =  v.findViewById(R.id.edt_fatitle);
        holder.edt_nccode =  v.findViewById(R.id.edt_nccode);
        holder.edt_unitconvertrate =  v.findViewById(R.id.edt_unitconvertrate);
        holder.edt_price1 =  v.findViewById(R.id.edt_price1);
        holder.edt_price2 =  v.findViewById(R.id.edt_price2);
        holder.edt_remark =  v.findViewById(R.id.edt_remark);
        holder.lylt_fptt =  v.findViewById(R.id.lylt_fptt);
        holder.lylt_nccode =  v.findViewById(R.id.lylt_nccode);
        holder.gvPhotos =  v.findViewById(R.id.gvPhotos);
        holder.imgDown =  v.findViewById(R.id.imgDown);

        final AssetsWarehouseBillDataWithMaterialE e = billDataWithMaterialEs.get(pos);
        if (pos==0)
        {num=0;}
        // Mode 0 opens brand, spec and model for typing; the other branch locks them, hides the
        // invoice-title and NC-code sections and labels the quantity with its maximum.
        if (type==0){
            holder.edt_brand.setFocusableInTouchMode(true);
            holder.edt_brand.setFocusable(true);
            holder.edt_brand.requestFocus();
            holder.edt_spec.setFocusableInTouchMode(true);
            holder.edt_spec.setFocusable(true);
            holder.edt_spec.requestFocus();
            holder.edt_model.setFocusableInTouchMode(true);
            holder.edt_model.setFocusable(true);
            holder.edt_model.requestFocus();
            holder.lylt_fptt.setVisibility(View.VISIBLE);
            holder.lylt_nccode.setVisibility(View.VISIBLE);
        }else
        {
            holder.edt_brand.setFocusable(false);
            holder.edt_brand.setFocusableInTouchMode(false);
            holder.edt_spec.setFocusable(false);
            holder.edt_spec.setFocusableInTouchMode(false);
            holder.edt_model.setFocusable(false);
            holder.edt_model.setFocusableInTouchMode(false);
            holder.lylt_fptt.setVisibility(View.GONE);
            holder.lylt_nccode.setVisibility(View.GONE);
            holder.edt_brand.setText(e.Brand);
            holder.edt_spec.setText(e.Spec);
            holder.edt_model.setText(e.Model);
            // Shows the cap from AvailableAmount, e.g. 5 gives "数量(最大:5.0)" if the field is a
            // float.
            holder.tv_left3.setText("数量(" + "最大:" + e.AvailableAmount + ")");
        }

        holder.tv_name.setText(e.MaterialName);
        holder.tv_code.setText(e.MaterialCode);
        // Restore the values already held by the entity before the TextWatchers are attached.
        holder.edt_brand.setText(e.Brand);
        holder.edt_spec.setText(e.Spec);
        holder.edt_model.setText(e.Model);
        holder.edt_unit.setText(e.Unit);
        holder.edt_fatitle.setText(e.Invoice);
        holder.edt_nccode.setText(e.NCCode);
        holder.edt_unitconvertrate.setText(e.UnitConvertRate);
        holder.edt_remark.setText(e.Remark);
        // A zero price or amount leaves the field empty instead of showing "0.0"; Price 12.5 shows
        // "12.5".
        if (e.Price != 0) {
            holder.edt_price1.setText(String.valueOf((float) e.Price));
        }
        if (e.Amount != 0) {
            holder.edt_price2.setText(String.valueOf((float) e.Amount));
        }
        // Out-of-range classes such as 0 keep the layout's default text; AssetClass 3 shows "固定资产
        // >".
        if (e.AssetClass >= 1 && e.AssetClass <= assetClassNames.length) {
            holder.tv_asset_type.setText(assetClassNames[e.AssetClass - 1] + " >");
        }
        // Worth is Amount times Price to two decimals: Amount 3 and Price 2.5 give "￥7.50".
        holder.tv_worth.setText(String.format("￥%.2f", billDataWithMaterialEs.get(pos).Amount * billDataWithMaterialEs.get(pos).Price));

            // Fires once the last row has been built, so the listener hears of a full redraw; the
            // 0f argument is only a signal.
            if (pos==(billDataWithMaterialEs.size()-1)) {
                lisenter.Changed(0f);
            }

        // Each row gets its own grid adapter over that entity's photo path list.
        final GridImageAdapter adp = new GridImageAdapter(context,billDataWithMaterialEs.get(pos).lst);

        holder.gvPhotos.setMeidaAdapter(context, true, true, false, false, 1, adp);
        holder.gvPhotos.setOnMediaStartListener(new MediaTakerGridView.OnStartPickListener() {
            @Override
            public void start() {
                // Remembers which row's grid started the pick, so getPickgvPhotos can return it
                // until onTakeFinish clears it.
                pickgvPhotos = holder.gvPhotos;
            }
        });
        holder.gvPhotos.setOnMediaTakeListener(new MediaTaker.OnMediaTakeListener() {
            @Override
            public void pickImageResult(ArrayList<ImageEntry> imageList) {
                List<String> lst = new ArrayList<>();
                for (ImageEntry entry : imageList) {
                    lst.add(entry.path);
                }
                // Picked paths go both into the entity's list and into the grid adapter so the
                // data and the thumbnails match.
                billDataWithMaterialEs.get(pos).lst.addAll(lst);
                adp.addItems(lst);
            }

            @Override
            public void takeImageResult(String imagePath) {
                billDataWithMaterialEs.get(pos).lst.add(imagePath);
                adp.addOneItem(imagePath);
            }

            @Override
            public void audioRecordResult(String path) {
                adp.addOneItem(path);
            }

            @Override
            public void videoRecordResult(String path) {
                adp.addOneItem(path);
            }

            @Override
            public void drawResult(String path) {
                adp.addOneItem(path);
            }

            @Override
            public void onTakeFinish() {
                // Clearing the slot marks that no row is picking any more.
                pickgvPhotos = null;
                adp.notifyDataSetChanged();
            }
        });
        holder.gvPhotos.setOnMediaRemoveListener(new MediaTakerGridView.OnRemoveListener() {
            @Override
            public void remove(int i) {
                // The file name is looked up at index i before RemoveOneItem runs, because after
                // removal that index may point at another item.
                billDataWithMaterialEs.get(pos).lst.remove(adp.getFileName(i));
                adp.RemoveOneItem(adp.getFileName(i));
                adp.notifyDataSetChanged();
            }
        });

        holder.edt_brand.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text watcher stores the trimmed text in the entity at pos, so the list
                // always holds the latest typed values.
                billDataWithMaterialEs.get(pos).Brand = s.toString().trim();
                Log.d("OMG",billDataWithMaterialEs.get(pos).Brand);
            }
        });
        holder.edt_spec.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                billDataWithMaterialEs.get(pos).Spec = s.toString().trim();
                Log.d("OMGSpec",billDataWithMaterialEs.get(pos).Spec);
            }
        });
        holder.edt_model.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                billDataWithMaterialEs.get(pos).Model = s.toString().trim();
                Log.d("OMG",billDataWithMaterialEs.get(pos).Model);
            }
        });
        holder.edt_unit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                billDataWithMaterialEs.get(pos).Unit = s.toString().trim();
                Log.d("OMGUnit",billDataWithMaterialEs.get(pos).Unit);
            }
        });
        holder.edt_fatitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                billDataWithMaterialEs.get(pos).Invoice = s.toString().trim();
                Log.d("OMGUnit",billDataWithMaterialEs.get(pos).Invoice);
            }
        });

        holder.edt_nccode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                billDataWithMaterialEs.get(pos).NCCode = s.toString().trim();
            }
        });

        holder.edt_unitconvertrate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
               billDataWithMaterialEs.get(pos).UnitConvertRate = s.toString().trim();
            }
        });

        holder.edt_price1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Typing a price, or the +/- buttons calling setText, both land here.
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text throws and returns early, so the entity keeps its previous price and
                // the worth label is not refreshed.
                try {
                    billDataWithMaterialEs.get(pos).Price = Float.valueOf(s.toString().trim());
                }catch (Exception e)
                {
                    return;
                }
                // Recomputes worth with the new price and the current amount, e.g. amount 4 and
                // price 1.25 give "￥5.00".
                holder.tv_worth.setText(String.format("￥%.2f", billDataWithMaterialEs.get(pos).Amount * billDataWithMaterialEs.get(pos).Price));
                lisenter.Changed(0);
            }
        });

        holder.edt_price2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the price field: text that does not parse leaves the stored amount
                // unchanged.
                try {
                    billDataWithMaterialEs.get(pos).Amount = Float.valueOf(s.toString().trim());
                }catch (Exception e)
                {
                    return;
                }
                holder.tv_worth.setText(String.format("￥%.2f", billDataWithMaterialEs.get(pos).Amount * billDataWithMaterialEs.get(pos).Price));
                lisenter.Changed(0);
            }
        });
        holder.edt_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                billDataWithMaterialEs.get(pos).Remark = s.toString().trim();
            }
        });

        holder.tv_asset_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info)
                                    .setSingleChoiceItems(assetClassNames, 0, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.dismiss();
                                            holder.tv_asset_type.setText(assetClassNames[which]+" >");
                                            // The dialog index is 0-based and AssetClass is
                                            // 1-based, so tapping the third item stores 3.
                                            billDataWithMaterialEs.get(pos).AssetClass = (which+1);
                                        }
                                    }).setNegativeButton("取消", null).show();
            }
        });

        holder.del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minus and plus buttons only change the field text; the price watcher then
                // updates the entity and the worth.
                addordelforPrice(holder.edt_price1, -1);
            }
        });
        holder.add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addordelforPrice(holder.edt_price1, 1);
            }
        });

        holder.del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addordelforPrice(holder.edt_price2, -1);
            }
        });
        holder.add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addordelforPrice(holder.edt_price2, 1);
            }
        });


        holder.iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entity from the shared list and redraws, so later rows move up and
                // get new positions in their listeners.
                billDataWithMaterialEs.remove(pos);
                notifyDataSetChanged();
            }
        });


        return v;
    }

    /**
     * Holds one row's views so the listeners built in getView can reach them; it is never stored
     * as a view tag.
     */
    private static class ViewHolder{
        public ImageView iv_status;
        public TextView tv_name;
        public TextView tv_worth;
        public TextView tv_code;
        public TextView tv_left3;
        public TextView tv_asset_type;
        public TextView del1,add1;
        public TextView del2,add2;
        public PreImeEditText edt_brand, edt_spec, edt_model, edt_fatitle,edt_nccode,edt_unitconvertrate;
        /**
         * Declared as TextView, so the unit view is typed as a plain label rather than a
         * PreImeEditText.
         */
        public TextView edt_unit;
        public PreImeEditText edt_price1, edt_price2, edt_remark;
        public LinearLayout lylt_fptt,lylt_nccode;
        public MediaTakerGridView gvPhotos;
        public ImageButton imgDown;
    }

    public void update(List<AssetsWarehouseBillDataWithMaterialE> billDataWithMaterialEs) {
        // Swaps in the caller's list as is, so later edits change that list directly.
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        notifyDataSetChanged();
    }

    public List<AssetsWarehouseBillDataWithMaterialE> getBillDataWithMaterialEs() {
        // Returns the live list the watchers write into, holding the current input of every row.
        return billDataWithMaterialEs;
    }

    /**
     * Adds add to the field's number and clamps at 0; the new text goes through setText, which
     * fires that field's watcher.
     */
    private void addordelforPrice(View v, int add) {
        PreImeEditText editText = ((PreImeEditText) v);
        // Empty or non-numeric text is treated as 0.
        Float num;
        try {
            num = Float.valueOf(editText.getText().toString().trim());
        } catch (NumberFormatException ex) {
            num = 0f;
        }
        // 2.5 with +1 writes "3.5", 2 with +1 writes "3.0", and 0.5 with -1 gives -0.5, so "0" is
        // written.
        if (num + add >= 0) {
            editText.setText((num + add) + "");
        } else {
            editText.setText("0");
        }
    }

    /**
     * Callback notified when a row's price or amount changes or the list finishes drawing.
     */
    public interface OnNumcChanged {
        void Changed(float num);
    }
}
