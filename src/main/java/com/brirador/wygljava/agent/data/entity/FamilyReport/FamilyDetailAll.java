/*
 * Holds one family-relations declaration with its five detail lists, one per item type. Every list
 * starts empty rather than null, so callers can add to it or iterate over it without a null check.
 */
package com.brirador.wygljava.agent.data.entity.FamilyReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一份家庭关系申报: 申报人、部门、时间与五类明细; ID 为已提交申报在服务器上的 ID, GUID 为本地暂存的键
 */
public class FamilyDetailAll implements Serializable {
    public long ID;
    public String GUID;
    public long CreateUserID;
    public String CreateUserName;
    public long DepartmentID;
    public String DepartmentName;
    public String CreateDateTime;
    /**
     * All five lists hold the same FamilyDetailItemE shape and differ only by subclass.
     */
    public List<FamilyDetailInvestmentMeE> personalInvestList = new ArrayList<>();
    public List<FamilyDetailInvestmentFamilyE> familyInvestList = new ArrayList<>();
    public List<FamilyDetailJobMeE> personalOutOfficeList = new ArrayList<>();
    public List<FamilyDetailJobCompeteE> familyOutOfficeList = new ArrayList<>();
    public List<FamilyDetailJobFamilyE> familyInOfficeList = new ArrayList<>();
}
