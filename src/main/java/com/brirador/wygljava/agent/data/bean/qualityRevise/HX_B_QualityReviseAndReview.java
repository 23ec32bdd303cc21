package com.brirador.wygljava.agent.data.bean.qualityRevise;
import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
/**
 * HX_B_QualityReviseAndReview
 */
public class HX_B_QualityReviseAndReview extends BBase implements Serializable {
	public String ReviseLimit;
	public long ID;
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

	public void setPricint() {
	}

	public HashMap<String, Object> getReqData() {
		return null;
	}

	public HashMap<String, Object> getReqDataForReview() {
		return null;
	}
}
