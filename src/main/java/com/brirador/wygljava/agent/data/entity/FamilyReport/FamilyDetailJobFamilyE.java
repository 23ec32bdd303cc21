package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;
import java.util.List;

public class FamilyDetailJobFamilyE implements Serializable {
    public String DetailGUID;
    public String GUID;
}
