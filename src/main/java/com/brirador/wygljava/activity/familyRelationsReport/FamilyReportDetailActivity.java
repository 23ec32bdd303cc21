/*
 * Displays one declaration record in one of two modes chosen by the Intent extra "TYPE". Mode 1 is
 * a local draft keyed by "GUID": the header comes from the logged-in user, and each of the five
 * section rows opens FamilyReportAddActivity for result 99. The whole familyDetailAll is passed to
 * it, and the edited copy that comes back replaces the field. Store writes the draft through
 * bllOff and closes. Submit asks for confirmation, then sends the record through mHttpTask, and
 * onHttpSuccess dispatches on the action name. Mode 2 hides every editing control, fetches the
 * record by "ID" and fills five read-only fragments.
 */
package com.brirador.wygljava.activity.familyRelationsReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout;
import com.brirador.wygljava.agent.data.bean.familyReport.FamilyReportAbout_Sql;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentFamilyE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailInvestmentMeE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobCompeteE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobFamilyE;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailJobMeE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.familyRelationsReport.FamilyReportAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 信息申报详情页面
 */
public class FamilyReportDetailActivity extends BaseActionBarActivity {

    /**
     * Clickable section rows; they only get listeners in mode 1.
     */
    private LinearLayout lylt_investment_me0, lylt_investment_family0, lylt_job_me0, lylt_job_family0, lylt_jobcompete0;
    private TextView tv_job_me, tv_jobcompete, tv_job_family, tv_investment_me, tv_investment_family;// 我的本职工作、竞争性岗位、家庭成员岗位、我的投资及投机行为、家庭成员投资
    private TextView tv_job_me_arrow, tv_jobcompete_arrow, tv_job_family_arrow, tv_investment_me_arrow, tv_investment_family_arrow;
    private FrameLayout content_job_me, content_job_compete, content_job_family, content_investment_me, content_investment_family;
    private ScrollView scroll_view;
    private TextView tv_name, tv_date, tv_company;
    private TextView txvSubmit, txvStore;
    private HomeTitleBar titleBar;

    /**
     * 1 for a draft, 2 for a server record. Defaults stay in place when the matching extra is
     * missing: id 0, GUID null.
     */
    private int TYPE = 1;
    private Long id = 0L;
    private String GUID = null;

    /**
     * Local store for drafts, created in initData; the delete listener and save use it, so both
     * rely on initData having run.
     */
    private FamilyReportAbout_Sql bllOff;

    private TextView txvTitle;


    /**
     * Shared by every HTTP response; onHttpSuccess writes into it and then tests its Code.
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * Starts empty. It is replaced by a stored draft, a parsed server record, or the copy returned
     * from FamilyReportAddActivity.
     */
    private FamilyDetailAll familyDetailAll = new FamilyDetailAll();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_familyreport_add_and_detail);

        initView();
        initData();
    }

    private void initView() {
        TYPE = getIntent().getIntExtra("TYPE", 1);
        // Only one key is read per mode: a draft has no ID and a server record is loaded without a
        // GUID.
        if (TYPE == 1)// 新增暂存
        {
            GUID = getIntent().getStringExtra("GUID");
        } else if (TYPE == 2) {
            id = getIntent().getLongExtra("ID", 0);
        }

        titleBar = (HomeTitleBar) findViewById(R.id.hometitle);
        titleBar.setCenterTitle("信息申报");
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);

        titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {
            @Override
            public void onAction() {
                // The delete button is made visible only in mode 1. A Code above 0 counts as
                // success; the caller then receives RESULT_OK.
                ReturnCodeE rc = bllOff.delete(GUID);
                if (rc.Code > 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toastShow(rc.Summary, Toast.LENGTH_SHORT);
                }
            }
        });

        txvTitle = findViewById(R.id.txvTitle);

        lylt_investment_me0 = (LinearLayout) findViewById(R.id.lylt_investment_me0);
        lylt_investment_family0 = (LinearLayout) findViewById(R.id.lylt_investment_family0);
        lylt_job_me0 = (LinearLayout) findViewById(R.id.lylt_job_me0);
        lylt_job_family0 = (LinearLayout) findViewById(R.id.lylt_job_family0);
        lylt_jobcompete0 = (LinearLayout) findViewById(R.id.lylt_jobcompete0);

        tv_job_me = (TextView) findViewById(R.id.tv_job_me);
        tv_jobcompete = (TextView) findViewById(R.id.tv_jobcompete);
        tv_job_family = (TextView) findViewById(R.id.tv_job_family);
        tv_investment_me = (TextView) findViewById(R.id.tv_investment_me);
        tv_investment_family = (TextView) findViewById(R.id.tv_investment_family);

        tv_job_me_arrow = (TextView) findViewById(R.id.tv_job_me_arrow);
        tv_jobcompete_arrow = (TextView) findViewById(R.id.tv_jobcompete_arrow);
        tv_job_family_arrow = (TextView) findViewById(R.id.tv_job_family_arrow);
        tv_investment_me_arrow = (TextView) findViewById(R.id.tv_investment_me_arrow);
        tv_investment_family_arrow = (TextView) findViewById(R.id.tv_investment_family_arrow);

        content_job_me = (FrameLayout) findViewById(R.id.content_job_me);
        content_job_compete = (FrameLayout) findViewById(R.id.content_job_compete);
        content_job_family = (FrameLayout) findViewById(R.id.content_job_family);
        content_investment_me = (FrameLayout) findViewById(R.id.content_investment_me);
        content_investment_family = (FrameLayout) findViewById(R.id.content_investment_family);

        scroll_view = (ScrollView)findViewById(R.id.scroll_view);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_company = (TextView) findViewById(R.id.tv_company);

        // Start at the top of the form even if the layout restores another scroll position.
        scroll_view.smoothScrollTo(0, 0);

        txvSubmit = findViewById(R.id.txvSubmit);
        txvStore = findViewById(R.id.txvStore);
    }

    private void initData() {
        bllOff = new FamilyReportAbout_Sql(this);

        if (TYPE == 1)// 新增或暂存
        {
            titleBar.setRightBtnVisibleBC(View.VISIBLE);
            titleBar.setRightBtnBCText("删除");
            txvTitle.setVisibility(View.VISIBLE);
            tv_name.setText(LocalStoreSingleton.getInstance().getUserName());
            tv_date.setText(DataUtils.getNowToFormatShort());
            tv_company.setText(LocalStoreSingleton.getInstance().getDepartmentName());
            // Gives each of the five sections one blank entry, so a new draft shows an empty row
            // to fill. A stored draft read below replaces the whole object, blank rows included.
            familyDetailAll.personalInvestList.add(new FamilyDetailInvestmentMeE());
            familyDetailAll.personalOutOfficeList.add(new FamilyDetailJobMeE());
            familyDetailAll.familyOutOfficeList.add(new FamilyDetailJobCompeteE());
            familyDetailAll.familyInOfficeList.add(new FamilyDetailJobFamilyE());
            familyDetailAll.familyInvestList.add(new FamilyDetailInvestmentFamilyE());

            // Without a GUID this is a brand-new draft, and the header keeps the user values set
            // just above.
            if (!TextUtils.isEmpty(GUID)) {
                FamilyDetailAll familyDetailAll = bllOff.read(GUID);
                if (null != familyDetailAll) {
                    // The local variable shadows the field, so "this." is needed to replace it. A
                    // null read keeps the blank object built above.
                    this.familyDetailAll = familyDetailAll;
                }

                bindData();
            }
        } else {
            titleBar.setRightBtnVisibleBC(View.GONE);
            txvTitle.setVisibility(View.GONE);

            tv_job_me.setTextColor(getResources().getColor(R.color.MainColor));
            tv_jobcompete.setTextColor(getResources().getColor(R.color.MainColor));
            tv_job_family.setTextColor(getResources().getColor(R.color.MainColor));
            tv_investment_me.setTextColor(getResources().getColor(R.color.MainColor));
            tv_investment_family.setTextColor(getResources().getColor(R.color.MainColor));
            tv_job_me_arrow.setVisibility(View.GONE);
            tv_jobcompete_arrow.setVisibility(View.GONE);
            tv_job_family_arrow.setVisibility(View.GONE);
            tv_investment_me_arrow.setVisibility(View.GONE);
            tv_investment_family_arrow.setVisibility(View.GONE);

            txvSubmit.setVisibility(View.GONE);
            txvStore.setVisibility(View.GONE);

            // Mode 2 shows nothing of the record until the OA_getFamilyRelationByID response
            // arrives in onHttpSuccess.
            runGetFollowData();
        }
    }

    private void runGetFollowData() {
        showLoadingMessage();
        BaseRequestBean requestBase = new BaseRequestBean<>();
        FamilyReportAbout familyReportAbout = new FamilyReportAbout();
        requestBase.t = familyReportAbout;
        // The numeric id is turned into a string, so a missing extra requests "0".
        requestBase.Data = familyReportAbout.getDataDetail(id+"");
        mHttpTask.doRequest(requestBase);
    }

    private void runAddData() {
        showLoadingMessage();
        BaseRequestBean requestBase = new BaseRequestBean<>();
        FamilyReportAbout familyReportAbout = new FamilyReportAbout();
        requestBase.t = familyReportAbout;
        // Sends the whole in-memory record. The OA_addFamilyRelation response branch in
        // onHttpSuccess then finishes the screen.
        requestBase.Data = familyReportAbout.SaveDataDetail(familyDetailAll);
        mHttpTask.doRequest(requestBase);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set on every resume; setOnClickListener replaces the previous one, so they
        // do not pile up.
        if (TYPE == 1)// 新增或暂存
        {
            lylt_investment_me0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_me = new Intent();
                    // ISNEEDSAVE receives TYPE, which is always 1 inside this branch.
                    intent_me.putExtra("ISNEEDSAVE", TYPE);
                    // The section numbers sent here match those used in preview(): 1 own
                    // investment, 2 family investment, 3 own job, 4 competitive post, 5 family
                    // job. Changing one means changing both.
                    intent_me.putExtra("TYPE", 1);
                    intent_me.putExtra("DATA", familyDetailAll);

                    intent_me.setClass(FamilyReportDetailActivity.this, FamilyReportAddActivity.class);
                    startActivityForResult(intent_me, 99);
                }
            });
            lylt_investment_family0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_me = new Intent();
                    intent_me.putExtra("ISNEEDSAVE", TYPE);
                    intent_me.putExtra("TYPE", 2);
                    intent_me.putExtra("DATA", familyDetailAll);

                    intent_me.setClass(FamilyReportDetailActivity.this, FamilyReportAddActivity.class);
                    startActivityForResult(intent_me, 99);
                }
            });
            lylt_job_me0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_me = new Intent();
                    intent_me.putExtra("ISNEEDSAVE", TYPE);
                    intent_me.putExtra("TYPE", 3);
                    intent_me.putExtra("DATA", familyDetailAll);

                    intent_me.setClass(FamilyReportDetailActivity.this, FamilyReportAddActivity.class);
                    startActivityForResult(intent_me, 99);
                }
            });
            lylt_job_family0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_me = new Intent();
                    intent_me.putExtra("ISNEEDSAVE", TYPE);
                    intent_me.putExtra("TYPE", 5);
                    intent_me.putExtra("DATA", familyDetailAll);

                    intent_me.setClass(FamilyReportDetailActivity.this, FamilyReportAddActivity.class);
                    startActivityForResult(intent_me, 99);
                }
            });
            lylt_jobcompete0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_me = new Intent();
                    intent_me.putExtra("ISNEEDSAVE", TYPE);
                    intent_me.putExtra("TYPE", 4);
                    intent_me.putExtra("DATA", familyDetailAll);

                    intent_me.setClass(FamilyReportDetailActivity.this, FamilyReportAddActivity.class);
                    startActivityForResult(intent_me, 99);
                }
            });
        }

        txvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(true);
            }
        });

        txvStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(false);
            }
        });
    }

    /**
     * 保存
     *
     * @param type 是否提交，true:提交，false:暂存
     */
    private void save(boolean type){
        // The creator and department fields are stamped from the current login on both submit and
        // store, overwriting whatever a loaded draft held.
        familyDetailAll.CreateUserID = LocalStoreSingleton.getInstance().getUserId();
        familyDetailAll.CreateUserName = LocalStoreSingleton.getInstance().getUserName();
        familyDetailAll.DepartmentName = LocalStoreSingleton.getInstance().getDepartmentName();
        // The stored department ID must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException before anything is saved.
        familyDetailAll.DepartmentID = Integer.valueOf(LocalStoreSingleton.getInstance().getDepartmentID());
        familyDetailAll.CreateDateTime = DataUtils.getNowToFormatShort();

        // Submit only sends after the user confirms, and cancelling leaves the record untouched.
        // Store has no confirmation step.
        if (type){
            showConfirmDialog("提醒", "提交后将不可修改，确定要提交吗？", "确定", "取消", false, new OnDialogListener() {
                @Override
                public void confirm() {
                    //网络提交
                    runAddData();
                }

                @Override
                public void cancel() {

                }
            });
        }else {
            //数据库保存
            familyDetailAll.GUID = getGUID(familyDetailAll.GUID);
            if (null != familyDetailAll.personalOutOfficeList) {
                for (FamilyDetailJobMeE familyDetailJobMeE : familyDetailAll.personalOutOfficeList) {
                    familyDetailJobMeE.GUID = getGUID(familyDetailJobMeE.GUID);
                    // Each detail row is linked to its parent through DetailGUID, which always
                    // holds the parent's GUID assigned just above.
                    familyDetailJobMeE.DetailGUID = familyDetailAll.GUID;
                }
            }
            if (null != familyDetailAll.personalInvestList) {
                for (FamilyDetailInvestmentMeE familyDetailInvestmentMeE : familyDetailAll.personalInvestList) {
                    familyDetailInvestmentMeE.GUID = getGUID(familyDetailInvestmentMeE.GUID);
                    familyDetailInvestmentMeE.DetailGUID = familyDetailAll.GUID;
                }
            }
            if (null != familyDetailAll.familyInOfficeList) {
                for (FamilyDetailJobFamilyE familyDetailJobFamilyE : familyDetailAll.familyInOfficeList) {
                    familyDetailJobFamilyE.GUID = getGUID(familyDetailJobFamilyE.GUID);
                    familyDetailJobFamilyE.DetailGUID = familyDetailAll.GUID;
                }
            }
            if (null != familyDetailAll.familyInvestList) {
                for (FamilyDetailInvestmentFamilyE familyDetailInvestmentFamilyE : familyDetailAll.familyInvestList) {
                    familyDetailInvestmentFamilyE.GUID = getGUID(familyDetailInvestmentFamilyE.GUID);
                    familyDetailInvestmentFamilyE.DetailGUID = familyDetailAll.GUID;
                }
            }
            if (null != familyDetailAll.familyOutOfficeList) {
                for (FamilyDetailJobCompeteE familyDetailJobCompeteE : familyDetailAll.familyOutOfficeList) {
                    familyDetailJobCompeteE.GUID = getGUID(familyDetailJobCompeteE.GUID);
                    familyDetailJobCompeteE.DetailGUID = familyDetailAll.GUID;
                }
            }


            // The toast reports success when Code > 0, and otherwise shows the store's Summary.
            // The screen closes with RESULT_OK in both cases.
            ReturnCodeE rc = bllOff.save(familyDetailAll);

            toastShow(rc.Code > 0 ? "暂存成功" : rc.Summary, Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Returns the given key unless it is null or "", in which case it returns a fresh random UUID.
     * For example, null gives a new value and "abc" stays "abc".
     */
    private String getGUID(String GUID){
        if (TextUtils.isEmpty(GUID)){
            GUID = UUID.randomUUID().toString();
        }
        return GUID;
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String action) {
        super.onHttpSuccess(data, action);
        // "-999" sets Code to -999 and "0000" sets it to 1. Any other code with null records sets
        // -998 ("没有记录"); otherwise rc keeps the value it already had.
        if (data.NWRespCode.equals("-999")) {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        } else if (data.NWRespCode.equals("0000")) {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        } else {
            if (null == data.records) {
                rc.Code = -998;
                rc.Summary = "没有记录";
            }
        }
        // A non-positive Code shows its Summary, closes the loading dialog and skips both action
        // branches.
        if (rc.Code <= 0) {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
            dialogDismiss();
            return;
        }
        // Only the first element of Record is used; its toString() text is parsed by fastjson into
        // FamilyDetailAll. An empty or null list gives a blank record, so the preview fragments
        // still get an object.
        if (action.equals("OA_getFamilyRelationByID")) {
            List obj = data.Record;
            if (obj != null && !obj.isEmpty()) {
                String jsonString = obj.get(0).toString();
                familyDetailAll = JSON.parseObject(jsonString, FamilyDetailAll.class);
            } else {
                familyDetailAll = new FamilyDetailAll();
            }
            bindData();
            // The header is bound before the previews are built from the same familyDetailAll.
            preview();
        }
        if (action.equals("OA_addFamilyRelation")) {
            toastShow("提交成功", Toast.LENGTH_SHORT);
            // Removes the local copy kept under the GUID this screen was opened with, then tells
            // the caller the list changed.
            bllOff.delete(GUID);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The stored CreateDateTime is reformatted by DataUtils for display rather than shown as
     * stored.
     */
    private void bindData() {
        tv_name.setText(familyDetailAll.CreateUserName);
        tv_date.setText(DataUtils.getDateTimeFormatShort(familyDetailAll.CreateDateTime));
        tv_company.setText(familyDetailAll.DepartmentName);
    }

    /**
     * Each frame gets its own fragment, built for the section number that matches its row. The
     * numbering is the same as in the onResume click handlers.
     */
    private void preview() {
        initPreview(content_job_me, TYPE, 3, familyDetailAll);
        initPreview(content_job_compete, TYPE, 4, familyDetailAll);
        initPreview(content_job_family, TYPE, 5, familyDetailAll);
        initPreview(content_investment_me, TYPE, 1, familyDetailAll);
        initPreview(content_investment_family, TYPE, 2, familyDetailAll);
    }

    private void initPreview(FrameLayout frameLayout, int TYPE, int TYPE2, FamilyDetailAll familyDetailAll) {
        FamilyReportAddFragment familyReportAddFragment = new FamilyReportAddFragment();
        // true as the last argument, plus setEnable(false), gives a non-editable view. The add
        // screen passes false instead.
        familyReportAddFragment.setData(TYPE, TYPE2, familyDetailAll, true);
        familyReportAddFragment.setEnable(false);

        List<Fragment> fragments1 = new ArrayList<>();
        fragments1.add(familyReportAddFragment);
        // A new helper per frame, each with a one-item list and index 0.
        new FragmentHelper(FamilyReportDetailActivity.this, frameLayout, fragments1, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the section editors (request 99) that end with RESULT_OK replace the
        // record. The result Intent must carry the edited FamilyDetailAll under "DATA".
        if (requestCode == 99 && resultCode == RESULT_OK) {
            familyDetailAll = (FamilyDetailAll) data.getSerializableExtra("DATA");
        }
    }
}
