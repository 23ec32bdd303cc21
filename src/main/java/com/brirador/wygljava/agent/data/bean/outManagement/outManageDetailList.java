package com.brirador.wygljava.agent.data.bean.outManagement;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class outManageDetailList extends BBase implements Serializable {
}
