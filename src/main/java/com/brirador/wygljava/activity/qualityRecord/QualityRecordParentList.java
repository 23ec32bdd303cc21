/*
 * Lists the parent items of one quality-check record from the local database, filtered by checked
 * state, and drives download, upload and final submission of that record. initData reads the
 * record from the intent and sends an asynchronous request for its parent IDs; the "6303" reply is
 * compared with the local row count to flag items waiting to be downloaded. The Down_ and Upload_
 * overrides supply the steps of the inherited download and upload runs. Submission is only sent
 * once no parent is left unchecked or not uploaded, and the "6306" reply marks the local record as
 * submitted. The field rc is shared by local queries, callbacks and actions, so each call
 * overwrites the previous result.
 */
package com.brirador.wygljava.activity.qualityRecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord;
import com.brirador.wygljava.agent.data.bean.qualityRecord.B_QualityRecord_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailParentE;
import com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class QualityRecordParentList extends BaseActivityUpload{
	
	LinearLayout lnlTopBack;
	LinearLayout lnlTopOp;
	LinearLayout lnlTopTitle;
	TextView txvTopTitle;
	TextView txvTopOp;
	
	ListView lsvParent;
	RadioGroup rdgIsCheck;
	TextView txvCount;

	LinearLayout lnlDown;
	LinearLayout lnlUp;
	TextView txvUpCount;
	TextView txvDownCount;
	
	/**
	 * Read from the intent in initData; every local query, request and callback in this activity
	 * is scoped to this ID.
	 */
	long RecordID;
	/**
	 * Parsed from the intent's "Json" extra. It is saved locally before a download and supplies
	 * department and schedule extras to the detail screen.
	 */
	QualityRecordE QRecord;
	
	B_QualityRecord_Sql bllQualityRecord;
	B_QualityRecord BQ;
	/**
	 * Overwritten in initData from the intent, where the default is 0. It is set to 1 after a
	 * successful submit and forwarded to the detail screen.
	 */
	short SumitStatus=1;
	boolean DoSumit=true;
	/**
	 * Passed to both upload calls as the file kind used to filter which photos are sent with the
	 * results.
	 */
	int FILE_KIND=80;
	/**
	 * Request code used when opening the detail list for one parent.
	 */
	int ResultBack=288;

	AlertDialog titleDialog;//上方显示列
	
	/**
	 * Shared result holder. Local queries write into it, and onHttpSuccess reads its Code after a
	 * reply, so a stale value can carry over when no branch there matches.
	 */
	ReturnCodeE rc=new ReturnCodeE();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_qualityrecord_parent_list);
		
		bllQualityRecord = new B_QualityRecord_Sql(this);
		BQ=new B_QualityRecord();
		
		initView();
		initData();
	}
	
	private void initView(){
		lnlTopBack=(LinearLayout)findViewById(R.id.lnlTopBack);
		lnlTopOp=(LinearLayout)findViewById(R.id.lnlTopOp);
		txvTopOp=(TextView)findViewById(R.id.txvTopOp);
		txvTopOp.setText("提交");
		txvTopTitle=(TextView)findViewById(R.id.txvTopTitle);
		txvTopTitle.setSingleLine(true);
		txvTopTitle.setEllipsize(TextUtils.TruncateAt.END);

		lnlTopTitle=(LinearLayout)findViewById(R.id.lnlTopTitle);

		lsvParent=(ListView)findViewById(R.id.lsvParent);

		rdgIsCheck=(RadioGroup) findViewById(R.id.rdgIsCheck);

		txvCount = (TextView)findViewById(R.id.txvCount);
		txvDownCount=(TextView) findViewById(R.id.txvDownCount);
		txvUpCount=(TextView) findViewById(R.id.txvUpCount);
		lnlUp=(LinearLayout) findViewById(R.id.lnlUp);
		lnlDown=(LinearLayout) findViewById(R.id.lnlDown);

		titleDialog = new AlertDialog.Builder(this).create();
		titleDialog.setCancelable(true);
		titleDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the return from the detail screen, so counts and the
		// list reflect edits made there. The listeners below are also re-attached on each resume.
		BindParent();

		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		lnlDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Downloading replaces local parent rows (see Down_GetIDList), so it is refused
				// while results are still waiting to be uploaded.
				if(countUp>0)
				{
					toastShow("你有"+countUp+"条核查结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
				}
				else
				{
					List<QualityRecordE> lst=new ArrayList<QualityRecordE>();
					lst.add(QRecord);
					// The record header is stored locally before its parents are fetched. A failed
					// save stops the download.
					rc=bllQualityRecord.Save(lst);
					if(rc.Code<=0)
					{
						toastShow("操作失败。原因："+rc.Summary, Toast.LENGTH_SHORT);
						return;
					}
					// Disabled to block a second run. onDown_Succ and onDown_Err enable it again.
					lnlDown.setEnabled(false);
					mHttpUpload.runRunnableDownload("正在下载", 1);
				}
			}
		});
		
		lnlUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(countUp<=0){
					toastShow("没有需要上传的记录", Toast.LENGTH_SHORT);
					return;
				}
				
				GetListByQueryE Query=new GetListByQueryE();
				// Counts the parents of this record that are not yet checked; a null IsChecked
				// counts as unchecked.
				Query.Condition=" and ifnull(a.IsChecked,0)=0 and a.RecordID="+RecordID;
				final int i=bllQualityRecord.Parent_GetCountByQuery(Query, rc);
				// Unchecked items only trigger a warning here. The upload goes ahead either on
				// confirmation or directly when none are unchecked.
				if(i>0)
				{
					showConfirmDialog("提醒", "你还有"+i+"项未核查，确认上传？", new BaseActivity.OnDialogListener() {
						
						@Override
						public void confirm() {
							mHttpUpload.runRunnableUpload("正在上传核查结果", 1, FILE_KIND);
						}
						
						@Override
						public void cancel() {
							
						}
					});
				}else{
					mHttpUpload.runRunnableUpload("正在上传核查结果", 1, FILE_KIND);
				}
				
			}
		});
		
		lnlTopOp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showConfirmDialog("提醒", "提交后将不能修改，确认提交！", new BaseActivity.OnDialogListener() {
					
					@Override
					public void confirm() {
						
						GetListByQueryE Query=new GetListByQueryE();
						Query.Condition=" and ifnull(a.IsChecked,0)=0 and a.RecordID="+RecordID;
						final int i=bllQualityRecord.Parent_GetCountByQuery(Query, rc);
						// Submission needs every parent to be checked first, and then every parent
						// to be uploaded. The same Query object is reused with a new condition for
						// the second count.
						if(i>0)
						{
							toastShow("你还有"+i+"项需要核查，请完成全部核查后再提交！", Toast.LENGTH_SHORT);
							return;
						}
						
						Query.Condition=" and ifnull(a.IsUpload,0)=0 and a.RecordID="+RecordID;
						final int j=bllQualityRecord.Parent_GetCountByQuery(Query, rc);
						if(j>0)
						{
							toastShow("你还有"+j+"项需要上传，请完成上传后再提交！", Toast.LENGTH_SHORT);
							return;
						}
						
						runRunnable_Submit();
					}
					
					@Override
					public void cancel() {
						
					}
				});
			}
		});
		
		rdgIsCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				BindParent();
			}
		});
		
		lsvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(QualityRecordParentList.this, QualityRecordDetailList.class);
				// The item is taken from the adapter rather than lstParent, though both hold the
				// same list object.
				SelParent=(QualityRecordDetailParentE) lsvParent.getAdapter().getItem(position);
				intent.putExtra("RecordID", SelParent.RecordID);
				intent.putExtra("ParentID", SelParent.ParentID);
				intent.putExtra("SubmitStatus", SumitStatus);
				intent.putExtra("DepartmentName", QRecord.DepartmentName);
				intent.putExtra("SchduleRule", QRecord.SchduleRule);
				QualityRecordParentList.this.startActivityForResult(intent, ResultBack);
			}
		});
	}
	
	private void initData(){
		
		Intent intent = getIntent();
        // Falls back to 0 when the extra is missing, which makes every query below match record 0.
        RecordID = intent.getLongExtra("RecordID",0);
        SumitStatus=(short)intent.getIntExtra("SubmitStatus", 0);

        // The op button is hidden at start for a submitted record. The submit-success branch hides it with GONE.
        lnlTopOp.setVisibility(SumitStatus==1?View.INVISIBLE:View.VISIBLE);

        QRecord=JSON.parseObject(intent.getStringExtra("Json"),QualityRecordE.class);
        // Without a record the adapter is never created and lstParent stays null, so BindParent
        // does nothing and the list stays empty.
        if(QRecord==null)
        {
        	return;
        }
        
        txvTopTitle.setText(QRecord.QualityCheckStandardName);

        // The same list instance is handed to the adapter. BindParent later refills it in place so
        // the adapter sees the new rows.
        lstParent = new ArrayList<QualityRecordDetailParentE>();
        planAdp=new ParentAdapter(QualityRecordParentList.this, lstParent);
        lsvParent.setAdapter(planAdp);
        
        // Asynchronous. The reply comes back through onHttpSuccess.
        mHttpTask.doRequest(runRunnableGetParentIDs());
	}
	
	/**
	 * Number of local parents not yet uploaded. Set by BindParent, reset by onUpload_Succ, and
	 * read by the download and upload buttons.
	 */
	int countUp;
	QualityRecordDetailParentE SelParent;
	/**
	 * Refreshes the upload badge and reloads the list for the selected radio button. It returns
	 * early until initData has created lstParent.
	 */
	private void BindParent(){
		if(lstParent==null)
		{
			return;
		}

    	// The rb0 button selects unchecked items (0). Any other selection, including none, selects
    	// checked items (1).
    	int IsChecked=rdgIsCheck.getCheckedRadioButtonId()==R.id.rb0?0:1;
    	
    	GetListByQueryE Query=new GetListByQueryE();
		Query.Condition=" and ifnull(a.IsUpload,0)=0 and a.RecordID="+RecordID;
		countUp=bllQualityRecord.Parent_GetCountByQuery(Query, rc);
		if(countUp>0)
		{
			txvUpCount.setText(String.valueOf(countUp));
			txvUpCount.setVisibility(View.VISIBLE);
		}
		else{
			txvUpCount.setVisibility(View.GONE);
		}
		
		Query.Condition=" and a.RecordID="+RecordID;
		// Loads by record ID and checked flag directly. The Query condition set just above is not
		// passed to this call.
		List<QualityRecordDetailParentE> lst=bllQualityRecord.Parent_GetByRecordID(RecordID, IsChecked, rc);
		// Clearing and refilling keeps the adapter's list reference valid. notifyDataSetChanged
		// then redraws the rows.
		lstParent.clear();
		lstParent.addAll(lst);
		planAdp.notifyDataSetChanged();

		txvCount.setText("共"+lstParent.size()+"条");
	}
	
	ParentAdapter planAdp;
    List<QualityRecordDetailParentE> lstParent;
    
    /**
     * Renders one row per parent item: name, ancestor, item count, its 1-based position, and the
     * scores unless the company setting hides them.
     */
    public class ParentAdapter extends ArrayAdapter<QualityRecordDetailParentE>{
    	
    	List<QualityRecordDetailParentE> lst;
    	private boolean isGuBei;
    	
        private LayoutInflater INFLATER;
        
        public ParentAdapter(Context context, List<QualityRecordDetailParentE> records){
            super(context, 0, records);
            
            lst=records;
            INFLATER = LayoutInflater.from(context);
            // Read once per adapter instance, so a change to the stored company ID only shows
            // after the activity is created again.
            isGuBei = LocalStoreSingleton.getInstance().getCompanyID().equals("4");//该公司不显示分数
        }
        
        @SuppressLint("ResourceAsColor") @SuppressWarnings({ "deprecation" })
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            ViewHolder holder;
            
            final QualityRecordDetailParentE item = getItem(position);
            
            if (convertView == null){
                convertView = INFLATER.inflate(R.layout.basic_list_item_qualityrecord_parent, parent, false);
                
                holder = new ViewHolder();
                // The holder is stored under the layout ID as a tag key, so the lookup on reuse
                // must use the same key.
                convertView.setTag(R.layout.basic_list_item_qualityrecord_parent, holder);
                holder.txvParentItemName = (TextView)convertView.findViewById(R.id.txvParentItemName);
                holder.txvItemCount = (TextView)convertView.findViewById(R.id.txvItemCount);
                holder.txvParentAncestorName = (TextView)convertView.findViewById(R.id.txvParentAncestorName);
                holder.txvItemScore = (TextView)convertView.findViewById(R.id.txvItemScore);
                holder.txvCheckScore = (TextView)convertView.findViewById(R.id.txvCheckScore);
                // Captures the layout's original colors so a recycled row can be reset after it
                // was painted red.
                holder.defCheckColor = holder.txvCheckScore.getTextColors();
                holder.txvIdx=(TextView) convertView.findViewById(R.id.txvIdx);
                holder.txvAbout=(TextView)convertView.findViewById(R.id.txvabout);
            }
            else{
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_qualityrecord_parent);
            }
            
            holder.txvParentItemName.setText(item.ParentItemName);
            holder.txvParentAncestorName.setText(item.ParentAncestorName);
            holder.txvItemCount.setText(String.format("共%s项",item.ItemCount));
            holder.txvIdx.setText((position+1)+"");
            
            if(isGuBei){
            	holder.txvItemScore.setVisibility(View.GONE);
            	holder.txvCheckScore.setVisibility(View.GONE);
            } else {
            	// Scores are rounded to whole numbers for display; for example, 9.6 shows as
            	// "10分".
            	holder.txvItemScore.setText(String.format("(共%s分)",Math.round(item.ItemScore)));
            	holder.txvCheckScore.setText(String.format("%s分",Math.round(item.CheckScore)));
            	// Red flags a parent whose check score differs from its full score. The else
            	// branch matters because recycled views keep the color of the row they last
            	// showed.
            	if(item.ItemScore!=item.CheckScore){
            		holder.txvCheckScore.setTextColor(Color.parseColor("#ff0000"));
            	} else {
            		holder.txvCheckScore.setTextColor(holder.defCheckColor);
            	}
            	
            	//显示涉及总分,涉及得分数
            	holder.txvAbout.setText(getValueText(item.InvolveCheckScore,item.InvolveItemScore));
            }
            
            return convertView;
        }
        
        /**
         * Builds an HTML string showing both scores rounded to 2 decimals, with the check score
         * wrapped in a red font tag. Html.fromHtml turns it into styled text.
         */
        private Spanned getValueText(float InvolveCheckScore,float InvolveItemScore)
        {
        	String value = "涉及总分: "+Utils.getRound(InvolveItemScore,2)+
        			",涉及得分: <font color='#FF0000'>"+Utils.getRound(InvolveCheckScore,2)+"</font>";
        	return Html.fromHtml(value);
        }
        
        private class ViewHolder{
            public TextView txvParentItemName,txvItemCount,txvParentAncestorName,txvItemScore,txvCheckScore,txvAbout;
            public TextView txvIdx;
            public ColorStateList defCheckColor;
        }
    }

	private void ShowContent(String title,String con)
	{
		// The dialog is shown before its content view is set, because an AlertDialog installs its
		// own layout when it is first shown.
		titleDialog.show();
		titleDialog.setContentView(R.layout.equip_dialog_content);
		Window window = titleDialog.getWindow();
		TextView txvTitle = (TextView) window.findViewById(R.id.txvTitle);
		final TextView txvContent = (TextView) window.findViewById(R.id.txvContent);
		LinearLayout lnlBox=(LinearLayout)window.findViewById(R.id.lnlBox);
		
		txvTitle.setText(title);
		txvContent.setText(con);

		// Tapping the dialog's box closes it.
		lnlBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				titleDialog.dismiss();
			}
		});
	}

	/**
	 * Builds, but does not send, the request for the record's parent IDs. Both the asynchronous
	 * call in initData and the synchronous call in Down_GetIDList reuse it.
	 */
	private BaseRequestBean runRunnableGetParentIDs(){
		
		QualityRecordDetailE Detail=new QualityRecordDetailE();
        // The request type is an inner class, so it needs an enclosing QualityRecordDetailE
        // instance.
        QualityRecordDetailE.QualityRecordDetailE_GetParentIDsByRecordID GetParentIDs=Detail.new QualityRecordDetailE_GetParentIDsByRecordID();
        GetParentIDs.QualityRecordID=RecordID;
        return BQ.getParentIDsByRecordID(GetParentIDs);
    }
	
	private void runRunnable_Submit(){
		// The loading message is dismissed by onHttpFinish or onHttpFailure.
		showLoadingMessage();

		List<QualityRecordE.QualityRecordE_Submit> lstRecord=new ArrayList<QualityRecordE.QualityRecordE_Submit>();
		QualityRecordE QE=new QualityRecordE();
		QualityRecordE.QualityRecordE_Submit QS=QE.new QualityRecordE_Submit();
		QS.ID=RecordID;
		lstRecord.add(QS);
		BaseRequestBean HData=BQ.submit(lstRecord);
		mHttpTask.doRequest(HData);
	}
	
	@Override
	public void onHttpSuccess(BaseResponseData response, String interfaceCode) {
		super.onHttpSuccess(response, interfaceCode);
		
		// "-999" maps to failure and "0000" maps to success. A null records field with any other
		// code maps to -998. Any other code leaves rc as it was.
		if(response.NWRespCode.equals("-999"))
			{rc.Code=-999;rc.Summary=response.NWErrMsg;}
		else if(response.NWRespCode.equals("0000"))
			{rc.Code=1;rc.Summary=response.NWErrMsg;}
		else if(response.records==null)
			{rc.Code=-998;rc.Summary="数据为空";}
			
		if(rc.Code<=0){
			toastShow(rc.Summary, Toast.LENGTH_SHORT);
			return;
		}
		
		if (interfaceCode.equals("6303")) {
			
			GetListByQueryE Query=new GetListByQueryE();
			Query.Condition=" and a.RecordID="+RecordID;
			// This count also writes into the shared rc.
			int localCount=bllQualityRecord.Parent_GetCountByQuery(Query, rc);
			// 比较数据数量
			int recordCount = response.Record == null ? 0 : response.Record.size();
			// Server rows minus local rows. For example, 12 on the server and 9 locally gives 3,
			// which shows the badge and a toast. Zero or fewer hides the badge.
			int count = recordCount-localCount;
			// 显示下载提示
			if (count > 0) {
				txvDownCount.setText(""+count);
				txvDownCount.setVisibility(View.VISIBLE);
				toastShow("你有"+count+"条核查，请下载！", Toast.LENGTH_SHORT);
			} else {
				txvDownCount.setVisibility(View.GONE);
			}
		} else if (interfaceCode.equals("6306")) {
			
			QualityRecordE QE=new QualityRecordE();
			QE.ID=RecordID;
			QE.SubmitStatus=1;
			// The local status is only changed after the server accepted the submit. If the local
			// update fails, the screen state stays unchanged.
			rc=bllQualityRecord.Update_SubmitStatus(QE);
			if(rc.Code<=0)
			{
				toastShow("操作失败。原因："+rc.Summary, Toast.LENGTH_SHORT);
				return;
			}
			
			SumitStatus=1;
			DoSumit=true;
			toastShow("提交成功！", Toast.LENGTH_SHORT);
			lnlTopOp.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onHttpFailure(BaseResponseData response, String interfaceCode) {
		super.onHttpFailure(response, interfaceCode);
		
		dialogDismiss();
	}
	
	@Override
	public void onHttpFinish() {
		// Dismissal is delayed by 500 ms through the handler instead of happening right away.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				dialogDismiss();
			}
		}, 500);
	}
	
	//下载
	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
		// Runs synchronously, so it is called from the download run's worker rather than the UI
		// thread.
		BaseRequestBean HData=runRunnableGetParentIDs();
		BaseResponseData response =  mHttpTask.doSyncRequest(HData);
		if (!response.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = response.NWErrMsg;
		}
		else
		{
			// Existing local parents of this record are deleted only after the ID list was
			// fetched, so a failed fetch keeps the old data.
			bllQualityRecord.Parent_DownDelete(RecordID);
		}
		// On failure this returns whatever Record the failed response carries, together with Code
		// -9010 in rc.
		return response.Record;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> records, ReturnCodeE rc) {
		QualityRecordDetailE Detail=new QualityRecordDetailE();
		QualityRecordDetailE.QualityRecordDetailE_GetParentByID GetByID=Detail.new QualityRecordDetailE_GetParentByID();
		// Only the first entry's ParentID is used, so the list must not be empty. Each call
		// fetches the full data of one parent.
		GetByID.ParentID=records.get(0).getLongValue("ParentID");
		GetByID.QualityRecordID=RecordID;
		BaseRequestBean HData=BQ.getParentByID(GetByID);
		BaseResponseData responseData = mHttpTask.doSyncRequest(HData);
		if (!responseData.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = responseData.NWErrMsg;
		}
		
		return responseData.Record;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> records) {
		// The JSON objects are turned into a JSON array string and parsed back into parent
		// entities before the local save.
		List<QualityRecordDetailParentE> lstResult=JSON.parseArray(records.toString(), QualityRecordDetailParentE.class);
		return bllQualityRecord.Parent_DownSave(lstResult);
	}

	@Override
	public void onDown_Succ(String msg) {

		// Reloads from the database, which now holds the downloaded parents, and hides the
		// pending-download badge.
		BindParent();
		txvDownCount.setVisibility(View.GONE);

		// 500 is passed as the toast duration.
		toastShow(msg, 500);
		dialogDismiss();

		lnlDown.setEnabled(true);
	}

	@Override
	public void onDown_Err(String msg) {
		super.onDown_Err(msg);

		lnlDown.setEnabled(true);
	}

	/**
	 * Comma-separated ParentIDs built by Upload_GetList and read by Upload_CallBack. The list must
	 * be built before the callback so the same parents are marked as uploaded.
	 */
	String parentIDs;

	//上传
	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		
		GetListByQueryE Query=new GetListByQueryE();
		Query.Condition=" and ifnull(a.IsUpload,0)=0 and a.RecordID="+RecordID;
		List<QualityRecordDetailParentE> List = bllQualityRecord.Parent_GetByQuery(Query, rc);
		// Joined without a trailing comma. For example, parents 5, 8 and 13 give "5,8,13".
		parentIDs="";
		for(int i=0;i<List.size();i++)
		{
			if(i==0){
				parentIDs=String.valueOf(List.get(i).ParentID);
				
			}else{
				parentIDs=parentIDs+","+String.valueOf(List.get(i).ParentID);
			}
		}
		
		// Selects the not-uploaded detail rows belonging to exactly those parents. Those rows form
		// the upload payload.
		Query.Condition=" and a.IsUpload=0 and a.RecordID="+RecordID+" and a.ParentID in("+parentIDs+")";
		return bllQualityRecord.Detail_GetByQuery_Save(Query, rc);
	}

	@Override
	public BaseResponseData Upload_Do(List list) {
		
		BaseRequestBean HData=BQ.upload(list);
		return mHttpTask.doSyncRequest(HData);
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List list,int FileKind, ReturnCodeE rc) {
		String ids="";
		for(int i=0;i<list.size();i++)
		{
			if(i==0){
				// Each element is cast to QualityRecordDetailE, so the list must hold the detail
				// rows returned by Upload_GetList.
				ids=String.valueOf(((QualityRecordDetailE)list.get(i)).ID);
				
			}else{
				ids=ids+","+String.valueOf(((QualityRecordDetailE)list.get(i)).ID);
			}
		}
		
		B_Photo_Sql bllPhoto = new B_Photo_Sql(this);
        // Picks photos of those detail rows with the given file kind that are not yet uploaded.
        String filters =" and ClientTableID in("+ids+") and FileKind in("+FileKind+") and IsUpload=0 ";
        List<PhotoE> photos = bllPhoto.GetByQuery(filters, rc);
        return photos;
	}

	@Override
	public ReturnCodeE Upload_CallBack(List list) {
		// Uses the parentIDs captured when the upload list was built, not the current local state.
		return bllQualityRecord.Parent_UploadCallback(RecordID,parentIDs);
	}

	@Override
	public void onUpload_Succ(String msg) {
		// Cleared without requerying, so the badge and the download guard are open again at once.
		countUp=0;
		txvUpCount.setVisibility(View.GONE);
		// RESULT_OK tells the screen that opened this one that results were uploaded.
		setResult(Activity.RESULT_OK);
		super.onUpload_Succ(msg);
	}
}
