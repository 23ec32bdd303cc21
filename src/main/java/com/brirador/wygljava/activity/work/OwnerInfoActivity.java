/*
 * Shows one owner's details on a pull-to-refresh screen, using two requests sent through the
 * inherited HTTP task with the owner id from the launching intent. Replies arrive in onHttpSuccess
 * and are told apart by protocol number: "2008" fills the profile fields and switches between the
 * content and empty layouts, and "2019" feeds the grid adapter and counts houses and parking
 * spaces by resource kind. The click handlers set in onResume read whichever replies were last
 * stored. A grid tap opens a screen chosen by position and passes both replies in a bundle, and a
 * pull in either direction resends both requests.
 */
package com.brirador.wygljava.activity.work;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.adapter.WorkOwnerInfoGridviewAdapter;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoOtherQuery;
import com.brirador.wygljava.agent.data.bean.work.BOwnerInfoQuery;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.FullSizeListView;
import com.brirador.wygljava.views.basic_views.OnNoDoubleClickListener;

/**
 * 业主信息
 */
public class OwnerInfoActivity extends BaseActivity {

	// 业主信息标题
	private TextView owner_info_title_lay;
	// 返回键
	private LinearLayout lnlTopBack;
	// 客户名称
	private TextView ownerinfo_name;
	// 业主联系电话
	private TextView txtPhone;
	// 业主房产地址
	private TextView txtAddress;

	private TextView tv_more;// 更多信息

	// 家庭号码
	private TextView ownerinfo_homeNum_text;
	// 工作号码
	private TextView ownerinfo_workNum_txt;
	// 业主生日
	private TextView ownerinfo_birthday_txt;
	// 身份证号
	private TextView ownerinfo_identificationCard_txt;
	// 紧急联系人
	private TextView ownerinfo_linkMan_txt;
	// 紧急联系电话
	private TextView ownerinfo_hurryPhone_txt;

	private RelativeLayout ownerinfo_homeNum_RL;// 家庭号码父控件
	private RelativeLayout ownerinfo_workNum_RL;// 工作号码父控件
	private RelativeLayout ownerinfo_birthday_RL;// 业主生日父控件
	private RelativeLayout ownerinfo_identificationCard_RL;// 身份证号父控件
	private RelativeLayout ownerinfo_linkMan_RL;// 紧急联系人父控件
	private RelativeLayout ownerinfo_hurryPhone_RL;// 紧急联系电话父控件

	private LinearLayout owner_info_more_LL;// 详细信息id

	private RelativeLayout owner_info_RL;// 全部控件父布局

	private RelativeLayout owner_info_empty_RL;// 没有数据

	private Boolean isNeedOppen = true;// 是否需要打开

	private FullSizeListView gridview;

	private FullSizeListView owner_query_list_content_list;

	private ImageView iv_phone;

	/**
	 * Set only when the intent carries "OwnerID", and sent as the key of both requests.
	 */
	private Integer ownerId;
	/**
	 * Starts as the intent's "HouseID" (-1 when absent) and is overwritten by HouseID from each
	 * "2008" reply; grid taps pass the current value on.
	 */
	private Integer houseID;

	/**
	 * Last "2008" record; null until that reply arrives or when its record is null. Read by the
	 * phone and "more" handlers and put into the grid's bundle.
	 */
	private BOwnerInfoQuery bOwnerInfoQuery;
	/**
	 * Holds an empty instance from initView until a "2019" reply replaces it, possibly with null.
	 */
	private BOwnerInfoOtherQuery ownerInfoOtherQuery;

	// 业主房屋数
	private Integer House_Count = 0;
	// 业主车位数
	private Integer Parking_Count = 0;

	/**
	 * Created with null data; each "2019" reply is pushed into it through update.
	 */
	private WorkOwnerInfoGridviewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_work_owner_info);
		initView();
	}

	/**
	 * The requests are sent at the "OwnerID" check before the adapter exists, so the adapter must
	 * be in place before a "2019" reply is delivered, since that reply calls adapter.update.
	 */
	void initView() {
		owner_info_title_lay = (TextView) findViewById(R.id.owner_info_title_lay);
		owner_info_title_lay.setText("业主信息");
		gridview = (FullSizeListView) findViewById(R.id.gridview);

		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);

		iv_phone = (ImageView) findViewById(R.id.iv_phone);

		ownerinfo_name = (TextView) findViewById(R.id.ownerinfo_name);// 昵称
		txtPhone = (TextView) findViewById(R.id.txtPhone);// 电话
		txtAddress = (TextView) findViewById(R.id.txtAddress);// 地址
		tv_more = (TextView) findViewById(R.id.tv_more);// 更多信息
		ownerinfo_homeNum_text = (TextView) findViewById(R.id.ownerinfo_homeNum_text);// 家庭号码
		ownerinfo_workNum_txt = (TextView) findViewById(R.id.ownerinfo_workNum_txt);// 工作号码
		ownerinfo_birthday_txt = (TextView) findViewById(R.id.ownerinfo_birthday_txt);// 业主生日
		ownerinfo_identificationCard_txt = (TextView) findViewById(R.id.ownerinfo_identificationCard_txt);// 身份证
		ownerinfo_linkMan_txt = (TextView) findViewById(R.id.ownerinfo_linkMan_txt);// 紧急联系人
		ownerinfo_hurryPhone_txt = (TextView) findViewById(R.id.ownerinfo_hurryPhone_txt);// 紧急联系人电话

		ownerinfo_homeNum_RL = (RelativeLayout) findViewById(R.id.ownerinfo_homeNum_RL);// 家庭号码
		ownerinfo_workNum_RL = (RelativeLayout) findViewById(R.id.ownerinfo_workNum_RL);// 工作号码
		ownerinfo_birthday_RL = (RelativeLayout) findViewById(R.id.ownerinfo_birthday_RL);// 业主生日
		ownerinfo_identificationCard_RL = (RelativeLayout) findViewById(R.id.ownerinfo_identificationCard_RL);// 身份证
		ownerinfo_linkMan_RL = (RelativeLayout) findViewById(R.id.ownerinfo_linkMan_RL);// 紧急联系人
		ownerinfo_hurryPhone_RL = (RelativeLayout) findViewById(R.id.ownerinfo_hurryPhone_RL);// 紧急联系人电话

		owner_info_more_LL = (LinearLayout) findViewById(R.id.owner_info_more_LL);

		owner_info_RL = (RelativeLayout) findViewById(R.id.owner_info_RL);// 全部控件父布局
		owner_info_empty_RL = (RelativeLayout) findViewById(R.id.owner_info_empty_RL);// 没有数据

		// The activity is its own refresh listener, so pulls land in onPullUpToRefresh and
		// onPullDownToRefresh below.
		mRefreshLayout = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mRefreshLayout.setOnRefreshListener(this);

		// setCompoundDrawables draws using the drawable's own bounds, so the 30 by 30 bounds must
		// be set first or the phone icon would not appear.
		Drawable mDrawable1 = getResources().getDrawable(R.drawable.phone);
		mDrawable1.setBounds(0, 0, 30, 30);
		txtPhone.setCompoundDrawables(null, null, mDrawable1, null);

		final Intent intent = getIntent();
		// Without this extra no request is sent when the screen opens.
		if (intent.hasExtra("OwnerID")) {
			ownerId = intent.getIntExtra("OwnerID", -1);
			runRunnable(true);
		}

		houseID = intent.getIntExtra("HouseID", -1);

		// Gives grid taps and the bundle a non-null object until the "2019" reply arrives.
		ownerInfoOtherQuery = new BOwnerInfoOtherQuery();

		adapter = new WorkOwnerInfoGridviewAdapter(this, null);
		gridview.setAdapter(adapter);
	}

	/**
	 * Builds two request beans, each carrying its query object in t and its payload from
	 * getReqData(ownerId). Replies are cast to BOwnerInfoQuery under "2008" and
	 * BOwnerInfoOtherQuery under "2019". Every caller passes true.
	 */
	private void runRunnable(boolean showLoading) {
		if (showLoading) {
			showLoadingMessage();
		}

		BaseRequestBean reqData = new BaseRequestBean();

		BOwnerInfoQuery ownerInfoQuery = new BOwnerInfoQuery();

		reqData.t = ownerInfoQuery;
		reqData.Data = ownerInfoQuery.getReqData(ownerId);

		mHttpTask.doRequest(reqData);

		// 业主关联的其他信息
		BaseRequestBean reqData2 = new BaseRequestBean();
		// This local hides the field of the same name; the field changes only when the reply
		// arrives.
		BOwnerInfoOtherQuery ownerInfoOtherQuery = new BOwnerInfoOtherQuery();
		reqData2.t = ownerInfoOtherQuery;
		reqData2.Data = ownerInfoOtherQuery.getReqData(ownerId);

		mHttpTask.doRequest(reqData2);
	}

	/**
	 * Listeners are set again on every resume, each call replacing the one set before.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 返回键
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();

				// Positions share target activities (0 to 2, 3 to 5, 6 to 7), so the position is
				// the only extra that tells them apart.
				intent.putExtra("Type", position);

				intent.putExtra("HouseID", houseID);

				Bundle bundle = new Bundle();
				bundle.putSerializable("BOwnerInfoOtherQuery", ownerInfoOtherQuery);
				bundle.putSerializable("BOwnerInfoQuery", bOwnerInfoQuery);

				intent.putExtras(bundle);

				// Positions above 7 leave mClass null and nothing starts. Positions 0 and 1 are
				// ignored while their counter is zero; with only one ResKind "9" entry,
				// House_Count is 0 and Parking_Count is 1, so tapping 0 does nothing and tapping 1
				// opens the list.
				Class mClass = null;
				switch (position) {
				case 0:// 所属房产
					mClass = OwnerHouseDetilListActivity.class;
					if (House_Count == 0) {
						return;
					}
					break;
				case 1:// 车位
					mClass = OwnerHouseDetilListActivity.class;
					if (Parking_Count == 0) {
						return;
					}
					break;
				case 2:
					mClass = OwnerHouseDetilListActivity.class;

					// Unlike positions 0 and 1, this one checks the size of ParkingSpaceList
					// instead of a counter.
					if (ownerInfoOtherQuery == null || ownerInfoOtherQuery.ParkingSpaceList.size() == 0) {
						return;
					}
					break;
				case 3:
					mClass = OwnerInfoMesssageActivity.class;
					break;
				case 4:
					mClass = OwnerInfoMesssageActivity.class;
					break;
				case 5:
					mClass = OwnerInfoMesssageActivity.class;
					break;
				case 6:
					mClass = OwnerInfoPaymentActivity.class;
					break;
				case 7:
					mClass = OwnerInfoPaymentActivity.class;
					break;

				default:
					break;
				}

				if (mClass != null) {
					intent.setClass(OwnerInfoActivity.this, mClass);
					startActivity(intent);
				}

			}
		});
		txtPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials the DisplayPhone of the last profile reply.
				Utils.callPhone(OwnerInfoActivity.this, bOwnerInfoQuery.DisplayPhone);
			}
		});

		// 更多
		tv_more.setOnClickListener(new OnNoDoubleClickListener() {

			// Expands the details once: the "more" link is hidden so it cannot be tapped again,
			// and each row is hidden when its value is null or empty.
			@Override
			public void onNoDoubleClick(View v) {

				// 先把更多信息隐藏了
				tv_more.setVisibility(View.GONE);
				// 然后显示出来
				owner_info_more_LL.setVisibility(View.VISIBLE);
				// 如果家庭号码为空，就隐藏此项
				if (bOwnerInfoQuery.HomePhone == null || bOwnerInfoQuery.HomePhone.isEmpty()) {
					ownerinfo_homeNum_RL.setVisibility(View.GONE);// 家庭号码
				} else {
					ownerinfo_homeNum_text.setText(bOwnerInfoQuery.HomePhone);
				}
				// 如果工作号码为空，就隐藏此项
				if (bOwnerInfoQuery.WorkPhone == null || bOwnerInfoQuery.WorkPhone.isEmpty()) {
					ownerinfo_workNum_RL.setVisibility(View.GONE);// 工作号码
				} else {
					ownerinfo_workNum_txt.setText(bOwnerInfoQuery.WorkPhone);
				}
				// 如果业主生日为空，就隐藏此项
				if (bOwnerInfoQuery.BirthDay == null || bOwnerInfoQuery.BirthDay.isEmpty()) {
					ownerinfo_birthday_RL.setVisibility(View.GONE);// 业主生日
				} else {
					// The birthday is shown in the short date format from DataUtils rather than as
					// the raw string.
					ownerinfo_birthday_txt.setText(DataUtils.getDateTimeFormatShort(bOwnerInfoQuery.BirthDay));
				}
				// 如果身份证为空，就隐藏此项
				if (bOwnerInfoQuery.IDNumber == null || bOwnerInfoQuery.IDNumber.isEmpty()) {
					ownerinfo_identificationCard_RL.setVisibility(View.GONE);// 身份证号
				} else {
					ownerinfo_identificationCard_txt.setText(bOwnerInfoQuery.IDNumber);
				}
				// 如果紧急联系人为空，就隐藏此项
				if (bOwnerInfoQuery.LinkMan == null || bOwnerInfoQuery.LinkMan.isEmpty()) {
					ownerinfo_linkMan_RL.setVisibility(View.GONE);// 紧急联系人
				} else {
					ownerinfo_linkMan_txt.setText(bOwnerInfoQuery.LinkMan);
				}
				// 如果紧急联系人电话为空，就隐藏此项
				if (bOwnerInfoQuery.HurryPhone == null || bOwnerInfoQuery.HurryPhone.isEmpty()) {
					ownerinfo_hurryPhone_RL.setVisibility(View.GONE);// 紧急联系人电话
				} else {
					ownerinfo_hurryPhone_txt.setText(bOwnerInfoQuery.HurryPhone);
				}

			}
		});
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onHttpFinish() {
		super.onHttpFinish();
	}

	/**
	 * The two protocol checks are separate ifs; a reply matching neither changes nothing here.
	 */
	@Override
	public void onHttpSuccess(BaseResponseData response, String protocalNo) {
		super.onHttpSuccess(response, protocalNo);

		// 业主基础信息
		if (protocalNo.equals("2008")) {
			bOwnerInfoQuery = (BOwnerInfoQuery) response.record;
			if (bOwnerInfoQuery != null) {

				// Replaces the intent's house id, so later grid taps send the profile's HouseID.
				houseID = bOwnerInfoQuery.HouseID;

				if (bOwnerInfoQuery.CustomerName != null) {
					ownerinfo_name.setText(bOwnerInfoQuery.CustomerName);
				}

				// An empty or missing DisplayPhone hides both the number and the phone icon.
				if (bOwnerInfoQuery.DisplayPhone == null || bOwnerInfoQuery.DisplayPhone.equals("")) {
					txtPhone.setVisibility(View.GONE);
					iv_phone.setVisibility(View.GONE);
				} else {
					txtPhone.setText(bOwnerInfoQuery.DisplayPhone);
				}

				if (bOwnerInfoQuery.HouseName != null) {
					txtAddress.setText(bOwnerInfoQuery.HouseName);
				}

				// The link is hidden only when all six fields are null. If HomePhone is "" and the
				// rest are null, the link stays visible, and tapping it shows the block with every
				// row hidden.
				if (bOwnerInfoQuery.HomePhone == null && bOwnerInfoQuery.BirthDay == null
						&& bOwnerInfoQuery.WorkPhone == null && bOwnerInfoQuery.IDNumber == null
						&& bOwnerInfoQuery.LinkMan == null && bOwnerInfoQuery.HurryPhone == null) {
					tv_more.setVisibility(View.GONE);
				}

				owner_info_RL.setVisibility(View.VISIBLE);// 显示全部控件
				owner_info_empty_RL.setVisibility(View.GONE);// 隐藏空白控件

			} else {
				// A null record shows the empty layout instead of the content.
				owner_info_RL.setVisibility(View.GONE);// 不显示全部控件
				owner_info_empty_RL.setVisibility(View.VISIBLE);// 显示空白控件
			}
		}

		if (protocalNo.equals("2019")) {

			// The field is replaced and passed to the adapter before the null check, so a null
			// record reaches the adapter too.
			ownerInfoOtherQuery = (BOwnerInfoOtherQuery) response.record;

			adapter.update(ownerInfoOtherQuery);

			if (ownerInfoOtherQuery != null) {

				// Reset on each reply so that a refresh does not add to the previous counts.
				House_Count = 0;
				Parking_Count = 0;

				for (int i = 0; i < ownerInfoOtherQuery.HouseList.size(); i++) {
					String ResKind = ownerInfoOtherQuery.HouseList.get(i).ResKind;

					if (ResKind != null) {
						// Kinds "5" to "8" count as houses and "9" and "13" as parking; any other
						// kind counts as neither. For kinds "5", "9", "13" and "2" this gives
						// House_Count 1 and Parking_Count 2.
						if (ResKind.equals("5") || ResKind.equals("6") || ResKind.equals("7") || ResKind.equals("8")) {
							// 住宅--"所属房产"
							House_Count += 1;
						}
						if (ResKind.equals("9") || ResKind.equals("13")) {
							// 车库--"车位"
							Parking_Count += 1;
						}

					}

				}
			}
		}
	}

	/**
	 * Only delegates to the base class, so whatever is on screen stays.
	 */
	@Override
	public void onHttpFailure(BaseResponseData response, String protocalNo) {
		super.onHttpFailure(response, protocalNo);
	}

	/**
	 * Pulling up reloads both requests with the loading message, the same as pulling down.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		runRunnable(true);
	}

	/**
	 * Pulling down resends both requests, so the profile and counters are rebuilt from the new
	 * replies.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		runRunnable(true);
	}
}
