/*
 * Hosts three pages in a ViewPager: the order detail, the processing history and the follow-up
 * records. Each tab label switches to its page and shows as selected while its page is current.
 * The host keeps the order id, the online flag and the offline store as public fields that the
 * pages read through getActivity(). The list pages load when their view is created, and the detail
 * page can ask the host to reload the history through refreshServiceProgress. Results of
 * activities started by the host itself are passed on to the detail page.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.v4.BaseV4Activity;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.service.ServiceFollowE;
import com.brirador.wygljava.agent.data.entity.service.ServiceProcessE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.fragment.Service.ServiceDetailFragment;
import com.brirador.wygljava.fragment.Service.ServiceDetailFragmentYGC;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情: 三页 —— 详情(处理各环节)、处理过程、跟进记录; 打开时的页由 ViewPagerItem 指定.
 * 离线打开(isOnLine=false)时详情取自本地离线库 bllOff
 */
public class ServiceDetail extends BaseV4Activity {

    public long ServiceID;
    public boolean isOnLine;
    public B_Service_Sql bllOff;

    private Fragment detailFragment;
    private ServiceProgressFragment progressFragment;
    private ServiceFollowFragment followFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceID = getIntent().getLongExtra("ServiceID", 0);
        isOnLine = getIntent().getBooleanExtra("isOnLine", true);
        bllOff = new B_Service_Sql(this);

        final List<Fragment> fragments = new ArrayList<>();
        // restored is needed because, after recreation, the fragment manager brings back the old
        // pages and the pager adapter reuses them by tag without calling getItem; fresh instances
        // here would leave these fields pointing at pages that are never shown.
        fragments.add(detailFragment = restored(0, GlobalApplication.getInstance().isYangGuangCheng(this)
                ? new ServiceDetailFragmentYGC() : new ServiceDetailFragment()));
        fragments.add(progressFragment = (ServiceProgressFragment) restored(1, new ServiceProgressFragment()));
        fragments.add(followFragment = (ServiceFollowFragment) restored(2, new ServiceFollowFragment()));

        setContentView(R.layout.a_service_detail_host);
        ((HomeTitleBar) findViewById(R.id.titleBar)).setCenterTitle("工单详情");
        final ViewPager viewPager = (ViewPager) findViewById(R.id.vpServiceDetail);
        final TextView[] tabs = {(TextView) findViewById(R.id.txvServiceTabDetail),
                (TextView) findViewById(R.id.txvServiceTabProgress), (TextView) findViewById(R.id.txvServiceTabFollow)};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setSelected(i == position);
                }
            }
        });
        // With a limit of 2, all three pages stay alive, so switching tabs never rebuilds a list
        // view and re-runs its load.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // ViewPager clamps the requested page into 0..2, so the tab index below is always valid.
        // For page 0 no page change is reported, hence the explicit setSelected.
        viewPager.setCurrentItem(getIntent().getIntExtra("ViewPagerItem", 0));
        tabs[viewPager.getCurrentItem()].setSelected(true);
    }

    /**
     * 详情页以本页面拍照、录音(mediaTaker.takeImage(activity, …)), 其结果交回详情页;
     * 详情页自己发起的请求(请求码高位非 0)由 FragmentActivity 直接分发
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FragmentActivity marks requests started from a fragment with the fragment's index in the
        // upper 16 bits and routes those itself. For example, the follow page's code 1 arrives
        // with non-zero upper bits and is skipped here, while a host request code of 100 shifts to
        // 0 and is forwarded.
        if ((requestCode >> 16) == 0) {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Fragment restored(int position, Fragment created) {
        // The tag is the one FragmentPagerAdapter gives a page, built from the pager's view id and
        // the position.
        Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpServiceDetail + ":" + position);
        return f != null ? f : created;
    }

    /**
     * 拍照时是否在照片上加时间、地点水印; 本应用的工单照片不加水印
     */
    public static boolean getIsNeedPhotoLabel() {
        return false;
    }

    /**
     * 接单、提交等改变了流程后重新加载处理过程
     */
    public void refreshServiceProgress() {
        // The history page must already exist, which holds once onCreate has run.
        progressFragment.load();
    }

    public ServiceFollowFragment getServiceFollowFragment() {
        return followFragment;
    }

    /**
     * A page listing the records of one request of the host's order.
     */
    public abstract static class ServiceListFragment extends BaseFragment {
        /**
         * Backs the adapter directly, so lines is changed in place and never replaced.
         */
        protected final List<String> lines = new ArrayList<>();
        protected ArrayAdapter<String> adapter;
        protected LinearLayout root;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            root = (LinearLayout) inflater.inflate(R.layout.a_service_detail_records, container, false);
            ListView listView = (ListView) root.findViewById(R.id.lsvServiceRecords);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
            listView.setAdapter(adapter);
            listView.setEmptyView(root.findViewById(R.id.txvServiceRecordsEmpty));
            // Each new view starts a load, so the list is fetched again whenever the page view is
            // rebuilt.
            load();
            return root;
        }

        protected long getServiceID() {
            // Casts the host, so these pages only work inside ServiceDetail.
            return ((ServiceDetail) getActivity()).ServiceID;
        }

        protected abstract void load();

        protected abstract String toLine(JSONObject record);

        protected void request(B_Service service, java.util.HashMap<String, String> data) {
            // Nothing is sent when offline or without an HTTP task, so the page keeps its current
            // lines (empty at first) and shows the empty view.
            if (mHttpTask == null || !((ServiceDetail) getActivity()).isOnLine) {
                return;
            }
            BaseRequestBean<B_Service> param = new BaseRequestBean<>();
            param.t = service;
            param.Data = data;
            mHttpTask.doRequest(param);
        }

        @Override
        public void onHttpSuccess(BaseResponseData response, String action) {
            // Each answer replaces all lines; a null Record list clears the page.
            lines.clear();
            if (response.Record != null) {
                for (Object record : response.Record) {
                    lines.add(toLine((JSONObject) record));
                }
            }
            // adapter is set only in onCreateView, so an answer that arrives before any view
            // exists just fills lines for the view to show later.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理过程: 每个环节的处理人、时间与意见
     */
    public static class ServiceProgressFragment extends ServiceListFragment {
        @Override
        protected void load() {
            B_Service service = new B_Service();
            request(service, service.getServiceProcess(getServiceID()));
        }

        @Override
        protected String toLine(JSONObject record) {
            ServiceProcessE e = JSON.parseObject(record.toJSONString(), ServiceProcessE.class);
            // A missing DealDate or Advice becomes empty text, and Advice, when present, goes on a
            // second line.
            return e.StepName + "  " + e.UserName + "  " + (e.DealDate == null ? "" : e.DealDate)
                    + (e.Advice == null ? "" : "\n" + e.Advice);
        }
    }

    /**
     * 跟进记录; 工单未完成、未作废时可新增跟进
     */
    public static class ServiceFollowFragment extends ServiceListFragment {
        private Button btnAdd;
        /**
         * Stored so that a state set before the view exists is applied when the button is created.
         */
        private boolean followVisible = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            btnAdd = (Button) view.findViewById(R.id.btnServiceFollowAdd);
            btnAdd.setVisibility(followVisible ? View.VISIBLE : View.GONE);
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add screen is chosen by the isYangGuangCheng setting, just as the host
                    // chooses its detail page.
                    Intent intent = new Intent(getActivity(), GlobalApplication.getInstance().isYangGuangCheng(getActivity())
                            ? ServiceFollowAddActivityYGC.class : ServiceFollowAddActivity.class);
                    intent.putExtra("ServiceID", getServiceID());
                    startActivityForResult(intent, 1);
                }
            });
            return view;
        }

        /**
         * @param serviceState 工单状态; 4 已完成、5 已作废 的工单不能再跟进
         */
        public void setFollowVisible(String serviceState) {
            // Only states "4" and "5" hide the button; any other value, null included, shows it.
            followVisible = !"4".equals(serviceState) && !"5".equals(serviceState);
            if (btnAdd != null) {
                btnAdd.setVisibility(followVisible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Any OK result reloads the list; requestCode 1 from the add button is not checked.
            if (resultCode == RESULT_OK) {
                load();
            }
        }

        @Override
        protected void load() {
            B_Service service = new B_Service();
            request(service, service.getServiceFollow(getServiceID()));
        }

        @Override
        protected String toLine(JSONObject record) {
            ServiceFollowE e = JSON.parseObject(record.toJSONString(), ServiceFollowE.class);
            return e.FollowTypeName + "  " + e.FollowUserName + "  " + e.FollowTime + "\n" + e.ProcessInfo;
        }
    }
}
