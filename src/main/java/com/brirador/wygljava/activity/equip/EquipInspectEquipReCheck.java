/*
 * Performs the recheck step for an abnormal equipment inspection item. It displays the item,
 * equipment, remark, operator and date passed in the intent. The original abnormal photos (kind
 * 10) go in a plain grid and recheck photos (kind 11) in an editable media grid. Both photo lists
 * are loaded only when a positive client ID was passed. Saving requires a recheck remark and
 * attachments, writes them through SaveReCheck with recheck status 2, and on a positive code
 * returns the remark to the caller with RESULT_OK.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.MediaTakerGridView;
import com.brirador.wygljava.views.basic_views.popupMenu.PhotoShowViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 复检操作
 */
public class EquipInspectEquipReCheck extends BaseActivity {

    /** 顶部指示条 */
    LinearLayout lnlTopBack;//返回
    /** 功能条目 */
    TextView txvItemName;//设备巡检功能项目E

    /** 表单信息 */
    TextView txvEquipName;//设备名称
    TextView txvOpUserName;//操作人员
    TextView txvItemRemark;//异常
    TextView txvOpDate;//操作日期

    /** 复检信息 */
    EditText txtReCheckRemark;//信息
    Button btnSave;//保存
    MediaTakerGridView gvReCheckPhotos;//复检图片
    GridView gvPhotos;//照片
    B_Photo_Sql bPhotoDB;
    B_InspectTask_Sql bllOff;//设备巡查任务数据库

    /** 上一页参数 */
    long id,clientID, inspectPlanID;
    String itemName, equipName, itemRemark, opUserName, opDate, recheckRemark;
    GridImageAdapter adpAbnormal,adpReCheck;//设置适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_equip_inspect_equip_recheck);

        /** 数据库 */
        bPhotoDB = new B_Photo_Sql(this);
        bllOff = new B_InspectTask_Sql(this);

        initView();
        initData();
    }

    private void initView() {
        //顶部指示条
        lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
        btnSave = (Button) findViewById(R.id.btnSave);

        //功能条目
        txvItemName = (TextView) findViewById(R.id.txvItemName);

        //表单信息
        txvEquipName = (TextView) findViewById(R.id.txvEquipName);
        txvOpUserName = (TextView) findViewById(R.id.txvOpUserName);
        txvItemRemark = (TextView) findViewById(R.id.txvItemRemark);
        txvOpDate = (TextView) findViewById(R.id.txvOpDate);

        //复检信息
        txtReCheckRemark = (EditText) findViewById(R.id.txtReCheckRemark);
        gvPhotos = (GridView) findViewById(R.id.gvPhotos);
        gvReCheckPhotos = (MediaTakerGridView) findViewById(R.id.gvReCheckPhotos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //返回--点击事件
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //打开文件--点击事件
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The photo viewer reads its image from a static source, so the source must be set
                // before startActivity. The position indexes the abnormal adapter's file names.
                PhotoShowViewActivity.setPaperSource(adpAbnormal.getFileNames().get(position));
                Intent it = new Intent(EquipInspectEquipReCheck.this, PhotoShowViewActivity.class);
                startActivity(it);
            }
        });
        //保存--点击事件
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckItemInspectE checkE = new CheckItemInspectE();
                checkE.ID = id;
                checkE.ClientID = clientID;
                checkE.InspectPlanID = inspectPlanID;
                // Status 2 and the current user's ID mark the item as rechecked. ID, ClientID and
                // InspectPlanID come unchanged from the intent.
                checkE.RecheckStatus = 2;
                checkE.RecheckUserID = LocalStoreSingleton.getInstance().getUserId();
                checkE.RecheckRemark = txtReCheckRemark.getText().toString().trim();
                if (checkE.RecheckRemark==null || checkE.RecheckRemark.isEmpty()){
                    toastShow("请输入复检结果！", Toast.LENGTH_SHORT);
                    return;
                }
                // 增加复检图片
                if (adpReCheck.getCount()<=1){
                    toastShow("请上传附件！", Toast.LENGTH_SHORT);
                    return;
                }
                ReturnCodeE rCode = bllOff.SaveReCheck(checkE, adpReCheck.getFileNames());
                // Only a positive code counts as success. Otherwise the Summary from the returned
                // ReturnCodeE is shown, and the screen stays open for another attempt.
                if (rCode.Code>0){
                    toastShow("操作成功！", Toast.LENGTH_SHORT);
                    Intent it = new Intent();
                    // Only the remark is sent back. The caller gets no photo list from this
                    // result.
                    it.putExtra("RecheckRemark", checkE.RecheckRemark);
                    setResult(RESULT_OK, it);
                    finish();
                }else{
                    toastShow("操作失败！原因："+rCode.Summary, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initData() {
        Intent it = this.getIntent();
        itemName = it.getStringExtra("ItemName");
        equipName = it.getStringExtra("EquipName");
        itemRemark= it.getStringExtra("ItemRemark");
        opUserName = it.getStringExtra("OpUserName");
        opDate = it.getStringExtra("OpDate");
        recheckRemark = it.getStringExtra("RecheckRemark");//回传
        inspectPlanID = it.getLongExtra("InspectPlanID", 0);
        id = it.getLongExtra("ID", 0);
        clientID = it.getLongExtra("ClientID",0);
        txvItemName.setText(itemName);
        txvEquipName.setText(equipName);
        txvItemRemark.setText(itemRemark);
        txvOpUserName.setText(opUserName);
        // Reformats the operation date from seconds precision down to minutes, for example
        // "HH:mm:ss" input is shown as "HH:mm".
        txvOpDate.setText(DataUtils.getDateStrFormat(opDate, "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
        txtReCheckRemark.setText(recheckRemark);

        //关联图片
        adpAbnormal = new GridImageAdapter(this, new ArrayList<Integer>(), 80, 80);
        adpReCheck = new GridImageAdapter(this);
        gvPhotos.setAdapter(adpAbnormal);
        // App setting 43 chooses the second flag passed to the media grid: true when the setting
        // is 0, false otherwise. Both branches allow 3 items.
        if (LocalStoreSingleton.getInstance().getAppSettingByIndex(43) == 0) {
            gvReCheckPhotos.setMeidaAdapter(this, true, true, false, false, 3, adpReCheck);
        } else {
            gvReCheckPhotos.setMeidaAdapter(this, true, false, false, false, 3, adpReCheck);
        }

        List<String> listF1 = new ArrayList<String>();
        List<String> listF2 = new ArrayList<String>();
        // Photos are looked up by both client ID and record ID, kind 10 for the read-only grid and
        // kind 11 for the recheck grid. Each adapter is refreshed once after all names are added.
        if (this.clientID>0){
            listF1 = bPhotoDB.GetPhotoNameList(this.clientID,id, (short)10);
            listF2 = bPhotoDB.GetPhotoNameList(this.clientID,id, (short)11);
        }
        for(String fileName: listF1){
            adpAbnormal.addOneItem(fileName);
        }
        for(String fileName: listF2){
            adpReCheck.addOneItem(fileName);
        }
        adpAbnormal.notifyDataSetChanged();
        adpReCheck.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the recheck media grid so newly taken or chosen media
        // are added to adpReCheck.
        gvReCheckPhotos.getMeidaPath(requestCode, resultCode, data);
    }
}
