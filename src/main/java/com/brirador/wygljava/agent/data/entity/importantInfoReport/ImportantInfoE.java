package com.brirador.wygljava.agent.data.entity.importantInfoReport;

import java.io.Serializable;
import java.util.List;

public class ImportantInfoE implements Serializable {
    public long taskID;
}
