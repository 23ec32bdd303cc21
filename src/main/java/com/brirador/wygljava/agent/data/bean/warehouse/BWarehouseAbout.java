/*
 * Builds the request parameters for the warehouse screens. These cover listing and searching
 * materials, categories, suppliers and bills; reading in-store, out-store and return bill details;
 * saving bills and material applications; and batch-checking them. Each method sets the inherited
 * APICode and returns a map, so the method must be called just before its request is sent. Most
 * queries extend the string map from getReqData, leave out optional filters given as -1 or null,
 * and take the warehouse id and page size from LocalStoreSingleton. The save and return-goods
 * methods instead build a fresh Object map that can hold numbers and material lists.
 */
package com.brirador.wygljava.agent.data.bean.warehouse;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.warehouse.ReturnGoodsDetailsBean;
import com.brirador.wygljava.agent.data.entity.warehouse.WarehouseBillDataWithMaterialE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 仓库相关接口BEAN（特殊情况除外）
 */
public class BWarehouseAbout extends BBase {

    /**
     * 获取供应商信息
     */
    public HashMap<String, String> getCompanyList(String CompanyName, int PageIndex) {
        APICode = "305004";

        HashMap<String, String> map = super.getReqData();
        // Concatenation turns a null CompanyName into the text "null" instead of leaving the key
        // out.
        map.put("CompanyName", "" + CompanyName);
        map.put("PageIndex", "" + PageIndex);
        // The page size is fixed at 10 here, while the other paged string-map queries use
        // LocalStoreSingleton.Fetch_PageSize.
        map.put("PageSize", "" + 10);
        return map;
    }


    /**
     * 2、获取仓库信息列表
     */
    public HashMap<String, String> getWareList() {
        APICode = "6000101";

        return super.getReqData();
    }

    /**
     * 3、获取仓库首页数据
     * StoreHouseID
     */
    public HashMap<String, String> getMianData(long MainId) {
        APICode = "6000400";

        HashMap<String, String> map = super.getReqData();
        // The warehouse id is the MainId passed in by the caller, not the one stored in
        // LocalStoreSingleton.
        map.put("StoreHouseID", "" + MainId);
        return map;
    }


    /**
     * 4、获取仓库首页的权限
     * 仓库首页区块隐藏权限：100001仓库首页查看 100002物料调整 100003 物料申请 100004 物料退货 100006 采购申请 100007 采购入库
     */
    public HashMap<String, String> getMianWarehousePermission() {
        APICode = "6000111";

        return super.getReqData();
    }

    /**
     * 5、获取仓库区块隐藏权限
     * 仓库或基础信息区块隐藏权限：
     * 101001操作日志 101002初始化数据  101003业务类del 101004初始库存 101005盘点 101006出库计价规则 102001物料del
     * 102002物料单位 102003物料类型 102004物料分类  102005供应商 102006仓库库存状态 102007仓库
     */
    public HashMap<String, String> getAuthorityControl(String TypeID) {
        APICode = "64";

        HashMap<String, String> map = super.getReqData();
        map.put("TypeID", TypeID);
        return map;
    }


    /**
     * 6、获取仓库物料列表
     * StoreHouseID、MaterialClassID、QueryCondition、StockStatus、PageIndex、PageSize
     * 库存状态：1.有库存2.无库存3.安全库存
     */
    public HashMap<String, String> getGoodsListData(long MainId, long materialTypeId, String KeyWord, int StockStatus, int PageIndex) {
        APICode = "6000200";

        HashMap<String, String> map = super.getReqData();
        map.put("StoreHouseID", "" + MainId);
        // -1 means no category filter and leaves the key out; a null KeyWord and StockStatus -1 do
        // the same. For example, (5, -1, "bolt", 1, 2) sends StoreHouseID "5", QueryCondition
        // "bolt", StockStatus "1", PageIndex "2" and PageSize, but no MaterialClassID.
        if (materialTypeId != -1) {
            map.put("MaterialClassID", "" + materialTypeId);
        }
        if (KeyWord != null) {
            map.put("QueryCondition", KeyWord);
        }
        if (StockStatus != -1) {
            map.put("StockStatus", "" + StockStatus);
        }
        map.put("PageIndex", "" + PageIndex);
        map.put("PageSize", "" + LocalStoreSingleton.Fetch_PageSize);
        return map;
    }

    /**
     * 7、根据分类id获取物料分类列表ISPICKMATERIAL
     */
    public HashMap<String, String> getMaterialTypeWithPickMaterial(int ParentID) {
        APICode = "6000103";

        HashMap<String, String> map = super.getReqData();
        // Sends the current warehouse id together with ParentID, so categories are requested for
        // that warehouse.
        map.put("StoreHouseID", "" + LocalStoreSingleton.getInstance().getWarehouseID()); // 仓库登录获取仓库Id，维修厂登录为0
        map.put("ParentID", "" + ParentID);
        return map;
    }

    /**
     * 8、根据分类id获取物料分类列表
     */
    public HashMap<String, String> getMaterialTypeWithoutPickMaterial(int ParentID) {
        APICode = "6000102";

        HashMap<String, String> map = super.getReqData();
        // Unlike getMaterialTypeWithPickMaterial, no StoreHouseID is sent; only ParentID is added
        // to the base data.
        map.put("ParentID", "" + ParentID);
        return map;
    }

    /**
     * 9、获取入库单列表信息
     * 入库单检查状态：1.正在编辑 2.已检查 3.已结束
     * StoreHouseID、BillNo、PageSize、PageIndex、StartDate、EndDate、BusinessFlag----入库类别1、维修出库回退2、维修物料报废3、调整入库4、盘点入库5、采购入库6、调拨入库7、其他
     *、MaterialIDs、CheckStage
     */
    public HashMap<String, String> getInStoreList(String BillNo, int PageIndex, String StartDate, String EndDate, int BusinessFlag, String MaterialIDs, int CheckStage) {
        APICode = "6000306";

        HashMap<String, String> map = super.getReqData();
        // The warehouse comes from LocalStoreSingleton rather than from a parameter. Every filter
        // except paging is optional: null strings and -1 numbers are left out.
        map.put("StoreHouseID", "" + LocalStoreSingleton.getInstance().getWarehouseID());
        if (BillNo != null) {
            map.put("BillNo", BillNo);
        }
        map.put("PageSize", "" + LocalStoreSingleton.Fetch_PageSize);
        map.put("PageIndex", "" + PageIndex);
        if (StartDate != null) {
            // Only dates that are not null go through DataUtils.getDateTimeFormatShort, so a
            // missing start or end date is never passed to it.
            map.put("StartDate", DataUtils.getDateTimeFormatShort(StartDate));
        }
        if (EndDate != null) {
            map.put("EndDate", DataUtils.getDateTimeFormatShort(EndDate));
        }
        if (BusinessFlag != -1) {
            map.put("BusinessFlag", "" + BusinessFlag);
        }
        if (CheckStage != -1) {
            map.put("CheckStage", "" + CheckStage);
        }
        if (MaterialIDs != null) {
            map.put("MaterialIDs", MaterialIDs);
        }
        return map;
    }

    /**
     * 10、获取出库单列表信息
     * 出库单检查状态：1.正在编辑 2.已检查 3.已结束4.已审核
     * StoreHouseID、BillNo、PageSize、PageIndex、ServiceID，ServiceType，StartDate、EndDate、BusinessFlag----出库类别1、调拨出库、2、调整出库、3、物料领用、4、物料报废、5、物料回退、6、物料报损、、7、采购退货
     * 、MaterialIDs、CheckStage
     */
    public HashMap<String, String> getOutStoreList(String BillNo, int PageIndex, Long ServiceID, Long ServiceType, String StartDate, String EndDate, int BusinessFlag, String MaterialIDs, int CheckStage) {
        APICode = "6000325";

        HashMap<String, String> map = super.getReqData();
        // Uses the same optional filters and date handling as getInStoreList, plus the two service
        // fields.
        map.put("StoreHouseID", "" + LocalStoreSingleton.getInstance().getWarehouseID());
        if (BillNo != null) {
            map.put("BillNo", BillNo);
        }
        map.put("PageSize", "" + LocalStoreSingleton.Fetch_PageSize);
        map.put("PageIndex", "" + PageIndex);
        // ServiceID and ServiceType are sent with no null check, so a null Long becomes the text
        // "null".
        map.put("ServiceID", "" + ServiceID);
        map.put("ServiceType", "" + ServiceType);
        if (StartDate != null) {
            map.put("StartDate", DataUtils.getDateTimeFormatShort(StartDate));
        }
        if (EndDate != null) {
            map.put("EndDate", DataUtils.getDateTimeFormatShort(EndDate));
        }
        if (BusinessFlag != -1) {
            map.put("BusinessFlag", "" + BusinessFlag);
        }
        if (CheckStage != -1) {
            map.put("CheckStage", "" + CheckStage);
        }
        if (MaterialIDs != null) {
            map.put("MaterialIDs", MaterialIDs);
        }
        return map;
    }

    /**
     * 22、获取出库单列表信息（可筛选出库类型）
     */
    public HashMap<String, Object> getOutStoreBillList(String MaterialIDs, Long ID, Long ServiceID, Long ServiceType,
                                                       String TaskCheckStatus, String KeyWord, String BeginDate,
                                                       String EndDate, Long MaterialApplyClassify, Long ShowOutBill, int PageIndex,
                                                       int PageSize, Long DrawUserID) {
        APICode = "6000330";

        // This is a fresh Object map, not built from getReqData. Numbers are stored as boxed
        // values, and null arguments are stored as null entries.
        HashMap<String, Object> map = new HashMap<>();

        map.put("StoreHouseID", LocalStoreSingleton.getInstance().getWarehouseID()); // 仓库Id
        map.put("BillNo", "");
        map.put("MaterialIDs", MaterialIDs); //材料Id
        map.put("ID", ID); // 出库单Id
        map.put("ServiceID", ServiceID); // 任务Id
        map.put("ServiceType", ServiceType); // 任务类型
        map.put("TaskCheckStatus", TaskCheckStatus); // 任务验收状态
        map.put("KeyWord", KeyWord); // 关键字
        map.put("BeginDate", BeginDate); // 开始日期
        map.put("EndDate", EndDate); // 结束日期
        map.put("MaterialApplyClassify", MaterialApplyClassify); // 领用类型
        map.put("ShowOutBill", ShowOutBill); // 显示列表
        map.put("PageIndex", PageIndex); // 页数
        map.put("PageSize", PageSize); // 大小
        // Comparing with -1 unboxes DrawUserID, so it must not be null. -1 is sent as 0 and any
        // other value is sent unchanged, both as a long.
        map.put("DrawUserID", DrawUserID == -1 ? 0 : DrawUserID); // 领用人

        return map;
    }

    /**
     * 23、获取出库单详情
     */
    public HashMap<String, String> getOutStoreBillDetail(long ID) {
        APICode = "6000331";

        HashMap<String, String> map = super.getReqData();
        map.put("ID", "" + ID);
        return map;
    }

    /**
     * 10、根据id获取入库单的信息
     */
    public HashMap<String, String> getInsStoreDataByID(int ID) {
        APICode = "6000304";

        HashMap<String, String> map = super.getReqData();
        // The four lookups by ID differ only in APICode: the bill header or its material lines,
        // for in-store or out-store bills, each keyed by an int ID sent as text.
        map.put("ID", "" + ID);
        return map;
    }

    /**
     * 11、根据id获取入库单的物料信息
     */
    public HashMap<String, String> getInsStoreMaterialDataByID(int ID) {
        APICode = "6000305";

        HashMap<String, String> map = super.getReqData();
        map.put("ID", "" + ID);
        return map;
    }

    /**
     * 12、根据id获取出库单的信息
     */
    public HashMap<String, String> getOutStoreDataByID(int ID) {
        APICode = "6000323";

        HashMap<String, String> map = super.getReqData();
        map.put("ID", "" + ID);
        return map;
    }

    /**
     * 13、根据id获取出库单的物料信息
     */
    public HashMap<String, String> getOutStoreMaterialDataByID(int ID) {
        APICode = "6000324";

        HashMap<String, String> map = super.getReqData();
        map.put("ID", "" + ID);
        return map;
    }


    /**
     * 14、获取业务相关的信息（入库选择业务类型，出库选择业务类型等）
     * 入库：/**入库类别 1、维修出库回退,2、维修物料报废,3、调整入库,4、盘点入库,5、采购入库,6、调拨入库,7、其他,8、退还出库 出库:/**出库类别 1、调拨出库,2、调整出库,3、物料领用,4、物料报废,5、物料回退,6、物料报损,7、采购退货
     */
    public HashMap<String, String> getBusinessType(String Type) {
        APICode = "6000100";

        HashMap<String, String> map = super.getReqData();
        map.put("Type", Type);
        return map;
    }


    /**
     * 15、获取业务类型，区分不同订单类型
     */
    public HashMap<String, String> getTypeForWhat() {
        APICode = "6000105";

        return super.getReqData();
    }


    /**
     * 16、按领用处获取仓库物料列表
     * StoreHouseID、MaterialClassID、QueryCondition、StockStatus、PageIndex、PageSize
     * 库存状态：1.有库存2.无库存3.安全库存
     */
    public HashMap<String, String> getGoodsListPickData(long MainId, long materialTypeId, String KeyWord, int StockStatus, int PageIndex) {
        APICode = "6000107";

        HashMap<String, String> map = super.getReqData();
        // Uses the same filters and -1 or null sentinels as getGoodsListData, sent under a
        // different APICode.
        map.put("StoreHouseID", "" + MainId);
        if (materialTypeId != -1) {
            map.put("MaterialClassID", "" + materialTypeId);
        }
        if (KeyWord != null) {
            map.put("QueryCondition", KeyWord);
        }
        if (StockStatus != -1) {
            map.put("StockStatus", "" + StockStatus);
        }
        map.put("PageIndex", "" + PageIndex);
        map.put("PageSize", "" + LocalStoreSingleton.Fetch_PageSize);
        return map;
    }

    /**
     * 17、获取常用物料列表
     */
    public HashMap<String, String> getGoodsCommonUseData(int PageIndex) {
        APICode = "6000108";

        HashMap<String, String> map = super.getReqData();
        // Common-use materials are always listed for the current warehouse, using the shared page
        // size from LocalStoreSingleton.
        map.put("StoreHouseID", "" + LocalStoreSingleton.getInstance().getWarehouseID());
        map.put("PageIndex", "" + PageIndex);
        map.put("PageSize", "" + LocalStoreSingleton.Fetch_PageSize);
        return map;
    }

    /**
     * 18、设置常用物料：
     * EndState：NO设置  YES常用物料
     */
    public HashMap<String, String> SetGoodsCommonUseData(String MaterialID) {
        APICode = "6000109";

        HashMap<String, String> map = super.getReqData();
        map.put("MaterialIDs", MaterialID);
        return map;
    }

    /**
     * 19、获取出库计划单任务列表
     */
    public HashMap<String, String> getOutStoreCostConfirmList() {
        APICode = "6000106";

        return super.getReqData();
    }


    /**
     * 20、获取出库列表
     * StoreHouseID、MaterialCode、Amount
     */
    public HashMap<String, String> getOutStoreConfirmList(String MaterialCode, String Amount) {
        APICode = "6000110";

        HashMap<String, String> map = super.getReqData();
        // Amount is passed through as the caller's text and is not converted. The warehouse again
        // comes from LocalStoreSingleton.
        map.put("StoreHouseID", "" + LocalStoreSingleton.getInstance().getWarehouseID());
        map.put("MaterialCode", MaterialCode);
        map.put("Amount", Amount);
        return map;
    }

    /**
     * 21、新增/修改入库单
     * 入库类别：1、维修出库回退;2、维修物料报废;3、调整入库;4、盘点入库;5、采购入库;6、调拨入库;7、其他
     */
    public HashMap<String, Object> AddNewInStoreBillData(long InstoreID, String BillNo, String InOutOpdate, Long InOutUserId, long BusinessFlag, List<WarehouseBillDataWithMaterialE> MaterialDetail, String Remark, long PurveyID, String PurveyCompanyName, long BillSource) {
        APICode = "6000301";

        // Most fields are stored as strings here. MaterialDetail is stored as the list object
        // itself, and PurveyID and BillSource as boxed longs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ID", "" + InstoreID);
        if (BillNo != null) {
            map.put("BillNo", "" + BillNo);
        }
        map.put("StoreHouseID", "" + LocalStoreSingleton.getInstance().getWarehouseID()); // 从登陆后本地获取
        // Unlike the list queries, InOutOpdate is formatted without a null check.
        map.put("InOutOpdate", DataUtils.getDateTimeFormatShort(InOutOpdate));
        map.put("InOutUserID", "" + InOutUserId);
        map.put("BusinessFlag", "" + BusinessFlag);
        // IsEstimated is always "2" for in-store bills saved here, whatever the caller passes.
        map.put("IsEstimated", "" + 2);
        map.put("MaterialDetail", MaterialDetail);
        map.put("Remark", Remark);
        // -1 marks a missing supplier or bill source and leaves the key out, and a null company
        // name is also left out. For example, PurveyID -1 with BillSource 3 sends only BillSource
        // 3.
        if (PurveyID != -1) {
            map.put("PurveyID", PurveyID);
        }
        if (PurveyCompanyName != null) {
            map.put("PurveyCompanyName", PurveyCompanyName);
        }
        if (BillSource != -1) {
            map.put("BillSource", BillSource);
        }
        return map;
    }


    /**
     * 22、新增/修改出库单
     * 出库类别：1、调拨出库;2、调整出库;3、物料领用;4、物料报废;5、物料回退;6、物料报损;7、采购退货
     * CostDepartmentID 成本归属
     *
     * @param MaterialDetail  {"Key:"MaterialID","Val":"12"}
     */
    public HashMap<String, Object> AddNewAndChangedOutStoreBillData(long InoutID, String BillNo, String InOutOpdate,
                                                                    Long InOutUserID, Long DrawUserID, long DrawDepartmentID,
                                                                    long BusinessFlag, long MaterialUsage, List<WarehouseBillDataWithMaterialE> MaterialDetail, String Remark, long CostDepartmentID,
                                                                    long MaterialApllyBillID, long ServiceID, long ServiceType) {
        APICode = "6000320";

        // Uses the same mixed typing as AddNewInStoreBillData. InOutUserID and DrawUserID are
        // concatenated, so a null Long becomes the text "null".
        HashMap<String, Object> map = new HashMap<>();
        map.put("ID", "" + InoutID);
        if (BillNo != null) {
            map.put("BillNo", "" + BillNo);
        }
        map.put("StoreHouseID", "" + LocalStoreSingleton.getInstance().getWarehouseID()); // 从登陆后本地获取
        map.put("InOutOpdate", DataUtils.getDateTimeFormatShort(InOutOpdate));
        map.put("InOutUserID", "" + InOutUserID);
        map.put("DrawUserID", "" + DrawUserID);
        map.put("DrawDepartmentID", "" + DrawDepartmentID);
        map.put("BusinessFlag", "" + BusinessFlag);
        map.put("MaterialUsage", "" + MaterialUsage);
        map.put("CostDepartmentID", "" + CostDepartmentID);
        map.put("IsEstimated", "" + 2);
        map.put("MaterialDetail", MaterialDetail);
        map.put("Remark", Remark);
        // MaterialApllyBillID and ServiceType are stored as raw longs and are always sent, even
        // when ServiceID is left out.
        map.put("MaterialApllyBillID", MaterialApllyBillID);
        // Any ServiceID of 0 or below is left out. For example, ServiceID 0 with ServiceType 3
        // sends ServiceType 3 and no ServiceID key.
        if (ServiceID > 0) { // ServiceID=0,是自主申领，不需要传参
            map.put("ServiceID", ServiceID);
        }
        map.put("ServiceType", ServiceType);
        return map;
    }


    /**
     * 入库单检查
     */
    public HashMap<String, String> setInStoreCheckType(String IDs, int CheckType) {
        APICode = "6000307";

        HashMap<String, String> map = super.getReqData();
        // IDs is passed through unchanged as one string, and CheckType is converted to text.
        // setOutStoreCheckType builds the same pair under its own APICode.
        map.put("IDs", IDs);
        map.put("CheckType", "" + CheckType);
        return map;
    }


    /**
     * 出库单检查
     */
    public HashMap<String, String> setOutStoreCheckType(String IDs, int CheckType) {
        APICode = "6000326";

        HashMap<String, String> map = super.getReqData();
        map.put("IDs", IDs);
        map.put("CheckType", "" + CheckType);
        return map;
    }


    /**
     * 7、保存材料申请
     * ID 唯一标识 0  新建  1>编辑
     * StoreHouseID 仓库id
     * Usage 备注
     * ServiceID 申请单id
     * ServiceType
     * SendUserID 用户id
     * InOutOpdate 时间
     * DrawDepartmentID 单号部门id
     * MaterialApplyClassify 领用类别id
     * MaterialDetail []
     */
    public HashMap<String, Object> saveGoodsApplyData(long ID, long StoreHouseID, String Usage,
                                                      long ServiceID, long ServiceType,
                                                      long SendUserID, String InOutOpdate,
                                                      String DrawDepartmentID, String MaterialApplyClassify,
                                                      List<WarehouseBillDataWithMaterialE> MaterialDetail) {

        APICode = "6000332";

        // Every value is stored in its own type, with no conversion to text. Unlike the bill
        // savers, StoreHouseID is a parameter instead of being read from LocalStoreSingleton, and
        // DrawDepartmentID and MaterialApplyClassify arrive as strings.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ID", ID);
        map.put("StoreHouseID", StoreHouseID); //储存id
        map.put("Usage", Usage);//备注
        map.put("ServiceID", ServiceID);//申请单id 管道是表中的ServiceID
        map.put("ServiceType", ServiceType);
        map.put("SendUserID", SendUserID);//用户id
        map.put("InOutOpdate", InOutOpdate);
        map.put("DrawDepartmentID", DrawDepartmentID);// 单号部门
        map.put("MaterialApplyClassify", MaterialApplyClassify);//物料领用
        map.put("MaterialDetail", MaterialDetail);

        return map;
    }


    /*  28、获取退货单列表信息*/
    public HashMap<String, Object> getReturnGoodsListData(long ID, String ReturnBillNo,
                                                          long StoreHouseID, long ReturnUserID,
                                                          String IsCheck,
                                                          String StartDate, String EndDate,
                                                          String BillType,
                                                          int PageIndex, int PageSize) {
        APICode = "6000450";

        // Nothing here reads LocalStoreSingleton. The caller supplies the warehouse, user and
        // paging, and each argument, null included, is stored as given.
        HashMap<String, Object> map = new HashMap<>();

        // 退货单Id
        map.put("ID", ID);
        // 退货单号
        map.put("ReturnBillNo", ReturnBillNo);
        // 仓库Id
        map.put("StoreHouseID", StoreHouseID);
        // 申请人Id
        map.put("ReturnUserID", ReturnUserID);
        // 核查状态
        map.put("IsCheck", IsCheck);
        // 开始日期
        map.put("StartDate", StartDate);
        // 结束日期
        map.put("EndDate", EndDate);
        // 出库类型
        map.put("BillType", BillType);
        // 页号
        map.put("PageIndex", PageIndex);
        // 页的大小
        map.put("PageSize", PageSize);

        return map;
    }


    /*  29、获取出入库信息，用于新建退货单 */
    public HashMap<String, Object> getInOutListData(
            String BillNo,
            int PageIndex,
            int PageSize) {
        APICode = "6000452";

        HashMap<String, Object> map = new HashMap<>();
        // 出入库单号
        map.put("BillNo", BillNo);
        // 仓库Id
        map.put("StoreHouseID", LocalStoreSingleton.getInstance().getWarehouseID());
        // 页号
        map.put("PageIndex", PageIndex);
        // 页的大小
        map.put("PageSize", PageSize);

        return map;
    }


    /*  30、退货功能获取出入库物料信息 */
    public HashMap<String, Object> getReturnGoodsDetailsData(long ID, long StoreHouseBillID) {
        APICode = "6000451";

        HashMap<String, Object> map = new HashMap<>();
        // 退货单详情Id
        map.put("ID", ID);
        // 出入库单Id
        map.put("StoreHouseBillID", StoreHouseBillID);

        return map;
    }


    /*  31、创建或编辑退货单 */
    public HashMap<String, Object> saveReturnGoodsData(
            long ID,
            String BillNo,
            String ReturnDate,
            String Remark,
            List<ReturnGoodsDetailsBean> MaterialDetail) {
        APICode = "6000453";

        // No warehouse or user id is added; the saved return bill is described only by these five
        // arguments.
        HashMap<String, Object> map = new HashMap<>();
        // 出入库单Id
        map.put("ID", ID);
        // 出入库单号
        map.put("BillNo", BillNo);
        // 退货日期
        map.put("ReturnDate", ReturnDate);
        // 备注
        map.put("Remark", Remark);
        // 详情列表
        map.put("MaterialDetail", MaterialDetail);

        return map;
    }


    /*  36、获取仓库各模块待审核单据 */
    public HashMap<String, Object> getBillVerityListData(
            long MenuID,
            String KeyWord) {

        APICode = "6000112";

        // Unlike the other list queries, no paging fields are sent, only the menu id and keyword.
        HashMap<String, Object> map = new HashMap<>();
        // 功能菜单id
        map.put("MenuID", MenuID);
        // 出入库单号/申请单号/退货单号
        map.put("KeyWord", KeyWord);
        return map;
    }


    /*  32、批量核查物料 */
    public HashMap<String, Object> getBillVerityData(
            String IDs,
            int CheckType) {

        APICode = "6000333";

        // Unlike setInStoreCheckType, CheckType is stored as an Integer here instead of being
        // converted to text.
        HashMap<String, Object> map = new HashMap<>();
        //物料Id
        map.put("IDs", IDs);
        // 核查状态1待核查状态2审核中，3已结束
        map.put("CheckType", CheckType);
        return map;
    }


    /*  34、批量核查退货单 */
    public HashMap<String, Object> getReturnBillVerityData(
            String IDs,
            int CheckType) {

        APICode = "6000454";

        // Sends the same IDs and CheckType fields as getBillVerityData; only the APICode differs.
        HashMap<String, Object> map = new HashMap<>();
        //退货单Id
        map.put("IDs", IDs);
        // 核查状态1待核查状态2审核中，3已结束
        map.put("CheckType", CheckType);
        return map;
    }
}
