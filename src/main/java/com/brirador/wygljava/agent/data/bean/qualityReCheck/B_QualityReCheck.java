package com.brirador.wygljava.agent.data.bean.qualityReCheck;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckE;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
/**
 * B_QualityReCheck
 */
public class B_QualityReCheck extends BBase implements Serializable {

	public HashMap<String, Object> getStepImage(Object p0) {
		return null;
	}

	public BaseRequestBean getParentIDsByReCheckID(QualityReCheckDetailE.QualityReCheckDetailE_GetParentIDs p0) {
		return null;
	}

	public BaseRequestBean getParentByID(QualityReCheckDetailE.QualityReCheckDetailE_ParentID p0) {
		return null;
	}

	public BaseRequestBean upload(List p0) {
		return null;
	}

	public BaseRequestBean getReCheckList(QualityReCheckE.QualityReCheckE_GetByUserID p0) {
		return null;
	}
}
