/*
 * Shows an editable list of WarehouseBillDataWithMaterialE rows, each with a name, code, balance,
 * price and quantity, and keeps each row's Balance equal to Amount times Price. Price and quantity
 * change through plus and minus buttons or by typing. Typing updates the row's balance label in
 * place and reports the new total, while the buttons clamp at zero and redraw the list. The total
 * of all balances goes to the OnNumcChanged listener after a delete, after each accepted typed
 * edit, and whenever the last row is bound. The list passed in is edited in place and is also what
 * getBillDataWithMaterialEs returns.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.views.basic_views.PreImeEditText;

import java.util.ArrayList;
import java.util.List;

public class WareHouseGoodsInStoreListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private OnNumcChanged lisenter;
    /**
     * The total of Balance over all rows, recomputed whenever it is reported.
     */
    private float num = 0;
    /**
     * When type is 1 the price buttons are hidden and their clicks are ignored. The adapter does
     * not change the quantity buttons or the text fields for any type.
     */
    private int type;
    private List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs = new ArrayList<>();

    public WareHouseGoodsInStoreListAdapter(final Context context, final List<WarehouseBillDataWithMaterialE> billDataWithMaterialEs, OnNumcChanged lisenter, int type) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
        this.billDataWithMaterialEs = billDataWithMaterialEs;
        this.lisenter = lisenter;
    }

    @Override
    public int getCount() {
        return billDataWithMaterialEs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row object; row data is read through
        // getBillDataWithMaterialEs.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // A new row is inflated on every call and convertView is ignored, so each text field
        // starts with no watchers and listeners never stack on a reused view. Passing null as the
        // parent means the root's XML layout parameters are not applied.
        convertView = inflater.inflate(R.layout.a_list_item_warehouse_instore_goods, null);
        holder.iv_status = convertView.findViewById(R.id.iv_status);
        holder.tv_left1 = convertView.findViewById(R.id.tv_left1);
        holder.tv_mid_1 = convertView.findViewById(R.id.tv_mid_1);
        holder.tv_right1 = convertView.findViewById(R.id.tv_right1);
        holder.del1 = convertView.findViewById(R.id.del1);
        holder.tv_price1 = convertView.findViewById(R.id.tv_price1);
        holder.add1 = convertView.findViewById(R.id.add1);
        if (type == 1) {
            holder.del1.setVisibility(View.INVISIBLE);
            holder.add1.setVisibility(View.INVISIBLE);
        } else {
            holder.del1.setVisibility(View.VISIBLE);
            holder.add1.setVisibility(View.VISIBLE);
        }
        holder.del2 = convertView.findViewById(R.id.del2);
        holder.tv_price2 = convertView.findViewById(R.id.tv_price2);
        holder.add2 = convertView.findViewById(R.id.add2);
        convertView.setTag(holder);
        // The total is summed over the whole list and reported at the last position.
        // Example: balances of 2 and 3 give 5.
        num = sumBalance();

        holder.tv_left1.setText(billDataWithMaterialEs.get(position).MaterialName);
        holder.tv_mid_1.setText(billDataWithMaterialEs.get(position).MaterialCode);
        holder.tv_right1.setText("￥" + billDataWithMaterialEs.get(position).Balance);
        // Price and Amount are written to the fields before the TextWatchers are attached further
        // down, so filling them here does not fire the watchers and write back into the item.
        holder.tv_price1.setText(billDataWithMaterialEs.get(position).Price + "");
        holder.tv_price2.setText(billDataWithMaterialEs.get(position).Amount + "");
        // The delete icon carries its position in the tag. After removal, the total is reported,
        // and notifyDataSetChanged rebuilds the rows so that every tag follows the shifted
        // positions.
        holder.iv_status.setTag(position);
        holder.iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View veiw) {
                int pos = (Integer) veiw.getTag();
                billDataWithMaterialEs.remove(pos);
                lisenter.Changed(sumBalance());
                notifyDataSetChanged();
            }
        });
        // The total is reported from here only when the last row is bound. An empty list, or a
        // redraw in which the last row is not drawn, reports nothing from this line.
        if (position == billDataWithMaterialEs.size() - 1) {
            lisenter.Changed(num);
        }
        TextWatcher watcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is skipped, so clearing the text leaves Amount unchanged, and
                // text that does not parse as a float is also ignored. Example: typing 3 with
                // Price 2.5 sets Amount to 3 and Balance to 7.5, and the label shows "7.5".
                if (TextUtils.isEmpty(s.toString().trim()))
                    return;
                // Both watchers read the row index from tv_price1's tag, which holds the same
                // position as tv_price2's tag.
                int pricePosition = (int) holder.tv_price1.getTag();
                float value;
                try {
                    value = Float.parseFloat(s.toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                billDataWithMaterialEs.get(pricePosition).Amount = value;
                billDataWithMaterialEs.get(pricePosition).Balance = billDataWithMaterialEs.get(pricePosition).Amount * billDataWithMaterialEs.get(pricePosition).Price;
                holder.tv_right1.setText(billDataWithMaterialEs.get(pricePosition).Balance + "");
                lisenter.Changed(sumBalance());
            }
        };
        TextWatcher watcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim()))
                    return;
                int pricePosition = (int) holder.tv_price1.getTag();
                float value;
                try {
                    value = Float.parseFloat(s.toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Editing tv_price1 sets Price. The result is written to the label without
                // calling notifyDataSetChanged, and the total is reported directly.
                billDataWithMaterialEs.get(pricePosition).Price = value;
                billDataWithMaterialEs.get(pricePosition).Balance = billDataWithMaterialEs.get(pricePosition).Amount * billDataWithMaterialEs.get(pricePosition).Price;
                holder.tv_right1.setText(billDataWithMaterialEs.get(pricePosition).Balance + "");
                lisenter.Changed(sumBalance());
            }
        };
        holder.del1.setTag(position);
        holder.del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 1 the click is ignored here as well as the button being hidden.
                if (type == 1)
                    return;
                addordelforPrice(view, -1);
            }
        });
        holder.add1.setTag(position);
        holder.add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1)
                    return;
                addordelforPrice(view, 1);
            }
        });
        holder.tv_price1.setTag(position);
        holder.tv_price1.addTextChangedListener(watcher2);
        holder.del2.setTag(position);
        holder.del2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addordelforAmount(view, -1);
            }
        });
        holder.add2.setTag(position);
        holder.add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addordelforAmount(view, 1);
            }
        });
        holder.tv_price2.setTag(position);
        // watcher1 sits on the quantity field tv_price2 and writes Amount, while watcher2 sits on
        // tv_price1 and writes Price.
        holder.tv_price2.addTextChangedListener(watcher1);
        return convertView;
    }

    /**
     * Swaps in the new list by reference and redraws. The next bind of the last row reports the
     * new total.
     */
    public void update(List<WarehouseBillDataWithMaterialE> dataWithMaterialEs) {
        billDataWithMaterialEs = dataWithMaterialEs;
        notifyDataSetChanged();
    }

    public List<WarehouseBillDataWithMaterialE> getBillDataWithMaterialEs() {
        return billDataWithMaterialEs;
    }

    /**
     * Sums Balance over every row. An empty list gives 0.
     */
    private float sumBalance() {
        float total = 0;
        for (WarehouseBillDataWithMaterialE item : billDataWithMaterialEs) {
            total += item.Balance;
        }
        return total;
    }

    /**
     * Steps Price by multi and clamps it at zero. With Price 0.5 and multi -1 the result would be
     * -0.5, so Price becomes 0. Balance is then recomputed from the new Price, and the redraw
     * reports the total again when the last row is bound.
     */
    private void addordelforPrice(View view, int multi) {
        int posiotn = (Integer) view.getTag();
        if (billDataWithMaterialEs.get(posiotn).Price + multi >= 0) {
            billDataWithMaterialEs.get(posiotn).Price += multi;
        } else {
            billDataWithMaterialEs.get(posiotn).Price = 0;
        }
        billDataWithMaterialEs.get(posiotn).Balance = billDataWithMaterialEs.get(posiotn).Amount * billDataWithMaterialEs.get(posiotn).Price;
        notifyDataSetChanged();

    }

    /**
     * Applies the same stepping and clamping to Amount. Amount 2 with multi -1 gives 1, and an
     * Amount of 0 stays 0 on minus.
     */
    private void addordelforAmount(View view, int multi) {
        int posiotn = (Integer) view.getTag();
        if (billDataWithMaterialEs.get(posiotn).Amount + multi >= 0) {
            billDataWithMaterialEs.get(posiotn).Amount += multi;
        } else {
            billDataWithMaterialEs.get(posiotn).Amount = 0;
        }
        billDataWithMaterialEs.get(posiotn).Balance = billDataWithMaterialEs.get(posiotn).Amount * billDataWithMaterialEs.get(posiotn).Price;
        notifyDataSetChanged();

    }

    /**
     * Groups one row's views. The two PreImeEditText fields take typed price and quantity.
     */
    private static class ViewHolder {
        public ImageView iv_status;
        public TextView tv_left1;
        public TextView tv_mid_1;
        public TextView tv_right1;
        public TextView del1;
        public PreImeEditText tv_price1;
        public TextView add1;
        public TextView del2;
        public PreImeEditText tv_price2;
        public TextView add2;
    }

    /**
     * Receives the total of Balance over all rows.
     */
    public interface OnNumcChanged {
        public void Changed(float item);
    }
}
