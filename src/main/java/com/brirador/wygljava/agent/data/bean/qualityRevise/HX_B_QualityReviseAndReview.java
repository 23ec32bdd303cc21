/*
 * Carries one quality revise-and-review order both as stored data and as a request. The public
 * fields hold the failed check point, the revise reason, measures, person and limit, and the
 * review result and location. The two request methods set the inherited APICode and then build the
 * map with BBase.getReqData. Hx_B_QualityPlanRevise_Sql stores these objects locally by ID and
 * keeps PlanSolutionList as JSON text.
 */
package com.brirador.wygljava.agent.data.bean.qualityRevise;
import com.brirador.wygljava.agent.data.bean.BBase;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
/**
 * 品质整改/复查单: 不合格检查点的整改 (原因、措施、整改人与期限) 与复查结果; 本类也是下载整改单 (6140)、复查单 (6150) 的请求
 */
public class HX_B_QualityReviseAndReview extends BBase implements Serializable {
	public String ReviseLimit;
	public int ID;
	/**
	 * Untyped list; when read back from the local table it is filled by parsing the stored JSON
	 * text, so its elements are fastjson objects, not a fixed class.
	 */
	public List PlanSolutionList;
	public String ReviseAction;
	public String ReviseDate;
	public int ReasonType;
	public String ReviseReason;
	public String Revise2ndReason;
	public String ReviseReason1;
	public String Revise2ndReason1;
	public String ReviseSolution;
	public long ReviseUserID;
	public String ReviseActionMode;
	public int IsNeedUpLoad;
	public long PrecinctID;
	public long ReviewUserID;
	public int IsReviewPass;
	public String ReviewResult;
	public String PlanDate;
	public String ItemName;
	public String UpdateDate;
	public String UserIDMac;
	public String Altitude;
	public String Latitude;
	public String Longitude;
	public String AddrStr;
	public String Province;
	public String City;
	public String CityCode;
	public String District;
	public String Street;
	public String StreetNumber;
	public String Time;
	public String CheckUserName;
	public String CheckDate;
	public String ReviseUserName;
	public String CheckRemark;
	public long FileID;
	public int FileCount;
	public String ImproveDate;
	public long ReviseFileID;
	public int ReviseFileCount;
	public int ReviewStatus;
	public String ReviewDate;
	public String ReviewUserName;
	public long ReviewFileID;
	public int ReviewFileCount;
	public int ReviseStatus;

	/** 没有项目的整改单归到当前项目 */
	public void setPricint() {
		PrecinctID = LocalStoreSingleton.getInstance().getPrecinctID();
	}

	/** 下载本人的整改单 */
	@Override
	public HashMap<String, String> getReqData() {
		// Both request methods overwrite the same APICode field, so the object keeps the code of
		// whichever method was called last.
		APICode = "6140";
		return super.getReqData();
	}

	/** 下载本人的复查单 */
	public HashMap<String, String> getReqDataForReview() {
		APICode = "6150";
		return super.getReqData();
	}
}
