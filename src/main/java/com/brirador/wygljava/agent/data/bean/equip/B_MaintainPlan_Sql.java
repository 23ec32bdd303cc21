/*
 * Keeps an offline SQLite copy of equipment maintenance plans across three tables: plans, their
 * maintenance items and their materials. On first creation, the schema comes from a bundled SQL
 * script. Save_Down stores plans downloaded from the server, and Save writes local edits to a
 * plan, its items and its materials. Callback_Upload marks plans as uploaded, and UpdateServiceID
 * records a service ID on a plan. Queries pass a table name and an entity class to the generic
 * helpers in DatabaseHelperBase.
 */
package com.brirador.wygljava.agent.data.bean.equip;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.helper.DatabaseHelperBase;
import com.brirador.wygljava.application.Constants;

import java.util.ArrayList;
import java.util.List;

public class B_MaintainPlan_Sql extends DatabaseHelperBase {
	/**
	 * The database file name is looked up in the shared constants map under the "equip_maintain"
	 * key.
	 */
	private static final String DB_NAME = Constants.ALL_Sqlite_DB.get("equip_maintain");
	private static final int version = 1;
	/**
	 * Only the one-argument constructor sets this; the four-argument one leaves it null. onCreate
	 * needs it to show its error toast.
	 */
	Context CONTEXT;

	public B_MaintainPlan_Sql(Context context, String dbName, SQLiteDatabase.CursorFactory cursorfactory, int intVersion) {
		super(context, dbName, cursorfactory, intVersion);
	}

	public B_MaintainPlan_Sql(Context context) {
		super(context, DB_NAME, null, version);
		CONTEXT = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The script is split at every ';'. Each piece runs as one statement, so the script must
		// not contain semicolons inside a statement.
		String sqlScript = getFromAssets("equip_maintain_plan.sql");
		String[] sqlStatements = sqlScript.split(";");
		ReturnCodeE returnMsg = exeSQL(db, sqlStatements);
		// A Code of zero or below counts as a failed script. The Summary text is shown to the user
		// and creation stops there.
		if (returnMsg.Code <= 0) {
			// 执行建表脚本失败
			Toast.makeText(CONTEXT, returnMsg.Summary, Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * This is empty, so raising the version number does not change an existing schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 删除所有离线数据
	 */
	public ReturnCodeE deleteAll() {
		// Item and material rows are cleared before the plans. Only the result of the last delete,
		// on the plan table, is returned.
		deleteAll("Wygl_Equip_MaintainPlanItem");
		deleteAll("Wygl_Equip_MaintainPlanMaterial");
		return deleteAll("Wygl_Equip_MaintainPlan");
	}

	/**
	 * 查询本地保养计划
	 */
	public List<MaintainPlanE> getByQuery(GetListByQueryE getListByQueryE, ReturnCodeE returnMsgE) {
		// Maps rows of the plan table into MaintainPlanE objects through the base helper.
		return getByQuery(getListByQueryE, returnMsgE, "Wygl_Equip_MaintainPlan",
				MaintainPlanE.class);
	}
	
	/**
	 * 查询本地保养计划（上传用）
	 */
	public List<MaintainPlanE_Save> getByQuery_Upload(GetListByQueryE getListByQueryE, ReturnCodeE returnMsgE) {
		// Reads the same plan table, but into the MaintainPlanE_Save shape used for upload.
		return getByQuery(getListByQueryE, returnMsgE, "Wygl_Equip_MaintainPlan",
				MaintainPlanE_Save.class);
	}

	/**
	 * 查询保养计划 - 保养项
	 */
	public List<MaintainPlanItemE> getByQuery_Item(GetListByQueryE getListByQueryE, ReturnCodeE returnMsgE) {
		return getByQuery(getListByQueryE, returnMsgE, "Wygl_Equip_MaintainPlanItem",
				MaintainPlanItemE.class);
	}

	/**
	 * 查询保养计划 - 耗材
	 */
	public List<MaintainPlanMaterialE> getByQuery_Material(GetListByQueryE getListByQueryE, ReturnCodeE returnMsgE) {
		return getByQuery(getListByQueryE, returnMsgE, "Wygl_Equip_MaintainPlanMaterial",
				MaintainPlanMaterialE.class);
	}

	/**
	 * 根据条件查询保养计划记录数
	 */
	public int getCountByQuery(GetListByQueryE getListByQueryE, ReturnCodeE returnMsgE) {
		return getCountByQuery(getListByQueryE, returnMsgE, "Wygl_Equip_MaintainPlan");
	}

	/**
	 * 本地保存服务器返回的数据
	 */
	public ReturnCodeE Save_Down(List<MaintainPlanE> list) {
		ReturnCodeE returnMsgE = new ReturnCodeE();
		ContentValues contentValues;

		List<ContentValues> planList = new ArrayList<ContentValues>();
		List<ContentValues> itemList = new ArrayList<ContentValues>();
		List<ContentValues> materialList = new ArrayList<ContentValues>();

		// Each plan is split into one plan row plus its item and material rows. All rows are
		// inserted table by table after the loop, so every plan is written before any item.
		for (MaintainPlanE item : list) {
			// 计划保存
			contentValues = new ContentValues();
			contentValues.put("ID", item.ID);
			contentValues.put("EquipID", item.EquipID);
			contentValues.put("EquipName", item.EquipName);
			contentValues.put("EquipCode", item.EquipCode);
			contentValues.put("Location", item.Location);
			contentValues.put("ClassCycName", item.ClassCycName);
			contentValues.put("TypeName", item.TypeName);
			contentValues.put("ClassCycValue", item.ClassCycValue);
			contentValues.put("ChargeUserID", item.ChargeUserID);
			contentValues.put("ChargeUserName", item.ChargeUserName);
			contentValues.put("HouseID", item.HouseID);
			contentValues.put("HouseName", item.HouseName);
			contentValues.put("AncestorName", item.AncestorName);
			contentValues.put("Comment", item.Comment);
			contentValues.put("Remark", item.Remark);
			contentValues.put("AncestorName", item.AncestorName);
			contentValues.put("ManHour", item.ManHour);
			contentValues.put("CompletedDate", item.CompletedDate);
			contentValues.put("BeginDate", item.BeginDate);
			contentValues.put("Status", item.Status);
			contentValues.put("StatusName", item.StatusName);
			contentValues.put("FinishStatus", item.FinishStatus);
			contentValues.put("MaintainUserID", item.MaintainUserID);
			contentValues.put("MaintainUserName", item.MaintainUserName);
			contentValues.put("MaintainContent", item.MaintainContent);
			contentValues.put("FileID", item.FileID);
			contentValues.put("FileCount", item.FileCount);
			// Downloaded rows are marked as already uploaded. SQLite column names ignore case, so
			// IsUpLoad here and IsUpload elsewhere name the same column.
			contentValues.put("IsUpLoad", 1);
			contentValues.put("ServiceID", item.ServiceID);
			contentValues.put("EquipStatus", item.EquipStatus);
			contentValues.put("UnusualFinishReason", item.UnusualFinishReason);
			contentValues.put("PlanName", item.PlanName);

			planList.add(contentValues);

			// 保养项
			for (MaintainPlanItemE itemItem : item.ItemList) {
				contentValues = new ContentValues();
				contentValues.put("ID", itemItem.ID);
				contentValues.put("MaintainPlanID", itemItem.MaintainPlanID);
				contentValues.put("ItemName", itemItem.ItemName);
				contentValues.put("ItemOrderID", itemItem.ItemOrderID);
				contentValues.put("IsChecked", itemItem.IsChecked);
				contentValues.put("ProjectCompletor", itemItem.ProjectCompletor);
				contentValues.put("ProjectCompletorName", itemItem.ProjectCompletorName);
				contentValues.put("ProjectCompletTime", itemItem.ProjectCompletTime);
				itemList.add(contentValues);
			}
			// 耗材
			for (MaintainPlanMaterialE itemMaterial : item.MaterialList) {
				contentValues = new ContentValues();
				contentValues.put("ID", itemMaterial.ID);
				contentValues.put("MaintainPlanID", itemMaterial.MaintainPlanID);
				contentValues.put("MaterialID", itemMaterial.MaterialID);
				contentValues.put("MaterialName", itemMaterial.MaterialName);
				contentValues.put("MaterialAmount", itemMaterial.MaterialAmount);
				contentValues.put("MaterialBalance", itemMaterial.MaterialBalance);
				materialList.add(contentValues);
			}
		}

		// Results of the plan and item inserts are ignored. Only the material insert's result
		// reaches the caller.
		insert("Wygl_Equip_MaintainPlan", planList);
		insert("Wygl_Equip_MaintainPlanItem", itemList);
		returnMsgE = insert("Wygl_Equip_MaintainPlanMaterial", materialList);

		return returnMsgE;
	}

	/**
	 * 保存到本地
	 */
	public ReturnCodeE Save(MaintainPlanE maintainPlanE) {
		ReturnCodeE returnMsgE = new ReturnCodeE();
		ContentValues contentValues;

		contentValues = new ContentValues();
		// Only the columns a user can edit are updated, matched by the plan's ID. Equipment,
		// location and schedule fields keep their downloaded values.
		contentValues.put("IsUpload", maintainPlanE.IsUpload);
		contentValues.put("CompletedDate", maintainPlanE.CompletedDate);
		contentValues.put("Status", maintainPlanE.Status);
		contentValues.put("FinishStatus", maintainPlanE.FinishStatus);
		contentValues.put("UnusualFinishReason", maintainPlanE.UnusualFinishReason);
		contentValues.put("MaintainUserID", maintainPlanE.MaintainUserID);
		contentValues.put("MaintainUserName", maintainPlanE.MaintainUserName);
		contentValues.put("MaintainContent", maintainPlanE.MaintainContent);
		contentValues.put("ManHour", maintainPlanE.ManHour);
		contentValues.put("Remark", maintainPlanE.Remark);
		contentValues.put("FileCount", maintainPlanE.FileCount);
		contentValues.put("EquipStatus", maintainPlanE.EquipStatus);
		returnMsgE = update("Wygl_Equip_MaintainPlan", contentValues, maintainPlanE.ID);

		// 计划表体
		for (MaintainPlanItemE itemItem : maintainPlanE.ItemList) {
			// 保养项完成时间
			contentValues = new ContentValues();
			contentValues.put("IsChecked", itemItem.IsChecked);
			contentValues.put("ProjectCompletor", itemItem.ProjectCompletor);
			contentValues.put("ProjectCompletorName", itemItem.ProjectCompletorName);
			contentValues.put("ProjectCompletTime", itemItem.ProjectCompletTime);
			returnMsgE = update("Wygl_Equip_MaintainPlanItem", contentValues, itemItem.ID);
		}

		// 耗材：是否使用耗材、耗材提交数据
		String sql;
		// The plan's materials are replaced: all existing rows are deleted, then the current list
		// is inserted. An empty list therefore leaves the plan with no materials.
		sql = "delete from Wygl_Equip_MaintainPlanMaterial where MaintainPlanID = " + maintainPlanE.ID;
		exeSQL(sql);

		for (MaintainPlanMaterialE itemMaterial : maintainPlanE.MaterialList) {
			// The material's ID is not put, so the inserted rows do not carry the entity's ID.
			contentValues = new ContentValues();
			contentValues.put("MaintainPlanID", itemMaterial.MaintainPlanID);
			contentValues.put("MaterialID", itemMaterial.MaterialID);
			contentValues.put("MaterialName", itemMaterial.MaterialName);
			contentValues.put("MaterialAmount", itemMaterial.MaterialAmount);
			contentValues.put("MaterialBalance", itemMaterial.MaterialBalance);
			returnMsgE = insert("Wygl_Equip_MaintainPlanMaterial", contentValues);
		}

		return returnMsgE;
	}

	/**
	 * 回调 - 批量
	 */

	public ReturnCodeE Callback_Upload(String IDs) {
		// IDs must be a comma-separated list of numbers that is put straight into the SQL, for
		// example "3,5,8".
		String sql = "Update Wygl_Equip_MaintainPlan set IsUpload=1 where ID in(" + IDs + ")";
		return exeSQL(sql);
	}

	public ReturnCodeE Callback_Upload(List<MaintainPlanE_Save> uploadItemList) {
		String IDs = "";
		for (MaintainPlanE_Save item : uploadItemList) {
			// The ID list is built by joining with commas. Plans 3, 5 and 8 give "3,5,8", with no
			// leading comma because one is added only once the string is non-empty.
			IDs += (IDs.length() > 0 ? "," : "") + item.ID;
		}
		return Callback_Upload(IDs);
	}

	/**
	 * 回调 - 保存工单ServiceID
	 */

	public ReturnCodeE UpdateServiceID(long ID, long ServiceID) {
		// Stores the server's service ID on the local plan row that matches ID.
		String sql = "Update Wygl_Equip_MaintainPlan set ServiceID = " + ServiceID + " where ID = " + ID;
		return exeSQL(sql);
	}
}
