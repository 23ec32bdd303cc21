package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;
import java.util.List;

public class FamilyDetailAll implements Serializable {
    public String CreateDateTime;
    public long CreateUserID;
    public String CreateUserName;
    public long DepartmentID;
    public String DepartmentName;
    public String GUID;
    public List<FamilyDetailJobFamilyE> familyInOfficeList;
    public List<FamilyDetailInvestmentFamilyE> familyInvestList;
    public List<FamilyDetailJobCompeteE> familyOutOfficeList;
    public List<FamilyDetailInvestmentMeE> personalInvestList;
    public List<FamilyDetailJobMeE> personalOutOfficeList;
}
