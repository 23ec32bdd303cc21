/*
 * Keeps a local copy of the user's asset check list and syncs it through the BaseActivityUpload
 * hooks. Download runs the Down_ hooks: fetch the list, pass it through, save it locally. Upload
 * runs the Upload_ hooks: read the rows awaiting upload, send them, gather their unsent photos,
 * then hand the rows to Callback_Upload. Rows are opened by tapping or by scanning an asset code,
 * and the list is rebuilt from the database on resume and after each sync.
 */
package com.brirador.wygljava.activity.assetsCheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.assets.AssetsCheck_Sql;
import com.brirador.wygljava.agent.data.bean.assets.BAssetsCheck;
import com.brirador.wygljava.agent.data.entity.assets.AssetsListDetailE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产盘点: 下载本人的盘点清单到本地, 点选或扫资产码进入盘点, 盘点结果(IsNeedUpLoad=1)连同照片上传
 */
public class AssetsCheckActivity extends BaseActivityUpload {
    /**
     * Request code that ties the scanner's result to onActivityResult.
     */
    private static final int QR_SCAN = 1;
    /** 盘点照片的附件类别, 与盘点详情页一致 */
    private static final int FILE_KIND = 50;
    private AssetsCheck_Sql bSql;
    private List<AssetsListDetailE> list = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Button btnUp;
    private TextView txvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_assets_check);
        bSql = AssetsCheck_Sql.getInstance(this);
        HomeTitleBar titleBar = (HomeTitleBar) findViewById(R.id.title_lay);
        titleBar.setLeftBtnVisibleFH(View.VISIBLE);
        titleBar.setCenterTitle("资产盘点");
        btnUp = (Button) findViewById(R.id.btnUp);
        txvEmpty = (TextView) findViewById(R.id.txvEmpty);
        findViewById(R.id.btnDown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 待上传的结果先上传, 免得下载覆盖
                int upCount = bSql.GetUploadList().size();
                if (upCount > 0) {
                    toastShow("你有" + upCount + "条盘点结果需上传，请上传后再下载", Toast.LENGTH_SHORT);
                } else {
                    mHttpUpload.runRunnableDownload("正在下载盘点清单", 100);
                }
            }
        });
        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time instead of relying on the button's count, which only
                // bindList refreshes.
                if (bSql.GetUploadList().isEmpty()) {
                    toastShow("没有需要上传的数据", Toast.LENGTH_SHORT);
                } else {
                    mHttpUpload.runRunnableUpload("正在上传盘点结果", 20, FILE_KIND);
                }
            }
        });
        findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, MipcaActivityCapture.class), QR_SCAN);
            }
        });
        ListView listView = (ListView) findViewById(R.id.lsvAssets);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bindList fills list and adapter in the same order, so the tapped position
                // indexes the matching row; the row's ID goes as the ID extra.
                startActivity(detailIntent().putExtra("ID", (int) list.get(position).ID));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so changes made on the detail page show on return.
        bindList();
    }

    private void bindList() {
        list = bSql.GetPlanDetailList();
        adapter.clear();
        for (AssetsListDetailE e : list) {
            // A pending upload outranks Result: a row with IsNeedUpLoad 1 shows as waiting for
            // upload whatever its Result is.
            adapter.add(e.AssetsCode + "  " + e.AssetsName + (e.IsNeedUpLoad == 1 ? "  (已盘点, 待上传)" : e.Result != 0 ? "  (已盘点)" : ""));
        }
        txvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        int upCount = bSql.GetUploadList().size();
        btnUp.setText(upCount > 0 ? "上传(" + upCount + ")" : "上传");
    }

    private Intent detailIntent() {
        // Both ways into the detail page share this intent with the department name; a tap adds
        // ID, a scan adds AssetsID.
        return new Intent(mContext, AssetsCheckDetailActivity.class).putExtra("DepartmentName", LocalStoreSingleton.getInstance().getDepartmentName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QR_SCAN && resultCode == RESULT_OK) {
            // 资产码即资产 ID, 须在已下载的盘点清单中
            int assetsID;
            try {
                // The scan text must be a whole decimal integer: "00123" opens asset 123, while
                // "A-12" shows the invalid code toast.
                assetsID = Integer.parseInt(data.getStringExtra("result"));
            } catch (NumberFormatException e) {
                toastShow("无效的资产码", Toast.LENGTH_SHORT);
                return;
            }
            // Only the local list is searched, so an asset that has not been downloaded yet cannot
            // be opened.
            if (bSql.GetPlanDetailSignalByQueryAssetsID(assetsID, new ReturnCodeE()) == null) {
                toastShow("盘点清单中没有该资产, 请先下载盘点清单", Toast.LENGTH_SHORT);
                return;
            }
            startActivity(detailIntent().putExtra("AssetsID", assetsID));
        }
    }

    // ------------------------------- 下载 -------------------------------
    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
        BaseRequestBean<BAssetsCheck> bean = new BaseRequestBean<>();
        bean.t = new BAssetsCheck();
        bean.Data = bean.t.getCheckList();
        BaseResponseData res = mHttpTask.doSyncRequest(bean);
        // Error code -1 with the empty-data message is a valid empty list, not a failure.
        boolean empty = "-1".equals(res.NWRespCode) && "数据为空".equals(res.NWErrMsg);
        if (!res.isSuccess() && !empty) {
            // Other failures leave local data untouched and return an empty list with the server
            // message in rc.
            rc.Code = -9010;
            rc.Summary = res.NWErrMsg;
            return new ArrayList<>();
        }
        // Reached only after a usable reply, so a failed request never removes stored rows.
        bSql.DeleteUploaded();
        // A null Record becomes an empty list, so later steps never see null.
        return res.Record == null ? new ArrayList<JSONObject>() : res.Record;
    }

    /** 清单一次取全, 无需再按 ID 取 */
    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> page, ReturnCodeE rc) {
        // Returns a new list, so later steps can change it without touching the caller's page.
        return new ArrayList<>(page);
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> page) {
        // Relies on the page's toString being JSON array text, which is parsed back into entities;
        // the save result, errors included, is returned as it is.
        return bSql.Save(JSON.parseArray(page.toString(), AssetsListDetailE.class));
    }

    @Override
    public void onDown_Succ(String msg) {
        super.onDown_Succ(msg);
        // Rebuilt after saving so the new list shows at once.
        bindList();
    }

    // ------------------------------- 上传 -------------------------------
    @Override
    public List Upload_GetList(ReturnCodeE rc) {
        return bSql.GetUploadList();
    }

    @Override
    public BaseResponseData Upload_Do(List page) {
        BaseRequestBean<BAssetsCheck> bean = new BaseRequestBean<>();
        bean.t = new BAssetsCheck();
        // The unchecked cast expects the rows that Upload_GetList returned.
        bean.Data = bean.t.uploadCheckResult((List<AssetsListDetailE>) page);
        return mHttpTask.doSyncRequest(bean);
    }

    /** 本页明细未上传的盘点照片 */
    @Override
    public List<PhotoE> Upload_GetFileList(List page, int fileKind, ReturnCodeE rc) {
        // Example: page rows with ID 3 and 7 and unsent photos linked to 3 and 5 yield only the
        // photo linked to row 3.
        List<Long> ids = new ArrayList<>();
        for (Object o : page) {
            ids.add(((AssetsListDetailE) o).ID);
        }
        List<PhotoE> files = new ArrayList<>();
        // Filters by FILE_KIND, the same value the upload button passes, instead of the fileKind
        // argument.
        for (PhotoE p : new B_Photo_Sql(this).GetByQuery(" and a.IsUpload=0 and a.FileKind=" + FILE_KIND, rc)) {
            if (ids.contains(p.ClientTableID)) files.add(p);
        }
        return files;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List page) {
        // Passes the sent rows to Callback_Upload and returns its result code unchanged.
        return bSql.Callback_Upload((List<AssetsListDetailE>) page);
    }

    @Override
    public void onUpload_Succ(String msg) {
        super.onUpload_Succ(msg);
        // Rebuilt so the upload count and row states reflect the finished upload.
        bindList();
    }
}
