package com.brirador.wygljava.agent.data.bean.arrears;

import com.brirador.wygljava.agent.data.bean.BBase;

public class ArrearsAbout extends BBase {
}
