package com.brirador.wygljava.agent.data.bean.userInfo;

import com.brirador.wygljava.agent.data.bean.BBase;

public class B_GetFileID extends BBase {
	public long FileID;
}
