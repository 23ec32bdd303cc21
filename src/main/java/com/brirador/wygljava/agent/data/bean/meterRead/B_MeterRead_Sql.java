package com.brirador.wygljava.agent.data.bean.meterRead;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;

import java.util.List;
/**
 * B_MeterRead_Sql
 */
public class B_MeterRead_Sql extends DatabaseHelperBase {

	public List<MeterReadE> GetByQuery(GetListByQueryE p0, ReturnCodeE p1) {
		return null;
	}

	public ReturnCodeE updateMeter(MeterReadE p0, int p1, ReturnCodeE p2) {
		return null;
	}
}
