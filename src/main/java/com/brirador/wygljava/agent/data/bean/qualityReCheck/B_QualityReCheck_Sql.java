package com.brirador.wygljava.agent.data.bean.qualityReCheck;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailE;
import com.brirador.wygljava.agent.data.entity.qualityReCheck.QualityReCheckDetailParentE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.util.List;
/**
 * B_QualityReCheck_Sql
 */
public class B_QualityReCheck_Sql extends DatabaseHelperBase {

	public ReturnCodeE Parent_Update(List<QualityReCheckDetailParentE> p0) {
		return null;
	}

	public List<QualityReCheckDetailParentE> Parent_GetByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public void Detail_GetByParentID(QualityReCheckDetailE.QualityReCheckDetailE_ParentID p0, ReturnCodeE p1) {
	}

	public ReturnCodeE Save(List p0) {
		return null;
	}

	public int Parent_GetCountByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return 0;
	}

	public List<QualityReCheckDetailParentE> Parent_GetByReCheckID(long p0, ReturnCodeE p1) {
		return null;
	}

	public ReturnCodeE Parent_DownDelete(long p0) {
		return null;
	}

	public ReturnCodeE Parent_DownSave(List<QualityReCheckDetailParentE> p0) {
		return null;
	}

	public Object Detail_GetByQuery_Save(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public Object Parent_UploadCallback(long p0, String p1) {
		return null;
	}
}
