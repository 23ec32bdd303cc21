/*
 * Shows an inspection item that failed inspection and lets the user act on it through one button.
 * If the item already has a service order (servicesID > 0), the button opens that order's detail
 * screen. Otherwise it opens a repair-request screen, pre-filled with an error description built
 * from the intent extras and the abnormal photo paths. When that screen returns OK with a positive
 * BusinessID, the id is passed back to this screen's caller and this screen closes. initData also
 * loads stored photos into the grid, where a tap opens a full-size viewer.
 */
package com.brirador.wygljava.activity.equipBuild;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.service.ServiceAddFlowstyleW;
import com.brirador.wygljava.activity.service.ServiceDetail;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

public class EquipBuildInspectEquipRepair extends BaseActivity {
    /**
     * Request code for the repair-request screen; onActivityResult acts only on results carrying
     * this code.
     */
    int WIN_MODEL_REQUEST_R = 0x235;
    /**
     * Request code used when opening the photo viewer; onActivityResult takes no action for it.
     */
    int EDIT_PICTURE = 0x002;
    /**
     * Set to 1 once a repair request returns a business id. While it is 1, the back button reports
     * RESULT_OK to the caller.
     */
    int ISREPAIR = 0;

    String equipName, equipCode, itemName, Location, TASKDATE, opDate, opUserName, itemRemark;
    long equipID, id, clientID, precinctID, servicesID;
    short isReport;//1:已报修 0:未报修
    String precinctName;

    LinearLayout lnlTopBack, lnlReCheckRemark;
    TextView txvTitle;
    Button btnSave;

    TextView txvItemName;
    TextView txvEquipName;
    TextView txvOpUserName;
    TextView txvItemRemark;
    TextView txvOpDate;
    EditText txtReCheckRemark;
    TextView txvIsReport;
    GridView gvPhotos;

    B_Photo_Sql bPhotoDB;
    List<String> lstPhotos = new ArrayList<String>();//异常照片列表
    List<String> lstPhotosReCheck = new ArrayList<String>();//复检照片列表

    /**
     * Photo kind used here to load the abnormal photos; the recheck photos are loaded with kind
     * 11.
     */
    private final short FILE_KIND = 1001;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_build_inspect_equip_repair);

        bPhotoDB = new B_Photo_Sql(this);

        initView();
        initData();

    }

    private void initView() {
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        txvTitle = (TextView) findViewById(R.id.txvTopTitle);
        btnSave = (Button) findViewById(R.id.btnSave);

        txvItemName = (TextView) findViewById(R.id.txvItemName);
        txvEquipName = (TextView) findViewById(R.id.txvEquipName);
        txvOpUserName = (TextView) findViewById(R.id.txvOpUserName);
        txvItemRemark = (TextView) findViewById(R.id.txvItemRemark);
        txvOpDate = (TextView) findViewById(R.id.txvOpDate);
        txtReCheckRemark = (EditText) findViewById(R.id.txtReCheckRemark);
        lnlReCheckRemark = (LinearLayout) findViewById(R.id.lnlReCheckRemark);
        txvIsReport = (TextView) findViewById(R.id.txvIsReport);
        gvPhotos = (GridView) findViewById(R.id.gvPhotos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lnlTopBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ISREPAIR == 1) {
                    setResult(RESULT_OK);
                }
                EquipBuildInspectEquipRepair.this.finish();
            }
        });

        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes the file names of the grid's own adapter, which matches the
                // order of lstPhotos.
                PhotoShowViewActivity.setPaperSource(((GridImageAdapter) gvPhotos.getAdapter()).getFileNames().get(position));
                Intent intent = new Intent(EquipBuildInspectEquipRepair.this, PhotoShowViewActivity.class);
                startActivityForResult(intent, EDIT_PICTURE);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive servicesID means an order already exists, so the button only opens it
                // and never starts a second one.
                if (servicesID > 0) {
                    Intent intent = new Intent(EquipBuildInspectEquipRepair.this,
                            ServiceDetail.class);

                    //发送数据
                    intent.putExtra("ServiceID", servicesID);
                    startActivity(intent);

                } else {
                    addService(); //发起工单
                }
            }
        });
    }

    private void initData() {
        txvTitle.setText("巡检有问题");

        Intent it = getIntent();

        equipID = it.getLongExtra("EquipID", 0);
        equipName = it.getStringExtra("EquipName");
        equipCode = it.getStringExtra("EquipCode");
        Location = it.getStringExtra("Location");
        itemName = it.getStringExtra("ItemName");
        opDate = it.getStringExtra("OpDate");
        TASKDATE = it.getStringExtra("TASKDATE");
        opUserName = it.getStringExtra("OpUserName");
        itemRemark = it.getStringExtra("ItemRemark");
        id = it.getLongExtra("ID", 0);
        clientID = it.getLongExtra("ClientID", 0);
        // A missing IsReport extra reads as 0, which leaves the not-reported layout from the XML
        // in place.
        isReport = it.getShortExtra("IsReport", (short) 0);
        servicesID = it.getLongExtra("ServicesID", 0);
        precinctName = it.getStringExtra("PrecinctName");
        precinctID = it.getLongExtra("PrecinctID", 0);

        //显示数据
        txvItemName.setText(itemName);
        txvOpUserName.setText(opUserName);
        txvEquipName.setText(equipName);
        txvItemRemark.setText(itemRemark);
        txvOpDate.setText(DataUtils.getDateStrFormat(opDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));

        // For a reported item, the label, color and button text change. With no order id, the
        // button is hidden, so no new request can start from this screen.
        if (isReport == 1) {
            txvIsReport.setText("已报修");
            txvIsReport.setTextColor(Color.BLACK);
            btnSave.setText("查看维修");

            if (servicesID <= 0) //隐藏按钮
            {
                btnSave.setVisibility(View.GONE);
            }
        }


        //展示照片
        GridImageAdapter adpAbnormal = new GridImageAdapter(this, new ArrayList<Integer>(), 80, 80);
        GridImageAdapter adpReCheck = new GridImageAdapter(this);

        gvPhotos.setAdapter(adpAbnormal);

        // Clears any earlier contents. When clientID > 0, the database results then replace both
        // lists.
        lstPhotos.clear();
        lstPhotosReCheck.clear();

        if (clientID > 0) {
            //获取异常照片
            lstPhotos = bPhotoDB.GetPhotoNameList(clientID, id, FILE_KIND);
            //获取复检结果照片
            lstPhotosReCheck = bPhotoDB.GetPhotoNameList(clientID, id, (short) 11);
        }

        for (String str:lstPhotos) {
            adpAbnormal.addOneItem(str);
        }

        adpAbnormal.notifyDataSetChanged();

        for (String str : lstPhotosReCheck) {
            adpReCheck.addOneItem(str);
        }
        adpReCheck.notifyDataSetChanged();

        //没有图片时，隐藏
        if (lstPhotos.size() <= 0) {
            gvPhotos.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到发起流程界面
     */
    private void addService() {
        // The target screen class is supplied by ServiceAddFlowstyleW.getCls().
        Intent intent = new Intent(this, ServiceAddFlowstyleW.getCls());
        //准备数据
        Bundle bundle = new Bundle();
        bundle.putString("EquipName", equipName);
        bundle.putString("EquipCode", equipCode);

        //从【设备巡检】发起服务单填写错误描述框预填写格式：设备编号:####\n设备名称:**\n设备安装位置:***\n巡检项目:***\n计划巡检日期:***\n巡检时间:***\n异常信息:***
        bundle.putString("ErrorInfo", "设备编号:" + equipCode
                + "\n设备名称:" + equipName
                + "\n设备安装位置:" + Location
                + "\n巡检项目:" + itemName
                + "\n计划巡检日期:" + TASKDATE
                + "\n巡检时间:" + opDate.substring(0, opDate.length() - 3) //去掉秒
                + "\n异常信息:" + itemRemark);

        ArrayList<String> photoPaths = new ArrayList<>();
        // Any path containing .amr, .mp3, .3gp or .mp4 after its first character is left out. For
        // example, a.mp4 is dropped and b.jpg is kept, so only images are passed on.
        for (String p : lstPhotos) {
            if (p.lastIndexOf(".amr") > 0 || p.lastIndexOf(".mp3") > 0 || p.lastIndexOf(".3gp") > 0 ||
                    p.lastIndexOf(".mp4") > 0) {

            } else {
                photoPaths.add(p);
            }
        }

        bundle.putStringArrayList("PhotoPaths", photoPaths);

        bundle.putLong("EquipID", equipID);//设备ID
        // Flow style w marks the request as a repair.
        bundle.putString("FlowStyleID", "w");//报修

        bundle.putInt("ServiceKind", 3);

        bundle.putString("PrecinctName", precinctName);
        bundle.putLong("PrecinctID", precinctID);

        intent.putExtras(bundle);
        startActivityForResult(intent, WIN_MODEL_REQUEST_R);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the repair-request code is handled. A cancelled request leaves the
        // screen as it was.
        if (requestCode == WIN_MODEL_REQUEST_R && resultCode == RESULT_OK) {
            long businessID = data.getLongExtra("BusinessID", 0);
            // A BusinessID of 0 or a missing one keeps the screen open. A positive id hides the
            // button, sets the repair flag, returns the id and closes the screen.
            if (businessID > 0) {
                btnSave.setVisibility(View.GONE);
                ISREPAIR = 1;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("BusinessID", businessID);
                setResult(RESULT_OK, returnIntent);
                this.finish();

            }
        }
    }

}
