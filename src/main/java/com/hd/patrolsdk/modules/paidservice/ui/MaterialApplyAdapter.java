/*
 * Binds each material row of an application list to its ServiceMaterialInfo and writes user edits
 * straight back into that item. Name, model, price and amount fields push their text into the item
 * through watchers kept in view tags. The unit picker and the minus, plus and delete drawables
 * change the item, then tell the adapter which rows to bind again. An amount reaching zero,
 * whether typed or reached with the minus drawable, asks before removing the item. Every removal
 * goes through delete, which finds the item by identity.
 */
package com.hd.patrolsdk.modules.paidservice.ui;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.adapter.BaseViewHolder;
import com.hd.patrolsdk.base.adapter.SingleAdapter;
import com.hd.patrolsdk.base.widget.AppDialog;
import com.hd.patrolsdk.modules.paidservice.bean.ServiceMaterialInfo;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheetDialog2;
import com.hd.patrolsdk.ui.widget.textview.DrawableTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class MaterialApplyAdapter extends SingleAdapter<ServiceMaterialInfo> {

    /**
     * Choices shown by the unit picker. The selected index from the sheet is read back from this
     * same list, so its order is the order the sheet shows.
     */
    private ArrayList<String> unitNames = new ArrayList<>(Arrays.asList(
            "箱", "台", "米", "张", "包", "根", "支", "粒", "个", "卷", "把", "kg", "㎡", "双", "瓶", "升", "副", "套", "m³", "面", "扇"));

    public MaterialApplyAdapter(int layoutResId, List<ServiceMaterialInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final int position, final ServiceMaterialInfo materialInfo, final BaseViewHolder holder) {
        if (materialInfo == null)
            return;
        // A reused row still holds the watchers of the item it showed before: they come off before
        // the texts below are set, so neither those texts nor later edits reach that item.
        for (int id : new int[]{R.id.name_et, R.id.type_et, R.id.price_et, R.id.amount_input}) {
            EditText editText = (EditText) holder.getView(id);
            if (editText.getTag() instanceof TextWatcher)
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }

        holder.setText(R.id.title, materialInfo.getBillNo());
        holder.setText(R.id.subTitle, String.format("材料%d", position + 1));
        holder.setText(R.id.name_et, materialInfo.getMaterialName());
        holder.setText(R.id.type_et, materialInfo.getMaterialModel());
        // A null or empty unit name shows as an empty label.
        holder.setText(R.id.unit_value, TextUtils.isEmpty(materialInfo.getUnitName()) ? "" : materialInfo.getUnitName());
        // The price is shown with String.valueOf of a double, so 12.5 shows as "12.5" and 0 as
        // "0.0". On a reused row this text also passes through the filter set below on the earlier
        // bind, since filters stay on the EditText until replaced.
        holder.setText(R.id.price_et, String.valueOf(materialInfo.getStockPrice()));

        final EditText name_et = (EditText) holder.getView(R.id.name_et);
        final EditText type_et = (EditText) holder.getView(R.id.type_et);
        final TextView unitValueTv = (TextView) holder.getView(R.id.unit_value);
        final EditText price_et = (EditText) holder.getView(R.id.price_et);
        final DrawableTextView amountTv = (DrawableTextView) holder.getView(R.id.amount_tv);
        final EditText amount_input = (EditText) holder.getView(R.id.amount_input);

        // Each watcher is kept in its view's tag, so the next bind of this row can take it off.
        name_et.setTag(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the trimmed text, so the item holds what the field shows minus
                // outer spaces.
                materialInfo.setMaterialName(name_et.getText().toString().trim());
            }
        });
        name_et.addTextChangedListener((TextWatcher) name_et.getTag());
        type_et.setTag(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                materialInfo.setMaterialModel(type_et.getText().toString().trim());
            }
        });
        type_et.addTextChangedListener((TextWatcher) type_et.getTag());

        unitValueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a choice sheet over unitNames with an empty title and a cancel label. The
                // cast needs the row's context to be an AppCompatActivity to reach its fragment
                // manager.
                new ActionSheetDialog2().showSelectDialog(
                        "", "取消",
                        unitNames,
                        new ActionSheetDialog.ActionSheetListener() {
                            @Override
                            public void onItemSelected(int selected) {
                                // Writes into this row's material, then rebinds the row that shows
                                // it now (the captured position can be stale after a deletion
                                // above) so the new unit appears.
                                materialInfo.setUnitName(unitNames.get(selected));
                                notifyItemChanged(getData().indexOf(materialInfo));
                            }

                            @Override
                            public void onCancel() {
                            }
                        },
                        ((AppCompatActivity) holder.getContext()).getSupportFragmentManager());
            }
        });


        // Keeps the price to a lone 0 or at most five integer digits with no leading zero, plus up
        // to two decimals. Each input is checked by joining the current text and the new
        // characters. For example, with "12.3" shown, typing "4" gives "12.34", which matches; a
        // further "5" gives "12.345" and is dropped by returning "".
        price_et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!TextUtils.isEmpty(source)) {
                    // Input of more than one character, such as a paste or setText, must form a
                    // whole valid price together with the existing text, or it is rejected.
                    if (source.length() > 1 && !Pattern.matches("^(([1-9]\\d{0,4})|0)(\\.\\d{1,2})?$", dest.toString() + source.toString())) {
                        return "";
                    }
                    // A single character typed at the start: "." becomes "0.", anything else must be
                    // a digit.
                    if (dstart == 0 && source.length() == 1) {
                        if (".".equals(source.subSequence(0, 1).toString()))
                            return "0.";
                        if (!Pattern.matches("^[0-9]$", source.toString()))
                            return "";
                    } else if (".".contentEquals(source)) {
                        if (dest.toString().contains("."))
                            return "";
                    } else if (!Pattern.matches("^(([1-9]\\d{0,4})|0)(\\.\\d{1,2})?$", dest.toString() + source.toString())) {
                        return "";
                    }
                }
                return source;
            }
        }});

        price_et.setTag(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, as while the field is being cleared, leaves the last stored price in
                // the item.
                if (!TextUtils.isEmpty(price_et.getText().toString()))
                    materialInfo.setStockPrice(Double.valueOf(price_et.getText().toString().trim()));
            }
        });
        price_et.addTextChangedListener((TextWatcher) price_et.getTag());
        amount_input.setTag(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setText calls. Text of exactly "0" opens the
                // delete prompt. Cancel puts back "1", which afterTextChanged then stores as the
                // amount; confirm removes the item.
                if (s.toString().equals("0")) {
                    AppDialog.confirmTwo(holder.getContext(), "是否删除该此条物料", "", "取消", "确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    amount_input.setText("1");
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    delete(position, materialInfo);
                                }
                            }
                    ).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed amount is kept in the item, so +/- count on from it and it is saved. Empty
                // text, 0 (the delete prompt above) and a number too big for an int keep the last one.
                try {
                    if (Integer.parseInt(s.toString()) > 0)
                        materialInfo.setUnitAmount(Integer.parseInt(s.toString()));
                } catch (NumberFormatException ignored) {
                }
            }
        });
        amount_input.addTextChangedListener((TextWatcher) amount_input.getTag());


        // Shown after the amount watcher is attached, so this text also passes through that
        // watcher.
        amount_input.setText(String.valueOf(materialInfo.getUnitAmount()));
        amountTv.setDrawableClick(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onLeft(View v, Drawable left) {
                // Going from 1 to 0 leaves the item unchanged and only asks whether to remove it.
                // The cancel listener is null, so cancelling keeps the amount at 1. Any other
                // value is stored first and then shown, for example 3 becomes 2, so the watcher
                // stores the same number again.
                int newAmount = materialInfo.getUnitAmount() - 1;
                if (newAmount == 0) {
                    AppDialog.confirmTwo(holder.getContext(), "是否删除该此条物料", "", "取消", "确认",
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    delete(position, materialInfo);
                                }
                            }
                    ).show();
                    return;
                }

                materialInfo.setUnitAmount(newAmount);
                amount_input.setText(String.valueOf(newAmount));
            }

            @Override
            public void onRight(View v, Drawable right) {
                // No upper bound is applied here; for example, 7 becomes 8 in the item and then in
                // the field.
                int newAmount = materialInfo.getUnitAmount() + 1;

                materialInfo.setUnitAmount(newAmount);
                amount_input.setText(String.valueOf(newAmount));
            }
        });

        ((DrawableTextView) holder.getView(R.id.subTitle)).setDrawableClick(new DrawableTextView.DrawableClickListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {
                delete(position, materialInfo);
            }
        });


    }


    /**
     * Removes by object identity rather than by the bound position, since positions captured at
     * bind time can be stale after earlier deletions. An item already removed (a second tap on its
     * row before the row is gone) is left as it is.
     */
    private void delete(int position, ServiceMaterialInfo info) {
        int dataIndex = getData().indexOf(info);
        if (dataIndex < 0)
            return;
        // Whether the item was the last row is taken before removal, while getDataSize still
        // counts it; for example, index 4 of five items is the last.
        boolean isLastItem = dataIndex == getDataSize() - 1;
        getData().remove(dataIndex);
        if (isLastItem)
            notifyItemRemoved(dataIndex);
        else {
            // The rows below move up one: they are bound again so their labels and positions follow.
            notifyItemRemoved(dataIndex);
            // For example, when getItemCount equals the data size and index 1 is removed with four
            // items left, rows 1 to 3 are bound again, so "材料3" becomes "材料2".
            notifyItemRangeChanged(dataIndex, getItemCount() - dataIndex);
        }
    }

}
