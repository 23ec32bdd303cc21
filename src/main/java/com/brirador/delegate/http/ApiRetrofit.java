/*
 * Builds requests for the check-house server API and hands them to the ApiService proxy that
 * Retrofit creates from the shared RetrofitHelper client. Nearly every method puts its arguments
 * into a map under the server's field names, turns the map into a JSON body with getBody, and
 * returns the ApiService Observable without subscribing. No request is sent until the caller
 * subscribes. loginSSO differs: it sends an encrypted, form-encoded token instead of JSON. The
 * singleton is created on the first getInstance call, so RetrofitHelper must already be built
 * before then, as ApplicationHelper.init does.
 */
package com.brirador.delegate.http;

import com.google.gson.Gson;
import com.brirador.core.http.RetrofitHelper;
import com.brirador.core.http.result.HttpResult;
import com.brirador.delegate.api.ApiService;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.BuildingBean;
import com.brirador.delegate.bean.check_house.BuildingProblemBean;
import com.brirador.delegate.bean.check_house.CheckHouseUnReadBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.CheckProblemTargetBean;
import com.brirador.delegate.bean.check_house.CommunityBean;
import com.brirador.delegate.bean.check_house.HouseStateBean;
import com.brirador.delegate.bean.check_house.ProblemAttentionBean;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;
import com.brirador.delegate.bean.check_house.ResponseDepartmentBean;
import com.brirador.delegate.bean.check_house.RoomModelBean;
import com.brirador.delegate.bean.check_house.RoomPartBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.bean.check_house.RoomResultBean;
import com.brirador.delegate.bean.check_house.SSOBean;
import com.brirador.delegate.utils.EncryptionUtil;

import io.reactivex.Observable;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiRetrofit {

    /**
     * volatile lets threads that skip the lock see a fully constructed instance, including its
     * mApiService.
     */
    private static volatile ApiRetrofit mInstance = null;
    private ApiService mApiService;


    private ApiRetrofit() {
        // Runs once, on the first getInstance call. The proxy stays bound to whatever Retrofit
        // RetrofitHelper returned at that moment.
        mApiService = RetrofitHelper.getInstance().getRetrofit().create(ApiService.class);
    }

    public static ApiRetrofit getInstance() {
        if (mInstance == null) {
            synchronized (ApiRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiRetrofit();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null map is replaced by an empty one, so the body is {} rather than JSON null. Gson leaves
     * out null values by default, so a null Integer argument such as phaseId drops its key from
     * the body entirely.
     */
    private RequestBody getBody(Map<String, Object> paramMap) {
        Gson gson = new Gson();
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        // The body declares UTF-8 JSON and carries the Gson output string.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(paramMap));
    }

    //SSO 登录  实际上这里也是信息传递
    public Observable<HttpResult<SSOBean>> loginSSO(String token, int loginState) {
        // The plain text is token#loginState#timestamp. For example, token abc with state 1 gives
        // abc#1# followed by a 14-digit yyyyMMddHHmmss stamp.
        StringBuffer sb = new StringBuffer();
        sb.append(token);
        sb.append("#");
        sb.append(loginState);
        sb.append("#");
        // A new formatter is created on each call and uses the device's default time zone.
        sb.append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));

        // The whole string is encrypted, then URL-encoded, because the body is form-encoded and
        // characters such as & or = must not split the token field.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "token"+"="+URLEncoder.encode(EncryptionUtil.encrypt(sb.toString())));
        return mApiService.loginSSO(body, "mb", "YOUR_APP_KEY");
    }

    //加载所有的社区 1随0非
    public Observable<HttpResult<List<CommunityBean>>> loadTotalCommunity(String checkStage, int userType) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("checkStage", checkStage);
        // userType 1 selects the random-check endpoint; any other value, not only 0, selects the
        // check-user endpoint.
        if (userType == 1) {
            return mApiService.loadRandomUserTotalCommunity(getBody(paramMap));
        } else {
            return mApiService.loadCheckUserTotalCommunity(getBody(paramMap));
        }
    }

    //加载某个社区的批次列表
    public Observable<HttpResult<List<BatchBean>>> getBatchList(int checkStage, Integer communityId, Integer phaseId, int userType) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("checkStage", checkStage);
        // communityId and phaseId are Integer, so they can be null; a null is left out of the
        // JSON. The server names for them are projectId and projectPhaseid.
        paramMap.put("projectId", communityId);
        paramMap.put("projectPhaseid", phaseId);
        if (userType == 1) {
            return mApiService.getRandomUserBatchList(getBody(paramMap));
        } else {
            return mApiService.getCheckUserBatchList(getBody(paramMap));
        }
    }

    //加载某个批次的房屋数量
    public Observable<HttpResult<HouseStateBean>> getHouseStateByBatchId(int batchId) {
        Map<String, Object> paramMap = new HashMap<>();
        // The batch id is sent under the generic key id, as are the other single-id lookups below.
        paramMap.put("id", batchId);

        return mApiService.getHouseStateByBatchId(getBody(paramMap));
    }

    //加载某个批次的房屋列表
    public Observable<HttpResult<List<BuildingBean>>> getBuildingList(int projectId, int batchId, int checkStage, int isRandomCheck) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectId", projectId);
        paramMap.put("batchId", batchId);
        paramMap.put("checkStage", checkStage);
        // Sent as an int, not a boolean, so the server receives a JSON number here.
        paramMap.put("isRandomCheck", isRandomCheck);

        return mApiService.getBuildingList(getBody(paramMap));
    }

    //加载某个户号的房屋列表
    public Observable<HttpResult<RoomResultBean>> getRoomList(int projectId, int batchId, int houseId, int isRandomCheck) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectId", projectId);
        paramMap.put("batchId", batchId);
        paramMap.put("houseId", houseId);
        paramMap.put("isRandomCheck", isRandomCheck);

        return mApiService.getRoomList(getBody(paramMap));
    }

    //加载某个房屋的问题列表
    public Observable<HttpResult<RoomProblemBean>> getRoomProblemList(int projectId, int batchId, int houseId, int stateType) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectId", projectId);
        paramMap.put("batchId", batchId);
        paramMap.put("houseId", houseId);
        paramMap.put("stateType", stateType);

        return mApiService.getRoomProblemList(getBody(paramMap));
    }

    //加载某个楼栋的问题列表
    public Observable<HttpResult<BuildingProblemBean>> getBuildingProblemList(int projectId, int batchId, Integer stateId, int pageNum, int pageSize) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectId", projectId);
        paramMap.put("batchId", batchId);
        // stateId is sent under the key stateType. When it is null, Gson omits the key.
        paramMap.put("stateType", stateId);
        paramMap.put("pageNum", pageNum);
        // pageNum and pageSize are passed through unchanged; no paging arithmetic happens here.
        paramMap.put("pageSize", pageSize);

        return mApiService.getBuildingProblemList(getBody(paramMap));
    }

    //加载 户型图片Url
    public Observable<HttpResult<List<RoomModelBean>>> getRoomModelInfo(int houseId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("houseId", houseId);

        return mApiService.getRoomModelInfo(getBody(paramMap));
    }

    //加载 房间图片Url
    public Observable<HttpResult<List<RoomPartBean>>> getRoomPartList(int houseId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("houseId", houseId);

        return mApiService.getRoomPartList(getBody(paramMap));
    }

    //加载 验收标准类型
    public Observable<HttpResult<List<CheckProblemTargetBean>>> getTargetListByBatchId(int batchId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", batchId);

        return mApiService.getTargetListByBatchId(getBody(paramMap));
    }

    //加载 验收特别关注项
    public Observable<HttpResult<List<ProblemAttentionBean>>> getProblemAttentionList(int batchId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", batchId);

        return mApiService.getProblemAttentionList(getBody(paramMap));
    }

    //加载 部门信息
    public Observable<HttpResult<List<ResponseDepartmentBean>>> getResponseDepartmentList(int id, int chooseUnitCode) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectId", id);
        // chooseUnitCode is sent under unitType, and the id parameter under projectId.
        paramMap.put("unitType", chooseUnitCode);

        return mApiService.getResponseDepartmentList(getBody(paramMap));
    }

    //创建验收问题
    public Observable<HttpResult<Integer>> createProblem(int projectId, int batchId, String fileIds, String memo, List<ProblemCoordinateBean> beanCoodList, int checkStage, int checkType, int houseId, int housePositionId, Integer responseDepartmentId, int standardProblemId, int targetId, int randomCheckCreate) {
        // The nullable responseDepartmentId goes into mendUnitid as given.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectId", projectId);
        paramMap.put("batchId", batchId);
        paramMap.put("checkFileid", fileIds);
        paramMap.put("checkMemo", memo);
        // Gson writes the coordinate list as a JSON array of objects under this key, which keeps
        // the server's spelling.
        paramMap.put("checkRersultxyList", beanCoodList);
        paramMap.put("checkStage", checkStage);
        paramMap.put("checkType", checkType);
        paramMap.put("houseId", houseId);
        paramMap.put("housePositionid", housePositionId);
        paramMap.put("mendUnitid", responseDepartmentId);
        paramMap.put("standardProblemid", standardProblemId);//标准问题 或 特别关注项 都是 standardProblemid
        paramMap.put("targetId", targetId);
        // The key starts with a lowercase c in randomcheck, unlike the camel-case keys above.
        paramMap.put("randomcheckCreate", randomCheckCreate);

        return mApiService.createProblem(getBody(paramMap));
    }

    //修改时 获取其他内容
    public Observable<HttpResult<CheckProblemBean>> getCheckProblemById(int id) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", id);

        return mApiService.getCheckProblemById(getBody(paramMap));
    }

    //处理完成
    public Observable<HttpResult<Integer>> processProblem(int id, String memo, String fileIds, int processResult) {
        // The process fields sit in a nested object under cehckresultProcess, next to id. The key
        // must match the server's spelling exactly.
        Map<String, Object> paramMap1 = new HashMap<>();
        paramMap1.put("processResult", processResult);
        paramMap1.put("processMemo", memo);
        paramMap1.put("processFileid", fileIds);

        // The outer map holds only the problem id and the nested process object.
        Map<String, Object> paramMap2 = new HashMap<>();
        paramMap2.put("id", id);
        paramMap2.put("cehckresultProcess", paramMap1);

        return mApiService.processProblem(getBody(paramMap2));
    }

    //修改问题内容
    public Observable<HttpResult<Integer>> updateProblem(int id, int responseDepartmentId, int currentResponseProblemId, int responseTargetTypeId, int checkType) {
        Map<String, Object> paramMap2 = new HashMap<>();
        paramMap2.put("id", id);
        // This parameter is an int, unlike the nullable one in createProblem, so mendUnitid is
        // always present in the body.
        paramMap2.put("mendUnitid", responseDepartmentId);
        paramMap2.put("standardProblemid", currentResponseProblemId);
        paramMap2.put("targetId", responseTargetTypeId);
        paramMap2.put("checkType", checkType);

        return mApiService.updateProblem(getBody(paramMap2));
    }

    //不通过 问题复检
    public Observable<HttpResult<Integer>> recheckProblem(int id, String memo, String fileIds, int processResult) {
        // The body has the same shape as processProblem but goes to the recheck endpoint.
        Map<String, Object> paramMap1 = new HashMap<>();
        paramMap1.put("processResult", processResult);
        paramMap1.put("processMemo", memo);
        paramMap1.put("processFileid", fileIds);

        Map<String, Object> paramMap2 = new HashMap<>();
        paramMap2.put("id", id);
        paramMap2.put("cehckresultProcess", paramMap1);

        return mApiService.recheckProblem(getBody(paramMap2));
    }

    //抽检复检问题
    public Observable<HttpResult<Integer>> randomCheckProblem(int id, String memo, String fileIds, int checkResult) {
        Map<String, Object> paramMap1 = new HashMap<>();
        // checkResult goes under processResult, the same nested key that processProblem and
        // recheckProblem fill.
        paramMap1.put("processResult", checkResult);
        paramMap1.put("processMemo", memo);
        paramMap1.put("processFileid", fileIds);

        Map<String, Object> paramMap2 = new HashMap<>();
        paramMap2.put("id", id);
        paramMap2.put("cehckresultProcess", paramMap1);

        return mApiService.randomCheckProblem(getBody(paramMap2));
    }

    //完成本房验收
    public Observable<HttpResult<Integer>> completeCheckHouse(Integer communityId, Integer phaseId, Integer targetId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectId", communityId);
        // phaseId is sent as batchId and targetId as houseId, so callers must pass the batch id
        // and the house id in these slots.
        paramMap.put("batchId", phaseId);
        paramMap.put("houseId", targetId);

        return mApiService.completeCheckHouse(getBody(paramMap));
    }

    //验收问题列表的未读消息
    public Observable<HttpResult<List<CheckHouseUnReadBean>>> getCheckHouseUnReadCount() {
        // The empty map becomes {}, so the request still carries a JSON body.
        HashMap<String, Object> paramMap1 = new HashMap<>();

        return mApiService.getCheckHouseUnReadCount(getBody(paramMap1));
    }

    //抽检长时间里的问题列表
    public Observable<HttpResult<BuildingProblemBean>> getCheckHouseProblemListForUser(Integer stateType, int checkStage, int pageNum, int pageSize) {
        Map<String, Object> paramMap = new HashMap<>();
        // A null stateType drops the key, while checkStage and the paging values are always sent.
        paramMap.put("stateType", stateType);
        paramMap.put("checkStage", checkStage);
        paramMap.put("pageNum", pageNum);
        paramMap.put("pageSize", pageSize);

        return mApiService.getCheckHouseProblemListForUser(getBody(paramMap));
    }

    //接收房屋完成
    public Observable<HttpResult<Integer>> receiveHouse(int projectId, int batchId, int houseId, long takeHouseFileId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("projectId", projectId);
        paramMap.put("batchId", batchId);
        paramMap.put("houseId", houseId);
        // The long file id becomes a JSON number under takehouseFileid.
        paramMap.put("takehouseFileid", takeHouseFileId);

        return mApiService.receiveHouse(getBody(paramMap));
    }
}
