package com.brirador.wygljava.agent.data.entity.equip;

import com.brirador.wygljava.agent.annotation.NoSqlField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Equipment record; the dates AnnualDate, DoupBeginDate and DoupEndDate are yyyyMMdd strings such
 * as "20100201", not date types.
 */
public class EquipInfoE implements Serializable {
	/*
	 * "ID":13305216, "EquipID":"TN00-0001", 设备编码 "EquipName":"规则波板",
	 * 设备名称
	 * 
	 * "StatusName":"正常", 设备状态 "ClassID":"233", 设备分类ID "ClassName":"标牌",
	 * 设备分类名称
	 * 
	 * "AncestorName", 上级设备 "IncumbentName",
	 * 当前占用人名称 "HouseName":"C12-202", 所属房屋 "HouseID":7804, 所属房屋ID "Location",
	 * 安装位置 "IncumbentID":115413, 当前占用人ID "Specifications":"宽400,直径600,量程20m",
	 * 规格型号
	 * 
	 * "Depict":"设备描述", "MadeCompany":"制造商", "AnnualDate":"20100201",
	 * 出厂日期yyyyMMdd "QualityDate":"2年", 质保期限 "MaintainCycle":"0天", 保修周期
	 * 
	 * "SpecifiedVoltage":"450V", 额定电压 "SpecifiedCurrent":"250A", 额定电流
	 * "Frequency":"550HZ", 频率 "Power":"23KW", 功率 "Runtime":"3年", 机器运行时间
	 * "TotalPower":"23KW", 总功率
	 * 
	 * "DoupCompanyName":"供应商名称", 供应商 "DoupCompanyID":00104001, 供应商ID
	 * "DoupAmount":"0", 供应数量 "DoupBeginDate":"20111120", 供货时间yyyyMMdd
	 * "DoupEndDate":"20111214", 供货截止时间yyyyMMdd
	 * 
	 * "LinkName":"联系人手机", 联系人名称 "LinkTel", 手机号码
	 * 
	 * "InspectList":[], 巡检计划 "MaintainList":[], 保养计划 "MaintainFaultList":[] 维修记录
	 */
	public long ID;
	public String EquipID;
	public String EquipName;
	public String StatusName;
	public String ClassID;
	public String ClassName;
	public String AncestorName;
	public String IncumbentName;
	/** 项目（小区） **/
	public String HouseName;
	/**
	 * HouseID is an int while other IDs are long, so values above Integer.MAX_VALUE do not fit.
	 */
	public int HouseID;
	/** 地址（楼号+单元+名称） **/
	public String Location;
	public long IncumbentID;
	public String Specifications;
	public String Depict;
	public String MadeCompany;
	public String AnnualDate;
	/**
	 * QualityDate and MaintainCycle hold text with units, such as "2年" or "0天", rather than
	 * numbers.
	 */
	public String QualityDate;
	public String MaintainCycle;

	public String SpecifiedVoltage;
	public String SpecifiedCurrent;
	public String Frequency;
	public String Power;
	public String Runtime;
	public String TotalPower;

	public String DoupCompanyName;
	/**
	 * DoupCompanyID is a long, so leading zeros like 00104001 are lost once it is stored.
	 */
	public long DoupCompanyID;
	public String DoupAmount;
	public String DoupBeginDate;
	public String DoupEndDate;

	public String LinkName;
	public String LinkTel;

	/**
	 * The three lists stay null until set; toString then prints "null" for them.
	 */
	public ArrayList<MaintainPlanE> MaintainList;
	public ArrayList<InspectPlanE> InspectList;
	public ArrayList<MaintainFaultE> MaintainFaultList;
	/** 设备运行状态 0 正常 1 运行异常  2维修中 */
	@NoSqlField
	public int RunningState;

	/**
	 * This prints every field except those it lists, and it includes LinkTel, so the output holds
	 * phone numbers.
	 */
	@Override
	public String toString() {
		return "EquipInfoE{" +
				"ID=" + ID +
				", EquipID='" + EquipID + '\'' +
				", EquipName='" + EquipName + '\'' +
				", StatusName='" + StatusName + '\'' +
				", ClassID='" + ClassID + '\'' +
				", ClassName='" + ClassName + '\'' +
				", AncestorName='" + AncestorName + '\'' +
				", IncumbentName='" + IncumbentName + '\'' +
				", HouseName='" + HouseName + '\'' +
				", HouseID=" + HouseID +
				", Location='" + Location + '\'' +
				", IncumbentID=" + IncumbentID +
				", Specifications='" + Specifications + '\'' +
				", Depict='" + Depict + '\'' +
				", MadeCompany='" + MadeCompany + '\'' +
				", AnnualDate='" + AnnualDate + '\'' +
				", QualityDate='" + QualityDate + '\'' +
				", MaintainCycle='" + MaintainCycle + '\'' +
				", SpecifiedVoltage='" + SpecifiedVoltage + '\'' +
				", SpecifiedCurrent='" + SpecifiedCurrent + '\'' +
				", Frequency='" + Frequency + '\'' +
				", Power='" + Power + '\'' +
				", Runtime='" + Runtime + '\'' +
				", TotalPower='" + TotalPower + '\'' +
				", DoupCompanyName='" + DoupCompanyName + '\'' +
				", DoupCompanyID=" + DoupCompanyID +
				", DoupAmount='" + DoupAmount + '\'' +
				", DoupBeginDate='" + DoupBeginDate + '\'' +
				", DoupEndDate='" + DoupEndDate + '\'' +
				", LinkName='" + LinkName + '\'' +
				", LinkTel='" + LinkTel + '\'' +
				", MaintainList=" + MaintainList +
				", InspectList=" + InspectList +
				", MaintainFaultList=" + MaintainFaultList +
				", RunningState=" + RunningState +
				'}';
	}
}
