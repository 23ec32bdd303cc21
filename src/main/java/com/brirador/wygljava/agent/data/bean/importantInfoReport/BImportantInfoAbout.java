package com.brirador.wygljava.agent.data.bean.importantInfoReport;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BImportantInfoAbout extends BBase implements Serializable {
    public String bpmName;
    public String businessName;
    public String path;
}
