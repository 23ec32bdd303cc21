/*
 * Two-tab detail screen: a horizontal RecyclerView of labels switches between
 * VisaItemBasicFragment and VisaItemContentFragment inside the content container. Each fragment is
 * tagged with its index in lstFragment ("0" and "1"). This lets initData reuse fragments restored
 * by the FragmentManager after recreation and reselect whichever one was showing. Tapping a tab
 * updates the adapter's highlight, then setfragment hides the current fragment and shows or adds
 * the chosen one. nowFragment tracks what is shown so hide and result forwarding hit the right
 * fragment.
 */
package com.brirador.wygljava.activity.maintenanceVisaSheet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.fragment.maintenanceVisa.VisaItemBasicFragment;
import com.brirador.wygljava.fragment.maintenanceVisa.VisaItemContentFragment;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceVisaSheetItemMainActivity extends BaseActionBarActivity {


    private RecyclerView horizontialListView;
    private List<String> list = new ArrayList<>();
    private HListADapter adpter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout lylt_back;
    private RelativeLayout content;

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private Fragment nowFragment;
    private List<Fragment> lstFragment;

    /**
     * Record id read from the "ID" extra; it is 0 when the extra is absent.
     */
    public Long ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_maintenance_visasheet_item_main);
        initView();
        initData();

    }

    private void initView() {

        horizontialListView = (RecyclerView) findViewById(R.id.horizontialListView);
        lylt_back = (LinearLayout) findViewById(R.id.lylt_back);
        content = (RelativeLayout) findViewById(R.id.content);


        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontialListView.setLayoutManager(linearLayoutManager);
        // Label order must match lstFragment order, since a tab's position is used directly as the
        // fragment index.
        list.add("基本信息");
        list.add("报事内容");
        adpter = new HListADapter(this);
        // Highlights the first tab. On restore, initData may move the highlight to the fragment
        // that was showing.
        adpter.setSelectedPosition(0);
        horizontialListView.setAdapter(adpter);
    }


    private void initData() {
        ID = getIntent().getLongExtra("ID", 0);
        lstFragment = new ArrayList<Fragment>();
        fragmentManager = getSupportFragmentManager();
        Fragment saved1 = fragmentManager.findFragmentByTag("0");
        Fragment saved2 = fragmentManager.findFragmentByTag("1");
        Fragment f1 = saved1 != null ? saved1 : new VisaItemBasicFragment();
        Fragment f2 = saved2 != null ? saved2 : new VisaItemContentFragment();
        lstFragment.add(f1);
        lstFragment.add(f2);

        // On a fresh start only the basic fragment is added. The content fragment is added the
        // first time its tab is tapped.
        if (saved1 == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(content.getId(), lstFragment.get(0), "0");
            fragmentTransaction.commit();
            nowFragment = lstFragment.get(0);
        } else {
            // After restore, the content fragment is current only if it exists and is not hidden.
            // A hidden or missing one leaves the basic fragment current, at index 0.
            nowFragment = (saved2 != null && !saved2.isHidden()) ? saved2 : saved1;
            adpter.setSelectedPosition(lstFragment.indexOf(nowFragment));
        }

    }

    private void setfragment(int position) {
        Fragment f = lstFragment.get(position);
        fragmentTransaction = fragmentManager.beginTransaction();
        // An added fragment that is already visible (for example, tapping the current tab) leads
        // to an empty commit.
        if (f.isAdded()) {
            if (!f.isVisible()) {
                fragmentTransaction.hide(nowFragment);
                fragmentTransaction.show(f);
            }
        } else {
            // The tag is the position, matching the "0"/"1" lookups in initData.
            fragmentTransaction.add(content.getId(), f, String.valueOf(position));
            fragmentTransaction.hide(nowFragment);
        }
        fragmentTransaction.commit();
        // Updated after the commit so the next switch hides this fragment.
        nowFragment = f;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume; each call replaces the previous listener.
        lylt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment currently shown, not to the hidden one.
        nowFragment.onActivityResult(requestCode, resultCode, data);
    }

    public class HListADapter extends RecyclerView.Adapter<HListADapter.ViewHolder> {
        private LayoutInflater inflater;
        private Context context;
        /**
         * -1 means no tab is highlighted until setSelectedPosition is called.
         */
        private int selectedPosition = -1;


        public HListADapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text1;
            public View v_lines;


            public ViewHolder(View rootView) {
                super(rootView);
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.a_matter_horlist_item_text, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.text1 = (TextView) view.findViewById(R.id.text1);
            viewHolder.v_lines = view.findViewById(R.id.v_lines);

            return viewHolder;
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The selected tab shows the white underline view and white text. The others hide the
            // line and use common_text.
            holder.v_lines.setBackgroundColor(context.getResources().getColor(R.color.white));
            if (selectedPosition == position) {
                holder.v_lines.setVisibility(View.VISIBLE);
                holder.text1.setTextColor(context.getResources().getColor(R.color.white));

            } else {
                holder.v_lines.setVisibility(View.GONE);
                holder.text1.setTextColor(context.getResources().getColor(R.color.common_text));
            }

            holder.text1.setText(list.get(position));
            // The position is stored as a tag so the click handler reads the tab that was bound to
            // this view.
            holder.text1.setTag(position);
            holder.text1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pst = (int) v.getTag();
                    setSelectedPosition(pst);
                    setfragment(pst);

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds every row so the old highlight clears and the new one appears.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }


    }
}
