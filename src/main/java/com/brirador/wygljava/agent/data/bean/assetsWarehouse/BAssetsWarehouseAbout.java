/*
 * Builds request parameter maps for the asset-warehouse screens: bill lists, inventory plans and
 * counts, stock-in and stock-out bills, requisition and return bills, and their approval workflow.
 * Every method first sets the APICode field inherited from BBase to the endpoint it targets, then
 * returns a map of parameters. Most maps start from super.getReqData(), but a few start from an
 * empty HashMap and so hold only the keys added here. Because APICode is shared instance state,
 * the caller has to send the map before calling another method on the same object, since the next
 * call overwrites the code. User, department, precinct and warehouse values are read from
 * LocalStoreSingleton at the moment of the call.
 */
package com.brirador.wygljava.agent.data.bean.assetsWarehouse;

import android.text.TextUtils;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseBillDataWithoutMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseInUseToDoAddE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseSaveMaterialE;
import com.brirador.wygljava.agent.data.entity.assetsWarehouse.AssetsWarehouseUseAndReturnWithMaterialE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class BAssetsWarehouseAbout extends BBase {


    /**
     * 获取主界面单子数据
     *
     * @param billType 0 按当前用户查询 其他 按当前部门查询
     * @return
     */
    public HashMap<String, String> getMainActivityData(int billType) {

        APICode = "3050011";

        HashMap<String, String> data = super.getReqData();
        // Exactly one filter is sent: 0 searches by the current user, and any other value searches
        // by the current department. The type itself is also sent as SearchType.
        if (billType == 0) {
            data.put("SearchUserID", "" + LocalStoreSingleton.getInstance().getUserId());
        } else {
            data.put("SearchDeptID", LocalStoreSingleton.getInstance().getDepartmentID());
        }

        data.put("SearchType", "" + billType);
        return data;
    }

    /**
     * 获取盘点单的数据
     *
     * @param planName        盘点计划 模糊查询
     * @param inventoryType   盘点类型  1公司 2部门  3专业 4人  模糊查询
     * @param schemeStatus    盘点进度  1新增  2初始设置   3确认下级盘点计划  4确认计划下单  5盘点中  6盘点完成
     * @param storeHouseId    仓库类型
     * @param planBeginDate   计划开始时间
     * @param planEndDate     计划结束时间
     * @param pageIndex
     * @return
     */
    public HashMap<String, String> getAssetsCheckList(String planName, String inventoryType, String schemeStatus, String storeHouseId, String planBeginDate, String planEndDate, int pageIndex) {

        APICode = "3050121";

        HashMap<String, String> data = super.getReqData();
        data.put("PlanName", planName);
        data.put("InventoryType", inventoryType + "");
        data.put("SchemeStatus", schemeStatus);
        data.put("StoreHouseId", storeHouseId);
        // Both dates pass through DataUtils.getDateTimeFormatShort before they are sent; page size
        // is fixed at 20 here.
        data.put("PlanBeginDate", DataUtils.getDateTimeFormatShort(planBeginDate));
        data.put("PlanEndDate", DataUtils.getDateTimeFormatShort(planEndDate));
        data.put("PageIndex", pageIndex + "");
        data.put("PageSize", "20");
        return data;
    }

    /**
     * 通过盘点计划ID 获取 那些物料
     *
     * @param planDetailId  盘点计划ID
     * @param materialName  物料名字
     * @param materialCode  物料编码
     * @param assetCode     资产标签
     * @param inventoryState 是否已经盘点  0 未盘点 1 已盘点
     * @param materialType  物资类型1资产2耗材
     * @param pageNo        页码 从1开始
     * @return
     */
    public HashMap<String, String> getAssetsInventoryList(long planDetailId, String materialName, String materialCode, String assetCode, String inventoryState, String materialType, int pageNo) {

        APICode = "3050122";

        HashMap<String, String> data = super.getReqData();
        data.put("PlanDetailID", planDetailId + "");
        data.put("MaterialName", materialName);
        data.put("MaterialCode", materialCode);
        data.put("AssetCode", assetCode);
        data.put("InventoryState", inventoryState);
        data.put("MaterialType", materialType);
        // This endpoint takes lowercase pageNo and pageSize keys, unlike the PageNum and PageSize
        // keys used elsewhere.
        data.put("pageNo", pageNo + "");
        data.put("pageSize", 20 + "");

        return data;
    }

    /**
     * 保存盘点数据
     * @param planDetailId 盘点计划ID
     * @param action 提交的方式 0 保存 1 盘点完成
     * @param details 盘点的数据
     * @return
     */
    public HashMap<String, Object> saveAssetsInventory(String planDetailId, long action, List<AssetsWarehouseSaveMaterialE> details) {

        APICode = "3050123";

        // Starts from an empty map, so none of the base request fields are included. The map holds
        // objects so that the detail list can be sent as a list rather than as a string.
        HashMap<String, Object> data = new HashMap<>();
        data.put("PlanDetailID", planDetailId);
        data.put("Action", action + "");
        data.put("Detail",details);

        return data;
    }

    /**
     * 盘点点总数量 以及 已经盘点的资产数量
     * @param planDetailId
     * @return
     */
    public HashMap<String, String> getAssetsCount(long planDetailId) {
        // This map also starts empty and carries only PlanDetailID.
        APICode = "3050124";
        HashMap<String, String> data = new HashMap<>();
        data.put("PlanDetailID", planDetailId + "");
        return data;
    }

    /**
     * 获取仓库列表
     */
    public HashMap<String, String> getWareList() {

        APICode = "3050001";
        HashMap<String, String> data = super.getReqData();
        data.put("HouseID", LocalStoreSingleton.getInstance().getPrecinctID() + "");
        data.put("SearchUserID", LocalStoreSingleton.getInstance().getUserId() + "");
        // Requests page 0 with a page size of 9999, which in effect asks for the whole warehouse
        // list in one call.
        data.put("PageNum", "0");
        data.put("PageSize", "9999");
        return data;
    }

    /**
     * 获取出库和归指定人 的 下面两个列表
     *
     * @param searchType 0 是 出库 1 是 归指定人
     * @param paramValue 搜索内容
     * @param pageNum    页码
     */
    public HashMap<String, String> getWareListEMSAndGZD(int searchType, String paramValue, int pageNum, String beginDate, String endDate) {
        // APICode is set only inside the two branches, so a searchType other than 0 or 1 leaves
        // the code from the previous call unchanged while paging keys are still added.
        HashMap<String, String> data = super.getReqData();

        if (searchType == 0) {

            APICode = "3050008";
            data.put("CheckStatus", "1");
            data.put("SearchUnInStock", "1");//是否出库 0已出库 1未出库 -1全部
            data.put("HouseId", LocalStoreSingleton.getInstance().getPrecinctID() + "");
            data.put("SearchUserID", LocalStoreSingleton.getInstance().getUserId() + "");
            // The same search text is sent as the bill number, the material name and the material
            // code.
            data.put("BillNo", paramValue);//单号
            data.put("MaterialName", paramValue);//物料名字
            data.put("MaterialCode", paramValue);//物料编码
            // A null date leaves its key out entirely, unlike getInStoreList, which sends an empty
            // string instead.
            if (beginDate != null) {
                data.put("ApplyDateBegin", DataUtils.getDateTimeFormatShort(beginDate));//开始时间
            }
            if (endDate != null) {
                data.put("ApplyDateEnd", DataUtils.getDateTimeFormatShort(endDate));//结束时间
            }

        } else if (searchType == 1) {

            APICode = "3050007";
            data.put("ParamValue", paramValue);
        }
        data.put("PageNum", pageNum + "");
        // The page size comes from the shared Fetch_PageSize constant and not from a fixed number.
        data.put("PageSize", LocalStoreSingleton.Fetch_PageSize + "");
        return data;
    }

    /**
     * 根据类目 搜索
     */
    public HashMap<String, String> getAssetsListDataByType(int type, String materialNameOrCode, int houseIdOrPrecinctId, long materialClassId, int pageNo) {
        HashMap<String, String> data = super.getReqData();
        // Types 1 and 2 use the same endpoint, filtered by the drawing user or by the drawing
        // department. Types 3 and 4 search by storehouse instead, and any other type leaves
        // APICode as it was.
        if (type == 1) {
            APICode = "3050010";
            data.put("DrawUserID", LocalStoreSingleton.getInstance().getUserId() + "");
            data.put("SearchUserID", LocalStoreSingleton.getInstance().getUserId() + "");
            data.put("AssetStatus", "1");
        } else if (type == 2) {
            APICode = "3050010";
            data.put("DrawDeptID", LocalStoreSingleton.getInstance().getDepartmentID());
            data.put("SearchUserID", LocalStoreSingleton.getInstance().getUserId() + "");
            data.put("AssetStatus", "1");
        } else if (type == 3 || type==4) {
            APICode = "3050017";
            data.put("StoreHouseID", houseIdOrPrecinctId + "");
        }
        // Concatenating with an empty string turns a null search text into the string "null".
        data.put("MaterialName", materialNameOrCode + "");
        data.put("AssetCode", materialNameOrCode + "");
        // A class ID of -1 means no category filter, so an empty MaterialType is sent; for
        // example, 12 is sent as "12".
        if (materialClassId == -1) {
            data.put("MaterialType", "");
        } else {
            data.put("MaterialType", "" + materialClassId);
        }

        data.put("pageNo", pageNo + "");
        data.put("pageSize", LocalStoreSingleton.Fetch_PageSize + "");

        return data;
    }

    /**
     * 出库的时候 获取资产
     *
     * @param keyWord 物料名称
     * @param pageNum 页码
     */
    public HashMap<String, String> getAssetsListData(String keyWord, int pageNum) {
        HashMap<String, String> data = super.getReqData();
        APICode = "3050004";
        data.put("MaterialName", keyWord + "");
        data.put("MaterialCode", keyWord + "");
        data.put("PageNum", pageNum + "");
        data.put("PageSize", LocalStoreSingleton.Fetch_PageSize + "");
        return data;
    }

    /**
     * 入库单的列表
     */
    public HashMap<String, String> getInStoreList(String keyWord, int pageNum, String beginDate, String endDate, int busType, int checkStatus) {
        APICode = "3050015";
        HashMap<String, String> data = super.getReqData();
        data.put("StoreHouseId", LocalStoreSingleton.getInstance().getWarehouseID() + "");
        data.put("SearchUserID", LocalStoreSingleton.getInstance().getUserId() + "");
        // A null keyword omits all three search keys, while a non-null one fills the bill number,
        // material name and material code with the same text.
        if (keyWord != null) {
            data.put("BillNo", keyWord);//单号
            data.put("MaterialName", keyWord);//物料名字
            data.put("MaterialCode", keyWord);//物料编码
        }
        data.put("PageSize", LocalStoreSingleton.Fetch_PageSize + "");
        data.put("PageNum", pageNum + "");
        // Unlike the keyword, missing dates are still sent, as empty strings.
        if (beginDate != null) {
            data.put("InOutStockDateBegin", DataUtils.getDateTimeFormatShort(beginDate));//开始时间
        } else {
            data.put("InOutStockDateBegin", "");//开始时间
        }

        if (endDate != null) {
            data.put("InOutStockDateEnd", DataUtils.getDateTimeFormatShort(endDate));//结束时间
        } else {
            data.put("InOutStockDateEnd", "");//结束时间
        }
        // -1 is the "any" value for both BusType and CheckStatus, sent as an empty string; for
        // example, busType 2 is sent as "2".
        if (busType != -1) {
            data.put("BusType", busType + "");//类型
        } else {
            data.put("BusType", "");//类型
        }
        if (checkStatus != -1) {
            data.put("CheckStatus", checkStatus + "");//状态
        } else {
            data.put("CheckStatus", "");//状态
        }

        return data;
    }

    /**
     * 根据 入库单单据编号 获取 入库单
     */
    public HashMap<String, String> getInsStoreDataByID(long billId) {
        APICode = "3050016";
        HashMap<String, String> data = super.getReqData();
        data.put("BillID", billId + "");
        return data;
    }

    /**
     * 根据 入(出)库单单据编号 删除 入(出)库单
     */
    public HashMap<String, String> delInsStoreDataByID(long billId, String billType) {
        APICode = "3050018";
        HashMap<String, String> data = super.getReqData();
        data.put("BillID", billId + "");
        data.put("BusType", billType + "");
        return data;
    }

    /**
     * 根据 入(出)库单单据编号 更新 入(出)库单 提交
     */
    public HashMap<String, String> updateInsStoreDataByID(long billId, String billType, int bpmIncident) {
        APICode = "3050019";
        HashMap<String, String> data = super.getReqData();
        data.put("BillID", billId + "");
        data.put("BusType", billType + "");
        data.put("BPMIncident", bpmIncident + "");
        return data;
    }

    /**
     * 根据 入库单单据编号 获取 入库单
     */
    public HashMap<String, String> getInsStoreDataByBillID(int billID) {
        APICode = "3050009";
        HashMap<String, String> data = super.getReqData();
        data.put("BillID", billID + "");
        return data;
    }

    /**
     * 保存 入库单
     * isGZRK 为 0 与否 使用不同的接口
     */
    public HashMap<String, Object> addInsStoreBill(List<AssetsWarehouseBillDataWithMaterialE> data, AssetsWarehouseBillDataWithoutMaterialE billInfo) {
        // isGZRK equal to 0 selects one save endpoint and any other value selects the other; the
        // bill and its detail rows go under separate keys.
        if (billInfo.isGZRK == 0) {
            APICode = "3050014";
        } else {
            APICode = "3050012";
        }
        HashMap<String, Object> request = new HashMap<>();
        request.put("BillJson", billInfo);
        request.put("DetailJson", data);
        return request;
    }

    /**
     * 根据类型获取单据列表 领用单
     *
     * @param billType
     * 0 在途单据
     * 1 返件单据
     */
    public HashMap<String, String> getAssetsUseToDoList(String billNo, int userType, int pageNum, int billType) {

        // Only 0 and 1 set APICode; any other bill type keeps the code from the previous call.
        if (billType == 0) {
            APICode = "3050126";
        }
        if (billType == 1) {
            APICode = "3050134";
        }

        HashMap<String, String> data = super.getReqData();
        data.put("BillNo", billNo);
        if (userType != -1) {
            data.put("CheckStatus", userType + "");//状态
        } else {
            // -1 means every status, sent as the list "0,1,2,3,4"; any other value filters on that
            // single status.
            data.put("CheckStatus", "0,1,2,3,4");//状态
        }
        data.put("HouseId", LocalStoreSingleton.getInstance().getPrecinctID() + "");
        data.put("PageNum", pageNum + "");
        data.put("PageSize", "20");
        return data;
    }

    /**
     * 第一级物料分类
     *
     * @param typeID 0代表物料大类
     */
    public HashMap<String, String> getMaterialTypeWithPickMaterial(int typeID) {

        APICode = "3050003";

        HashMap<String, String> data = super.getReqData();
        data.put("ParentID", typeID + "");
        return data;
    }

    /**
     * 根据 二级类别 搜索 获取 第三类别：如：电器仪表下面的 灯
     *
     * @param materialClassId 物料分类ID
     */
    public HashMap<String, String> getMaterialTypeWithoutPickMaterial(int materialClassId) {
        APICode = "3050004";
        HashMap<String, String> data = super.getReqData();
        data.put("MaterialClassID", materialClassId + "");
        // Page 0 with size 9999 fetches every material in the class at once.
        data.put("PageNum", "0");
        data.put("PageSize", "9999");
        return data;
    }

    /**
     * 获取最近使用的物料
     *
     * @param num     条数
     * @param busTpe  业务类型
     */
    public HashMap<String, String> getGoodsListPickData(int num, String busTpe) {
        // TopNum limits the result to the given number of recently used materials for the current
        // precinct.
        APICode = "3050129";
        HashMap<String, String> data = super.getReqData();
        data.put("TopNum", num + "");
        data.put("BusType", busTpe);
        data.put("HouseId", LocalStoreSingleton.getInstance().getPrecinctID() + "");
        return data;
    }

    /**
     * 根据 有按物料搜索
     *
     * @param storeHouseId 仓库ID
     */
    public HashMap<String, String> getGoodsListData(int storeHouseId, String paramValue, int pageNum, String brand, String spec, String model) {
        // The same text is matched against name, code and asset code, with brand, spec and model
        // as extra filters.
        APICode = "3050017";
        HashMap<String, String> data = super.getReqData();
        data.put("StoreHouseID", storeHouseId + "");
        data.put("MaterialName", paramValue + "");
        data.put("MaterialCode", paramValue + "");
        data.put("AssetCode", paramValue + "");
        data.put("Brand", brand);//品牌
        data.put("Spec", spec);//规格
        data.put("Model", model);//型号
        data.put("pageNo", pageNum + "");
        data.put("pageSize", "20");
        return data;
    }


    /**
     * 获取 查看领用单
     *
     * @return
     */
    public HashMap<String, String> getAssetsUseToByID(long id) {
        APICode = "3050130";
        HashMap<String, String> data = super.getReqData();
        data.put("ID", id + "");
        return data;
    }

    /**
     * 获取 查看返件单
     *
     * @return
     */
    public HashMap<String, String> getAssetsGiveBackByID(long id) {
        APICode = "3050136";
        HashMap<String, String> data = super.getReqData();
        data.put("ID", id + "");
        return data;
    }

    /**
     * 删除/提交 领用单
     *
     * @param checkStatus 0 删除 1 提交
     */
    public HashMap<String, String> operateAssets(long id, int checkStatus) {
        // The same endpoint deletes or submits, depending on checkStatus: 0 deletes and 1 submits.
        APICode = "3050139";
        HashMap<String, String> data = super.getReqData();
        data.put("ID", id + "");
        data.put("CheckStatus", checkStatus + "");
        return data;
    }

    /**
     * 运行领用单 OR 返件单 的 BPM
     *
     * @return
     * bpmType   type 用户的选择 ：
     *           1 新增运行BPM
     *           2 领回业务
     *           3 放弃业务
     * bpmIncident 领回或放弃时使用的 BPM 实例号
     */
    public HashMap<String, String> runBPMByType(int bpmType, long id, String bpmIncident) {
        HashMap<String, String> data = super.getReqData();
        // A random value from 0 to 999999 goes into every request of this method.
        data.put("Random", new Random().nextInt(1000000) + "");
        data.put("ID", id + "");
        // The three checks are separate ifs, so a bpmType outside 1 to 3 sends only Random, ID and
        // the base fields, and leaves APICode unchanged.
        if (bpmType == 1) {
            APICode = "3050131";
            data.put("Action", "SendOutStockBPM");
            // Starting a new process always sends incident "0"; the take-back and give-up actions
            // pass the caller's incident number.
            data.put("BPMIncident", "0");
            data.put("ProcessName", "物业ERP_资产领用申请审批流程");
        }
        if (bpmType == 2) {
            APICode = "3050132";
            data.put("Action", "BPMGetBack");
            data.put("BPMIncident", bpmIncident);
            data.put("ProcessName", "物业ERP_资产领用申请审批流程");
        }
        if (bpmType == 3) {
            APICode = "3050133";
            data.put("Action", "BPMGiveUp");
            data.put("BPMIncident", bpmIncident);
            data.put("ProcessName", "物业ERP_资产领用申请审批流程");
        }
        return data;
    }

    /**
     * 运行 盘点 的 BPM
     *
     * @return
     * bpmType   type 用户的选择 ：
     *           1 新增运行BPM
     *           2 领回业务
     *           3 放弃业务
     */
    public HashMap<String, String> runBPMLanLINGByType(int bpmType, long id, String bpmIncident) {
        HashMap<String, String> data = super.getReqData();
        data.put("ID", id + "");
        // Uses the same three endpoint codes as runBPMByType but different actions and a different
        // process name, so the two methods must not be swapped.
        if (bpmType == 1) {
            APICode = "3050131";
            data.put("Action", "SendInventoryBPM");
        }
        if (bpmType == 2) {
            APICode = "3050132";
            data.put("Action", "BPMGetBack");
        }
        if (bpmType == 3) {
            APICode = "3050133";
            data.put("Action", "BPMGiveUp");
        }
        // A null or empty incident becomes "0", which also covers a new run that has no incident
        // yet.
        data.put("BPMIncident", TextUtils.isEmpty(bpmIncident) ? "0" : bpmIncident);
        data.put("ProcessName", "蓝凌BPM_资产盘点审批流程");

        return data;
    }

    /**
     * 根据 id 删除 领用单
     */
    public HashMap<String, String> delByID(long id) {
        APICode = "3050128";
        // Starts from an empty map and sends the single ID under the key Ids.
        HashMap<String, String> data = new HashMap<>();
        data.put("Ids", id + "");
        return data;
    }

    /**
     * 根据 id 删除 返件单
     */
    public HashMap<String, String> delByID1(long id) {
        APICode = "3050137";
        // Same shape as delByID, but it targets the return-bill endpoint.
        HashMap<String, String> data = new HashMap<>();
        data.put("Ids", id + "");
        return data;
    }


    /**
     * 根据 有按物料搜索 用于归还商品
     *
     * @param isAsset 按资产为true 按材料为false
     */
    public HashMap<String, String> getGoodsGiveBackListData(int storeHouseId, String searchText, Boolean isAsset, int pageNum, String brand, String spec, String model) {
        APICode = "3050138";
        HashMap<String, String> data = super.getReqData();
        data.put("StoreHouseID", storeHouseId + "");
        // isAsset is a Boolean object and is unboxed here, so it has to be non-null; true searches
        // by asset code and false by material name or repair number.
        if (isAsset) {
            data.put("AssetCode", searchText + "");
        } else {
            data.put("MaterialNameRepairNo", searchText + "");
        }
        data.put("HouseId", LocalStoreSingleton.getInstance().getPrecinctID() + "");
        data.put("Brand", brand);
        data.put("Spec", spec);
        data.put("Model", model);
        data.put("PageNum", pageNum + "");
        data.put("PageSize", "20");
        return data;
    }

    /**
     * 领用单 保存单据
     * @param goodsList
     * @param billInfo
     * @return
     */
    public HashMap<String, Object> addUseToDoBill(List<AssetsWarehouseUseAndReturnWithMaterialE> goodsList, AssetsWarehouseInUseToDoAddE billInfo) {
        APICode = "3050127";
        HashMap<String, Object> request = new HashMap<>();
        // Both dates on the bill are cleared before it is put in the map, so the object passed in
        // is modified in place.
        billInfo.InOutStockDate = null;
        billInfo.SubmitDate = null;
        request.put("BillJson", billInfo);
        request.put("DetailJson", goodsList);
        return request;
    }

    /**
     * 返件单 保存单据
     * @param goodsList
     * @param billInfo
     * @return
     */
    public HashMap<String, Object> addGiveBackBill(List<AssetsWarehouseUseAndReturnWithMaterialE> goodsList, AssetsWarehouseInUseToDoAddE billInfo) {
        APICode = "3050135";
        HashMap<String, Object> request = new HashMap<>();
        billInfo.InOutStockDate = null;
        billInfo.SubmitDate = null;
        // Each detail row's TotalMoney is recomputed from its unit price and amount before saving;
        // for example, a price of 2.5 and an amount of 4 give 10.
        for (AssetsWarehouseUseAndReturnWithMaterialE info : goodsList){
            info.TotalMoney = info.StockPrice * info.MinUnitAmount;
        }
        request.put("BillJson", billInfo);
        request.put("DetailJson", goodsList);
        return request;
    }

    /**
     * 获取盘点的一些信息
     */
    public HashMap<String, Object> getInStockCount(long schemeID) {
        APICode = "3050125";
        // SchemeID is stored as a boxed number, not a string, in a map that starts empty.
        HashMap<String, Object> request = new HashMap<>();
        request.put("SchemeID", schemeID);
        return request;
    }
}
