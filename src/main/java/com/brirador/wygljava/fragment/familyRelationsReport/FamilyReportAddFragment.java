/*
 * Builds, in code, an editable or read-only list for one section of a family-relations report,
 * with the section chosen by type. setData must run before the view is created, because
 * onCreateView reads type, preview and isNeedSave. Each item in the section list gets one row, and
 * that row's six EditTexts are kept in editors at the same index as the item. The add button
 * appends a new item to both the list and the rows. The confirm button copies the text back into
 * the items and returns the whole report to the host activity.
 */
package com.brirador.wygljava.fragment.familyRelationsReport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentFamilyE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentMeE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailItemE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobCompeteE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobFamilyE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobMeE;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭关系申报的一类明细: TYPE 1 本人投资, 2 亲属投资, 3 本人兼职, 4 亲属在竞争单位任职, 5 亲属在本公司任职.
 * 编辑时可加行, 确定后把整份申报以 DATA 交回; 预览时只显示.
 */
public class FamilyReportAddFragment extends Fragment {
    /**
     * Only the value 1 shows the add and confirm buttons; any other value shows the rows without
     * them.
     */
    private int isNeedSave = 1;
    private int type = 1;
    /**
     * Starts as an empty report, so a null passed to setData still leaves an object to read. The
     * section list is fetched from it on each use.
     */
    private FamilyDetailAll data = new FamilyDetailAll();
    private boolean preview;
    private boolean enable = true;
    private LinearLayout lnlItems;
    /**
     * One array per row, in the order of getItems, with fields in the order Name, Relation,
     * CompanyName, Position, InvestAmount, ShareRatio; collect depends on both orders.
     */
    private final List<EditText[]> editors = new ArrayList<>();

    public void setData(int isNeedSave, int type, FamilyDetailAll data, boolean preview) {
        this.isNeedSave = isNeedSave;
        this.type = type;
        if (data != null) {
            this.data = data;
        }
        this.preview = preview;
    }

    /**
     * Read only while rows are built, so it must be set before the view is created to have any
     * effect on the fields.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @SuppressWarnings("unchecked")
    private List<FamilyDetailItemE> getItems() {
        // Any type outside 1 to 4 falls to the list of type 5, matching newItem and the title
        // chosen in onCreateView. The raw casts let one code path treat all five lists as base
        // items.
        switch (type) {
            case 1: return (List) data.personalInvestList;
            case 2: return (List) data.familyInvestList;
            case 3: return (List) data.personalOutOfficeList;
            case 4: return (List) data.familyOutOfficeList;
            default: return (List) data.familyInOfficeList;
        }
    }

    /**
     * Switches on the same type as getItems, so an item added by the add button is always of its
     * list's own kind.
     */
    private FamilyDetailItemE newItem() {
        switch (type) {
            case 1: return new FamilyDetailInvestmentMeE();
            case 2: return new FamilyDetailInvestmentFamilyE();
            case 3: return new FamilyDetailJobMeE();
            case 4: return new FamilyDetailJobCompeteE();
            default: return new FamilyDetailJobFamilyE();
        }
    }

    private boolean isInvestment() {
        return type == 1 || type == 2;
    }

    private boolean isFamily() {
        return type == 2 || type == 4 || type == 5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In preview the host's title bar is left as it is. Types 1 to 4 pick title index type - 1
        // and anything else index 4; for example, type 3 gives 本人兼职情况.
        if (!preview) {
            // The editor's title bar names the section, as the report lists it
            ((HomeTitleBar) getActivity().findViewById(R.id.hometitle)).setCenterTitle(new String[]{
                    "本人投资及经商情况", "亲属投资及经商情况", "本人兼职情况", "亲属在竞争性单位任职情况", "亲属在本公司任职情况"}[type >= 1 && type <= 4 ? type - 1 : 4]);
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        lnlItems = new LinearLayout(getActivity());
        lnlItems.setOrientation(LinearLayout.VERTICAL);
        // Rows go into lnlItems, which sits above the buttons, so rows added later still appear
        // above the buttons.
        root.addView(lnlItems);
        for (FamilyDetailItemE item : getItems()) {
            addRow(item);
        }
        if (!preview && isNeedSave == 1) {
            Button btnAdd = new Button(getActivity());
            btnAdd.setText("添加一行");
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FamilyDetailItemE item = newItem();
                    // The item is added to the section list before its row is built, which keeps
                    // the indexes of items and editors equal.
                    getItems().add(item);
                    addRow(item);
                }
            });
            root.addView(btnAdd);
            Button btnOk = new Button(getActivity());
            btnOk.setText("确定");
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text is copied into the items only here. Items created by the add button are
                    // already in data's list even if this is never clicked.
                    collect();
                    Intent intent = new Intent();
                    // The whole report goes back under DATA, not only this section.
                    intent.putExtra("DATA", data);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
            root.addView(btnOk);
        }
        return root;
    }

    private void addRow(FamilyDetailItemE item) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        TextView title = new TextView(getActivity());
        // Rows are numbered from 1 by the count of rows already built; for example, the third row
        // reads 第3项.
        title.setText("第" + (editors.size() + 1) + "项");
        row.addView(title);
        // All six fields are built for every type, and shown only decides their visibility. For
        // type 4, name, relation, company and position are visible, while amount and ratio are
        // hidden.
        EditText[] edits = new EditText[]{
                field(row, "姓名", item.Name, isFamily()),
                field(row, "关系", item.Relation, isFamily()),
                field(row, "单位名称", item.CompanyName, true),
                field(row, "职务", item.Position, !isInvestment()),
                field(row, "投资金额(万元)", item.InvestAmount, isInvestment()),
                field(row, "持股比例(%)", item.ShareRatio, isInvestment())};
        editors.add(edits);
        lnlItems.addView(row);
    }

    /**
     * Caption and editor share the line in a 2:3 width ratio. A hidden line is GONE and takes no
     * space, but its editor still exists and collect still reads it.
     */
    private EditText field(LinearLayout row, String hint, String value, boolean shown) {
        LinearLayout line = new LinearLayout(getActivity());
        line.setGravity(Gravity.CENTER_VERTICAL);
        TextView caption = new TextView(getActivity());
        caption.setText(hint);
        line.addView(caption, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        EditText edt = new EditText(getActivity());
        edt.setHint(hint);
        edt.setText(value);
        edt.setEnabled(enable && !preview);
        line.addView(edt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        line.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.addView(line);
        return edt;
    }

    private void collect() {
        List<FamilyDetailItemE> items = getItems();
        // Stops at the shorter of the two lists, so an item without a row, or a row without an
        // item, is skipped. Every field is written back trimmed, whether hidden or not.
        for (int i = 0; i < editors.size() && i < items.size(); i++) {
            EditText[] e = editors.get(i);
            FamilyDetailItemE item = items.get(i);
            item.Name = e[0].getText().toString().trim();
            item.Relation = e[1].getText().toString().trim();
            item.CompanyName = e[2].getText().toString().trim();
            item.Position = e[3].getText().toString().trim();
            item.InvestAmount = e[4].getText().toString().trim();
            item.ShareRatio = e[5].getText().toString().trim();
        }
    }
}
