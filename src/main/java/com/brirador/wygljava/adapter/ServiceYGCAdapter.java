/*
 * Shows service records as list rows and, when a row's download button is tapped, fetches that
 * service's full data and stores it locally. getView binds each ServiceE into a recycled row. It
 * colors an aging dot, shows either the state name or downloaded markers taken from the local
 * store, and loads photos from the server or from local files depending on ServiceList.isOnLine. A
 * download click clears the shared flags and lists, then sends five requests whose responses all
 * arrive in onHttpSuccess. Only when every flag is set does the adapter ask to accept the task,
 * accept it directly, or save. Because the flags, lists, sE, sdE and rc are adapter fields, only
 * one download is tracked at a time.
 */
package com.brirador.wygljava.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.widget.DotView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.activity.service.ServiceList;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.DataDicE;
import com.brirador.wygljava.agent.data.entity.service.ServiceDetailE;
import com.brirador.wygljava.agent.data.entity.service.ServiceE;
import com.brirador.wygljava.agent.data.entity.service.ServiceProcessE;
import com.brirador.wygljava.agent.data.entity.service.ServiceStepNowE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.Service.ServiceDetailFragment;
import com.brirador.wygljava.views.basic_views.ClickableGridView;
import com.brirador.wygljava.views.basic_views.ImageActivity;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter is its own HttpTask callback, so every request sent from a row ends up in
 * onHttpSuccess or onHttpFailure on this same instance.
 */
public class ServiceYGCAdapter extends ArrayAdapter<ServiceE> implements HttpTask.HttpTaskImplements {

    private LayoutInflater INFLATER;

    /**
     * Kept as an Activity rather than a plain Context because gotoDetail needs
     * startActivityForResult.
     */
    private final Activity context;
    private List<ServiceE> lst;

    /**
     * When true, rows show the colored state name; when false, they show the download or
     * already-downloaded marker instead.
     */
    private boolean isDisplayStateName;

    private B_Service bllOn;
    /**
     * Local store used both to count already-downloaded copies in getView and to persist a
     * finished download in save().
     */
    private B_Service_Sql bllOff;

    /**
     * The list item whose download is in progress; the download click assigns it and save() passes
     * it to the local store.
     */
    private ServiceE sE = new ServiceE();
    /**
     * Detail of the service being downloaded, replaced whenever a 602014 response arrives; its
     * BusinessID is also the ID used for the accept request.
     */
    private ServiceDetailE sdE = new ServiceDetailE();
    private HttpTask mHttpTask;
    private B_Photo_Sql bPhotoSql;
    private FileTask fileTask;
    /**
     * Shared return code: onHttpSuccess overwrites it per response, save() replaces it with the
     * store's result, and getView's local lookups also receive it.
     */
    private ReturnCodeE rc;

    /**
     * The three lists collect records across several responses; only reInitParam empties them, so
     * each new download starts from nothing.
     */
    private List<ServiceStepNowE> lstSsnE = new ArrayList<ServiceStepNowE>();
    private List<DataDicE> lstDdE = new ArrayList<DataDicE>();
    List<ServiceProcessE> lstProcess = new ArrayList<ServiceProcessE>();
    //标记是否抓取到服务详情
    private boolean isDownloadDetail = false;
    //标记是否抓取到服务步骤
    private boolean isDownloadStep = false;
    //标记是否抓取到来源
    private boolean isDownloadSource = false;
    //标记是否抓取到必须拍照照片
    private boolean isDownloadMustPhoto = false;
    //标记是否抓取到服务过程
    private boolean isDownloadProcess = false;

    /**
     * Only hides the download markers; it is applied after the state-name/download branch in
     * getView, so it wins over both.
     */
    private boolean IsMyServices = false;//标记从我的服务界面跳到的服务详情界面

    /**
     * When true, a non-empty IsBuildReasonName does not replace the build-reason label computed
     * from the index.
     */
    private boolean isHengDa;

    /**
     * The HttpTask gets this adapter as its callback, and the FileTask reuses that same HttpTask
     * for photo transfers started during save().
     */
    public ServiceYGCAdapter(Activity context, List<ServiceE> lst, boolean isDisplayStateName,
                             boolean isMyServies) {
        // Resource 0 is passed because getView inflates its own row layout and never relies on
        // ArrayAdapter's default view.
        super(context, 0, lst);
        INFLATER = LayoutInflater.from(context);
        this.context = context;
        this.lst = lst;
        this.isDisplayStateName = isDisplayStateName;
        this.IsMyServices = isMyServies;

        this.bllOn = new B_Service();
        this.bllOff = new B_Service_Sql(context);
        this.mHttpTask = new HttpTask(context, this);
        this.bPhotoSql = new B_Photo_Sql(context);
        this.fileTask = new FileTask(this.context, mHttpTask);
        this.rc = new ReturnCodeE();
        // Read once here, so the check is not repeated for every row bind.
        isHengDa = GlobalApplication.getInstance().isPackageHengDa(context);
    }

    /**
     * Changes the display mode before the redraw so that every row rebinds with the new setting.
     */
    public void notifyDataSetChanged(boolean isDisplayStateName) {
        this.isDisplayStateName = isDisplayStateName;
        super.notifyDataSetChanged();
    }

    //获取某个组件
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fills one row. A new row is inflated and its views are cached in a ViewHolder; a
        // recycled row reuses the cached holder. Every listener is reattached on each bind, so the
        // closures always capture the current position's ServiceE rather than the one the view was
        // first built for.
        final ServiceE service = this.getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = INFLATER.inflate(R.layout.basic_list_item_service_ygc, parent, false);

            viewHolder = new ViewHolder();
            // The holder is stored under a keyed tag; the getTag call below must use the same key
            // or it gets null back.
            convertView.setTag(R.layout.basic_list_item_service, viewHolder);

            viewHolder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
            viewHolder.rlAging = (RelativeLayout) convertView.findViewById(R.id.rl_aging);
            viewHolder.tvAging = (TextView) convertView.findViewById(R.id.tv_aging);
            viewHolder.tvUpdateTime = (TextView) convertView.findViewById(R.id.tv_update_time);

            viewHolder.txvStateName = (TextView) convertView.findViewById(R.id.txvStateName);

            viewHolder.txvRoomName = (TextView) convertView.findViewById(R.id.txvRoomName);

            viewHolder.txvCustomerName = (TextView) convertView.findViewById(R.id.txvCustomerName);
            viewHolder.txvCustomerClass = (TextView) convertView.findViewById(R.id.txvCustomerClass);

            viewHolder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
            viewHolder.txvContent = (TextView) convertView.findViewById(R.id.txvContent);
            viewHolder.gvPhotos = (ClickableGridView) convertView.findViewById(R.id.gvPhotos);

            viewHolder.lnlCall = (LinearLayout) convertView.findViewById(R.id.lnlCall);
            viewHolder.lnlProcess = (LinearLayout) convertView.findViewById(R.id.lnlProcess);

            viewHolder.rllFollow = (RelativeLayout) convertView.findViewById(R.id.rllFollow);
            viewHolder.imvLastFollowID = (ImageView) convertView.findViewById(R.id.imvLastFollowID);

            viewHolder.txvLevel = (TextView) convertView.findViewById(R.id.txvLevel);
            viewHolder.txvUpgrade = (TextView) convertView.findViewById(R.id.txvUpgrade);
            viewHolder.txvDelay = (TextView) convertView.findViewById(R.id.txvDelay);
            viewHolder.txvIsBuildReason = (TextView) convertView.findViewById(R.id.txvIsBuildReason);
            viewHolder.lnlItem = (LinearLayout) convertView.findViewById(R.id.lnlItem);
            viewHolder.txvDownLoad = (TextView) convertView.findViewById(R.id.txvDownLoad);
            viewHolder.txvHasDown = (TextView) convertView.findViewById(R.id.txvHasDown);
            viewHolder.imvWaitOrder = (ImageView) convertView.findViewById(R.id.imvWaitOrder);
            viewHolder.dvLight = (DotView) convertView.findViewById(R.id.dv_light);

        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_service);
        }

        // mCurrDate is fixed when the adapter is constructed, so the age is measured from that
        // moment and not from the time of each redraw.
        Date currDate = mCurrDate;
        // Whole elapsed days since creation; the long division truncates, so 47 hours counts as 1
        // day.
        long daysUntilCurrDate = (currDate.getTime() - DataUtils.getDate(service.CreateDate).getTime()) / (1000 * 60 * 60 * 24);

        float time = 0;
        try {
            // The dot is hidden when LevelName is empty or "0", but the color logic below still
            // runs.
            viewHolder.dvLight.setVisibility(TextUtils.isEmpty(service.LevelName) || service.LevelName.equals("0") ? View.GONE : View.VISIBLE);
            // LevelName is treated as the allowed number of days. An empty or non-numeric value
            // throws, the exception is swallowed, and time stays 0.
            time = Float.valueOf(service.LevelName);
            // Ratio of elapsed days to allowed days. For example, 5 days against a LevelName of
            // "10" gives 0.5. Because the division is floating point, a LevelName of "0" gives
            // Infinity or NaN, but the dot is hidden in that case.
            time = daysUntilCurrDate / time;
        } catch (Exception e) {
        }

        LogUtil.d("--->" + DataUtils.getDateTimeFormatShort(service.CreateDate) + "  aging = " + time);
        // Thresholds on the ratio: above 0.7 is red, 0.4 to 0.7 inclusive is yellow, and anything
        // else, including 0 and NaN, is green. For example, 8 days of 10 gives 0.8, which is red,
        // and 3 of 10 gives 0.3, which is green.
        if (time > 0.7f) {//红色
            viewHolder.dvLight.setColor(Color.RED);
        } else if (0.4f <= time && time <= 0.7f) {//黄色
            viewHolder.dvLight.setColor(Color.YELLOW);
        } else {//绿色
            viewHolder.dvLight.setColor(Color.GREEN);
        }

        viewHolder.txvTitle.setText(service.ServiceTypeName);

        // In this branch, the title switches from the service type to the report title, and the
        // aging and upgrade-time rows are filled in.
        if (GlobalApplication.getInstance().isYangGuangCheng(context)) {
            viewHolder.txvTitle.setText("报事主题:  " + service.Title);

            //工单时效
            viewHolder.rlAging.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            // Builds HTML so that only the elapsed-days figure is red. For example, updateDays "3"
            // and LevelName "5" show 3 in red followed by "/5". An empty or "0" value shows "--"
            // on that side.
            sb.append("工单时效:  ").append(TextUtils.isEmpty(service.updateDays) ? "--" : "<font color=\"#FF0000\">" + service.updateDays +
                    "</font>").append("/").append((TextUtils.isEmpty(service.LevelName) || service.LevelName.equals("0")) ? "--" : service.LevelName);
            viewHolder.tvAging.setText(Html.fromHtml(sb.toString()));

            //升级时间
            StringBuffer sb1 = new StringBuffer();
            sb1.append("升级时间:  ").append(TextUtils.isEmpty(service.LastUpdateDay) ? "--" : service.LastUpdateDay);
            viewHolder.tvUpdateTime.setText(sb1.toString());
        }

        if (isDisplayStateName) {
            viewHolder.txvDownLoad.setVisibility(View.GONE);
            viewHolder.txvHasDown.setVisibility(View.GONE);
            viewHolder.txvStateName.setVisibility(View.VISIBLE);
            viewHolder.txvStateName.setText(service.ServiceStateName);
            // Most states, including unknown ones, use the same blue. Only the completed, voided
            // and upgraded labels get their own green, gray and orange.
            switch (service.ServiceStateName) {
                case "待提交":
                    viewHolder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
                case "未接收":
                    viewHolder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
                case "处理中":
                    viewHolder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
                case "已完成":
                    viewHolder.txvStateName.setTextColor(Color.parseColor("#50ae5d"));
                    break;
                case "已作废":
                    viewHolder.txvStateName.setTextColor(Color.parseColor("#999999"));
                    break;
                case "已接收":
                    viewHolder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
                case "待回访":
                    viewHolder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
                case "已升级":
                    viewHolder.txvStateName.setTextColor(Color.parseColor("#f4700b"));
                    break;
                default:
                    viewHolder.txvStateName.setTextColor(Color.parseColor("#008bec"));
                    break;
            }

        } else {
            // Same visibility rule as the aging dot above.
            viewHolder.txvStateName.setVisibility(View.GONE);

            //判断该数据记录是否已下载
            int iDownLoad = bllOff.getServiceCountFromList(service.BusinessID, rc);

            // Decides the marker from the local count: a negative result shows neither marker,
            // zero offers the download button, and any positive count shows the already-downloaded
            // label.
            if (iDownLoad < 0) {
                viewHolder.txvDownLoad.setVisibility(View.GONE);
                viewHolder.txvHasDown.setVisibility(View.GONE);
            } else if (iDownLoad == 0) {
                viewHolder.txvDownLoad.setVisibility(View.VISIBLE);
                viewHolder.txvHasDown.setVisibility(View.GONE);
            } else {
                viewHolder.txvDownLoad.setVisibility(View.GONE);
                viewHolder.txvHasDown.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the branch above, so in this mode both markers stay hidden whatever the local
        // count returned.
        if (IsMyServices) {
            viewHolder.txvDownLoad.setVisibility(View.GONE);
            viewHolder.txvHasDown.setVisibility(View.GONE);
        }

        //房号、客户名称及大客户标识
        viewHolder.txvRoomName.setText(service.CustomerRoomName.replace(">", ""));
        viewHolder.txvCustomerName.setText(service.CustomerName);
        // The key-customer badge is shown only for the exact string "1".
        viewHolder.txvCustomerClass.setVisibility("1".equals(service.CustomerClass) ? View.VISIBLE : View.GONE);

        //没有接单时间时不显示日期
        String dateTexttime = "";
        // The date text stays empty when the parsed reception date's getYear() returns 8099; any
        // other year is formatted normally.
        int raisinYear = DataUtils.getDate(service.ReceptionDate).getYear();
        if (raisinYear != 8099) {
            dateTexttime = DataUtils.getDateTimeFormatNormal(service.ReceptionDate);
        }
        viewHolder.txvDate.setText(dateTexttime);

        // Here the date view is hidden entirely, so the text set just above only shows in other
        // builds.
        if (GlobalApplication.getInstance().isYangGuangCheng(context))
            viewHolder.txvDate.setVisibility(View.GONE);

        viewHolder.txvContent.setText("报事内容:  " +service.Content);

        viewHolder.txvLevel.setText(service.LevelName);

        // The level text is hidden for every company ID except "206".
        if (!"206".equals(LocalStoreSingleton.getInstance().getCompanyID())) {
            int sl = service.ServiceLevel;

            viewHolder.txvLevel.setVisibility(View.GONE);
        }

        // For example, UpgradeTimes 2 shows the upgrade label followed by 2; zero or negative
        // hides it.
        if (service.UpgradeTimes > 0) {
            viewHolder.txvUpgrade.setVisibility(View.VISIBLE);
            viewHolder.txvUpgrade.setText("升级" + service.UpgradeTimes);
        } else {
            viewHolder.txvUpgrade.setVisibility(View.GONE);
        }

        viewHolder.txvDelay.setVisibility(service.IsDelay != 0 ? View.VISIBLE : View.GONE);

        viewHolder.imvLastFollowID.setVisibility(service.LastFollowID > 0 ? View.VISIBLE : View.GONE);

        // IsBuildReason is a 1-based index into ServiceDetailFragment.arrBuildReason. For example,
        // 2 shows arrBuildReason[1] followed by the responsibility suffix. 0 or anything past the
        // array length hides the label.
        if (service.IsBuildReason > 0 && service.IsBuildReason <= ServiceDetailFragment.arrBuildReason.length) {
            viewHolder.txvIsBuildReason.setText(ServiceDetailFragment.arrBuildReason[service.IsBuildReason - 1] + "责任");
            viewHolder.txvIsBuildReason.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txvIsBuildReason.setVisibility(View.GONE);
        }

        // Runs after the index lookup, so a non-empty IsBuildReasonName overrides that text and
        // makes the label visible even when the index was out of range.
        if (!TextUtils.isEmpty(service.IsBuildReasonName) && !isHengDa) {
            viewHolder.txvIsBuildReason.setText(service.IsBuildReasonName);
            viewHolder.txvIsBuildReason.setVisibility(View.VISIBLE);
        }


        viewHolder.imvWaitOrder.setVisibility(TextUtils.isEmpty(service.SubUserName) ? View.VISIBLE : View.GONE);

        viewHolder.lnlCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the service's ContactPhone captured for this row.
                Utils.callPhone(context, service.ContactPhone);
            }
        });

        viewHolder.lnlProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ServiceDetail.class);
                // ViewPagerItem selects the detail page's tab: the item body opens 0, the process
                // area opens 1, and the follow area opens 2.
                intent.putExtra("ViewPagerItem", 1);
                intent.putExtra("ServiceID", service.BusinessID);
                context.startActivity(intent);
            }
        });

        viewHolder.rllFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ServiceDetail.class);
                intent.putExtra("ViewPagerItem", 2);
                intent.putExtra("ServiceID", service.BusinessID);
                context.startActivity(intent);
            }
        });

        // Offline, the row's photo list is rebuilt from the local photo table on every bind,
        // replacing whatever list the record held. Only FileKind 50 rows for this BusinessID are
        // used, and only their FileName is copied.
        if (!ServiceList.isOnLine) {
            service.ReportPhotoList = new ArrayList<ServiceE.ReportPhotoE>();
            String sqlWhere = "and a.ClientTableID = " + service.BusinessID + " and FileKind = 50";
            List<PhotoE> pList = bPhotoSql.GetByQuery(sqlWhere, rc);
            ServiceE se = new ServiceE();
            for (PhotoE p : pList) {
                // ReportPhotoE is an inner class, so it needs an enclosing ServiceE instance; the
                // throwaway se supplies it.
                ServiceE.ReportPhotoE rpTmp = se.new ReportPhotoE();
                rpTmp.FileName = p.FileName;
                service.ReportPhotoList.add(rpTmp);
            }
        }

        if (service.ReportPhotoList != null && service.ReportPhotoList.size() > 0) {
            viewHolder.gvPhotos.setVisibility(View.VISIBLE);

            // Online photos go to a grid that gets the parallel ID and URL lists.
            if (ServiceList.isOnLine) {
                List<Long> lstId = new ArrayList<Long>();
                List<String> lstUrl = new ArrayList<String>();
                for (int i = 0; i < service.ReportPhotoList.size(); i++) {
                    lstId.add(service.ReportPhotoList.get(i).ID);
                    lstUrl.add(service.ReportPhotoList.get(i).Url);
                }
                GridHttpImgAdapter gpa = new GridHttpImgAdapter(context, lstId, lstUrl);
                viewHolder.gvPhotos.setAdapter(gpa);
            } else {
                ArrayList<Integer> lst = new ArrayList<Integer>();
                // Offline photos are local file names added one at a time to a grid adapter of 80
                // by 80 thumbnails.
                GridImageAdapter ia = new GridImageAdapter(context, lst, 80, 80);
                for (int i = 0; i < service.ReportPhotoList.size(); i++) {
                    ia.addOneItem(service.ReportPhotoList.get(i).FileName);

                }
                viewHolder.gvPhotos.setAdapter(ia);
            }
        } else {
            viewHolder.gvPhotos.setVisibility(View.GONE);
        }

        viewHolder.gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // The click handler reads ServiceList.isOnLine again when tapped, so it follows
                // the mode at click time, not the mode at bind time.
                if (ServiceList.isOnLine) {
                    boolean isExtra_url = false;
                    String URl = service.ReportPhotoList.get(position).Url;
                    // Only the tapped photo's Url decides the format: if it starts with "http",
                    // all Urls are joined; otherwise all IDs are joined.
                    if (!TextUtils.isEmpty(URl) && URl.startsWith("http")) {
                        isExtra_url = true;
                    }

                    String extra_url = "";//以,,,拼接的图片URL
                    String ImgUrls = "";//以,拼接的图片ID

                    // Builds a single string: URLs are separated by ",,," and IDs by ",". For
                    // example, photos with IDs 7 and 9 give "7,9". The tapped position is passed
                    // along so the viewer opens at that photo.
                    for (int i = 0; i < service.ReportPhotoList.size(); i++) {
                        if (i == 0) {
                            if (isExtra_url) {
                                extra_url = service.ReportPhotoList.get(i).Url;
                            } else {
                                ImgUrls = String.valueOf(service.ReportPhotoList.get(i).ID);
                            }
                        } else {
                            if (isExtra_url) {
                                extra_url = extra_url + ",,," + service.ReportPhotoList.get(i).Url;
                            } else {
                                ImgUrls = ImgUrls + "," + String.valueOf(service.ReportPhotoList.get(i).ID);
                            }
                        }
                    }

                    Intent intent = new Intent(context, ImageActivity.class);
                    intent.putExtra("Position", position);
                    if (isExtra_url) {
                        intent.putExtra("extra_url_splice", extra_url);
                    } else {
                        intent.putExtra("ImgUrls", ImgUrls);
                    }
                    context.startActivity(intent);
                } else {
                    // Offline, the viewer's source is set through a static setter before the
                    // activity starts, with the file name of the tapped photo.
                    PhotoShowViewActivity.setPaperSource(service.ReportPhotoList.get(position).FileName);
                    Intent intent = new Intent(context, PhotoShowViewActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // 点击图片区域空白处进入详情
        viewHolder.gvPhotos.setOnTouchBlankPositionListener(new ClickableGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent me) {
                // Taps on empty grid space open the detail just like a tap on the row, so the
                // photo grid does not swallow row clicks.
                gotoDetail(service);
            }
        });


        viewHolder.lnlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gotoDetail(service);
            }
        });

        viewHolder.txvDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears the flags and lists left by any earlier download; without this, stale
                // records would be merged in and the all-flags check could pass too early.
                reInitParam();
                // Captured before the requests go out, because save() later writes this object
                // alongside the downloaded detail.
                sE = service;
                // Five requests are sent without waiting on one another. The detail, current
                // steps, the two parameter types 3015 and 60203010, and the process list each set
                // their own flag in onHttpSuccess, in whatever order their responses arrive.
                runRunnable_Detail(service.BusinessID);

                runRunnableStepNow(service.BusinessID);
                runRunnableParamType("3015");

                runRunnableParamType("60203010");

                //服务过程
                runRunnable_Process(service.BusinessID);
            }
        });

        viewHolder.imvWaitOrder.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Opens the detail on its first tab with request code 11, so the result returns to the hosting
     * activity and not to this adapter.
     */
    private void gotoDetail(ServiceE service) {
        Intent intent = new Intent(context, ServiceDetail.class);
        intent.putExtra("ViewPagerItem", 0);
        intent.putExtra("ServiceID", service.BusinessID);
        context.startActivityForResult(intent, 11);
    }

    /**
     * Instance fields are initialized before the constructor body runs, so this holds the
     * construction time for every later getView call.
     */
    private Date mCurrDate = new Date();

    /**
     * Caches the row's child views so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {

        public TextView txvTitle;
        public RelativeLayout rlAging;//工单时效
        public TextView tvAging;
        public TextView tvUpdateTime;

        public TextView txvRoomName;//房号名称

        public TextView txvCustomerName;//客户名称
        public TextView txvCustomerClass;//大客户标识

        public TextView txvStateName;
        public TextView txvDate;
        public TextView txvContent;
        public ClickableGridView gvPhotos;

        public LinearLayout lnlCall;
        public LinearLayout lnlProcess;

        public RelativeLayout rllFollow;
        public ImageView imvLastFollowID;

        public TextView txvLevel;
        public TextView txvUpgrade;
        public TextView txvDelay;
        public TextView txvIsBuildReason;    //是否建设因素

        public LinearLayout lnlItem;
        public TextView txvDownLoad;        //下载
        public TextView txvHasDown;        //已下载
        public ImageView imvWaitOrder;

        public DotView dvLight;
    }

    /**
     * Reached from the confirm dialog or directly when the step's CanNotAcceptReason is -106; its
     * response is handled in the 602006 branch, which then saves.
     */
    public void runRunnableAccept(long ServiceId) {
        showLoadingMessage();

        BaseRequestBean<B_Service> request = new BaseRequestBean<>();
        B_Service bll = request.t = new B_Service();

        request.Data = bll.serviceAccept(ServiceId);

        mHttpTask.doRequest(request);
    }

    /**
     * Like the other request builders, this one shows the HUD, wraps a fresh B_Service as
     * request.t with the payload it builds, and hands the request to mHttpTask. The result comes
     * back later through the callbacks.
     */
    public void runRunnableStepNow(long ServiceId) {
        showLoadingMessage();

        BaseRequestBean<B_Service> request = new BaseRequestBean<>();
        B_Service bll = request.t = new B_Service();

        request.Data = bll.getServiceStepNow(ServiceId);

        mHttpTask.doRequest(request);
    }

    /**
     * Used twice per download with different type codes. Both responses come back as 9904 and are
     * told apart by the first record's ParamTypeID.
     */
    public void runRunnableParamType(String type) {
        showLoadingMessage();

        BaseRequestBean<B_Service> request = new BaseRequestBean<>();
        B_Service bll = request.t = new B_Service();

        request.Data = bll.getServiceParamType(type);

        mHttpTask.doRequest(request);
    }

    private void runRunnable_Detail(long id) {
        showLoadingMessage();

        BaseRequestBean<B_Service> request = new BaseRequestBean<>();
        B_Service bll = request.t = new B_Service();

        request.Data = bll.getServiceDetail(id);

        mHttpTask.doRequest(request);
    }

    private void runRunnable_Process(long ServiceId) {
        showLoadingMessage();

        BaseRequestBean<B_Service> request = new BaseRequestBean<>();
        B_Service bll = request.t = new B_Service();

        request.Data = bll.getServiceProcess(ServiceId);

        mHttpTask.doRequest(request);
    }

    /**
     * Handles every response. NWRespCode "-999" sets rc.Code to -999, and "0000" sets it to 1. Any
     * other code leaves rc.Code as it was last set, so the error check depends on earlier calls.
     * Records are then routed by requestCode, and the accept/save decision is made only once all
     * five download flags are set.
     */
    @Override
    public void onHttpSuccess(BaseResponseData resp, String requestCode) {
        //网络异常
        if (resp.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = resp.NWErrMsg;
        } else if (resp.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = resp.NWErrMsg;
        }

        // Any non-positive code shows the server message, ends the loading HUD and skips record
        // handling.
        if (rc.Code <= 0) {
            Toast.makeText(context, rc.Summary, Toast.LENGTH_SHORT).show();
            SimpleHUD.dismiss();
            return;
        }

        // An empty or null Record list counts as a failed download for every request code,
        // including the accept response.
        List<Object> lstObject = resp.Record;
        if (lstObject != null && lstObject.size() > 0) {
            if (requestCode.equals("602014")) {
                this.sdE = JSON.parseObject(((JSONObject) lstObject.get(0)).toJSONString(), ServiceDetailE.class);

                // Each photo list of the detail is normalized through
                // ServiceDetailFragment.initPhoto before being stored for saving.
                this.sdE.ReportPhotoList = ServiceDetailFragment.initPhoto(sdE.ReportPhotoList);
                this.sdE.PhotoAnnexList = ServiceDetailFragment.initPhoto(sdE.PhotoAnnexList);
                this.sdE.DealPhotoList = ServiceDetailFragment.initPhoto(sdE.DealPhotoList);
                this.sdE.ConfirmationFormList = ServiceDetailFragment.initPhoto(sdE.ConfirmationFormList);
                this.sdE.AcceptancePhotoList = ServiceDetailFragment.initPhoto(sdE.AcceptancePhotoList);
                this.sdE.ThirdUnitPhotoList = ServiceDetailFragment.initPhoto(sdE.ThirdUnitPhotoList);
                isDownloadDetail = true;
            } else if (requestCode.equals("602005")) {
                // Steps are appended, not replaced; reInitParam's clear is what keeps them from
                // piling up across downloads.
                for (int i = 0; i < lstObject.size(); i++) {
                    ServiceStepNowE ss = JSON.parseObject(((JSONObject) lstObject.get(i)).toJSONString(), ServiceStepNowE.class);
                    lstSsnE.add(ss);
                }
                isDownloadStep = true;
            }
            else if (requestCode.equals("9904")) {
                // Both parameter types go into the same lstDdE list; only the flag that gets set
                // differs.
                if (((JSONObject) lstObject.get(0)).get("ParamTypeID").toString().equals("3015")) {
                    for (int i = 0; i < lstObject.size(); i++) {
                        DataDicE dE = JSON.parseObject(((JSONObject) lstObject.get(i)).toJSONString(), DataDicE.class);
                        lstDdE.add(dE);
                    }
                    isDownloadSource = true;
                } else if (((JSONObject) lstObject.get(0)).get("ParamTypeID").toString().equals("60203010")) {
                    for (int i = 0; i < lstObject.size(); i++) {
                        DataDicE dE = JSON.parseObject(((JSONObject) lstObject.get(i)).toJSONString(), DataDicE.class);
                        lstDdE.add(dE);
                    }
                    isDownloadMustPhoto = true;
                }
            } else if (requestCode.equals("2522")) {
                for (int i = 0; i < lstObject.size(); i++) {
                    ServiceProcessE sE = JSON.parseObject(((JSONObject) lstObject.get(i)).toJSONString(), ServiceProcessE.class);
                    lstProcess.add(sE);
                }
                isDownloadProcess = true;
            } else if (requestCode.equals("602006")) {
                // The accept response carries its own Code in the first record. Zero or higher
                // counts as accepted.
                int code = (Integer) ((JSONObject) lstObject.get(0)).get("Code");
                if (code >= 0) {
                    //接单成功后更新当前步骤的接单状态
                    for (ServiceStepNowE ss : lstSsnE) {
                        // Every collected step is marked not acceptable with reason -103 before
                        // saving, so the stored copy reflects the acceptance.
                        ss.IsCanAccept = 0;
                        ss.CanNotAcceptReason = -103;
                    }
                }

                // Saves whether or not the accept succeeded, then returns so the all-flags check
                // below does not start a second accept or save.
                save();

                return;
            }

            // lstSsnE.get(0) is safe here, because isDownloadStep is only set in the
            // non-empty-records branch. The first step decides the outcome: IsCanAccept 1 asks the
            // user before accepting, and cancel leaves the download unsaved; reason -106 accepts
            // without asking; anything else saves directly.
            if (isDownloadDetail &&
            isDownloadStep &&
            isDownloadSource &&
            isDownloadMustPhoto &&
            isDownloadProcess) {
                //可接单时弹出提示，确认后自动接单
                if (lstSsnE.get(0).IsCanAccept == 1) {
                    //弹出接单提示框
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("提醒");
                    alertDialog.setMessage("该任务未接单,下载将自动接单?");
                    alertDialog.setNegativeButton("取消", null);
                    alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //执行接单代码
                            runRunnableAccept(sdE.BusinessID);
                        }
                    });

                    alertDialog.show();
                    // The HUD is dismissed while the dialog waits; confirming starts a new request
                    // that shows it again.
                    SimpleHUD.dismiss();
                    return;
                } else {
                    if (lstSsnE.get(0).CanNotAcceptReason == -106) {
                        //执行接单代码
                        runRunnableAccept(sdE.BusinessID);
                    } else {
                        save();
                    }
                }
            }
        }
        else
        {
        	 // Any response with no records ends here with a failure toast.
        	 Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
             SimpleHUD.dismiss();
        }
    }

    /**
     * Writes the detail, steps, parameter records, list item and process records in one store
     * call. A negative result aborts before any photos are touched. On success, the photos are
     * stored through savePhoto, and the completion Runnable refreshes the list, shows success and
     * dismisses the HUD.
     */
    private void save() {
        rc = bllOff.saveService(sdE, lstSsnE, lstDdE, sE, lstProcess, rc);
        if (rc.Code < 0) {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            SimpleHUD.dismiss();
            return;
        }
        ServiceDetailFragment.savePhoto(bPhotoSql, fileTask, sdE.BusinessID, sdE, true, new Runnable() {

            @Override
            public void run() {
                // The refresh makes getView query the local count again, so the row switches from
                // the download button to the already-downloaded label.
                notifyDataSetChanged();
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                SimpleHUD.dismiss();
            }
        });
    }

    /**
     * Any failed request ends the HUD. The accept request (602006) gets its own retry message, and
     * every other request reports a failed download. The flags are not reset here, so a later
     * success for the same download can still complete the set.
     */
    @Override
    public void onHttpFailure(BaseResponseData resp, String requestCode) {
        //网络异常
        if (requestCode.equals("602006")) {
            Toast.makeText(context, "接单失败,请重新尝试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
        SimpleHUD.dismiss();
    }

    /**
     * Must run before a new batch of requests, because onHttpSuccess only ever sets flags and
     * appends to these lists.
     */
    private void reInitParam() {
        this.isDownloadDetail = false;
        this.isDownloadStep = false;
        this.isDownloadSource = false;
        this.isDownloadMustPhoto = false;
        this.isDownloadProcess = false;

        lstSsnE.clear();
        lstDdE.clear();
        lstProcess.clear();
    }

    @Override
    public void onHttpFinish() {

    }

    /**
     * Called before every request; it is dismissed by the failure paths, by the accept dialog, or
     * by save()'s completion.
     */
    public void showLoadingMessage() {
        SimpleHUD.showLoadingMessage(context, "请求中,请稍候...", false, false);
    }

}
