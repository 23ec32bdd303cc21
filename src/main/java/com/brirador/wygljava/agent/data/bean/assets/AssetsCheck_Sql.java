package com.brirador.wygljava.agent.data.bean.assets;

import com.brirador.wygljava.agent.data.bean.BBase;

public class AssetsCheck_Sql extends BBase {
}
