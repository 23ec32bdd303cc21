package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;
import java.util.List;

public class FamilyDetailInvestmentFamilyE implements Serializable {
    public String DetailGUID;
    public String GUID;
}
