package com.brirador.wygljava.agent.data.bean.audit;

import com.brirador.wygljava.agent.data.bean.BBase;

public class B_Audit extends BBase {
}
