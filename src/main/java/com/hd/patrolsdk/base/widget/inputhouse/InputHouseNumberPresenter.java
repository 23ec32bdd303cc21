/*
 * Loads an organisation tree from the server, splits it level by level into maps of parent node to
 * direct children, sorts those maps by orgType "1" to "5", and passes them to the view. A second
 * request loads the house numbers under one chosen node. loadData first redraws from a static
 * cache shared by every presenter instance and then always requests fresh data, so the view can be
 * drawn twice. Both observers are kept in fields so that unregister can dispose them. Each request
 * needs the current user's token; without a user it logs and returns without subscribing.
 */
package com.hd.patrolsdk.base.widget.inputhouse;

import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.owner.model.HouseInfo;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.HouseRequest;
import com.hd.restful.model.app.HouseResponse_1;
import com.hd.restful.model.app.TreeRequest;
import com.hd.restful.model.app.TreeResponse;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InputHouseNumberPresenter extends BasePresenter<IinputHouseNumber> implements IinputHouseNumberPresenter {

    private DisposableObserver queryTreeObserver;
    private DisposableObserver queryHouseObserver;
    /**
     * Static, so the cached tree outlives this presenter and is reused by the next one. The
     * capacity is 6, but NORMAL_KEY is the only key ever put, so the cache holds at most one
     * entry.
     */
    private static LruCache<String, DecodedHouseData> dataCache = new LruCache<String, DecodedHouseData>(6);

    /**
     * Snapshot of the five level maps from one tree response. Any map may be null when the tree
     * has no level of that orgType.
     */
    private static class DecodedHouseData {

        public DecodedHouseData(Map<HouseInfo, List<HouseInfo>> villagemap,
                                Map<HouseInfo, List<HouseInfo>> termmap,
                                Map<HouseInfo, List<HouseInfo>> buildingemap,
                                Map<HouseInfo, List<HouseInfo>> unitmap,
                                Map<HouseInfo, List<HouseInfo>> levelmap) {
            this.villagemap = villagemap;
            this.termmap = termmap;
            this.buildingemap = buildingemap;
            this.unitmap = unitmap;
            this.levelmap = levelmap;
        }

        Map<HouseInfo, List<HouseInfo>> villagemap = null;
        Map<HouseInfo, List<HouseInfo>> termmap = null;
        Map<HouseInfo, List<HouseInfo>> buildingemap = null;
        Map<HouseInfo, List<HouseInfo>> unitmap = null;
        Map<HouseInfo, List<HouseInfo>> levelmap = null;

        public Map<HouseInfo, List<HouseInfo>> getVillagemap() {
            return villagemap;
        }

        public Map<HouseInfo, List<HouseInfo>> getTermmap() {
            return termmap;
        }

        public Map<HouseInfo, List<HouseInfo>> getBuildingemap() {
            return buildingemap;
        }

        public Map<HouseInfo, List<HouseInfo>> getUnitmap() {
            return unitmap;
        }

        public Map<HouseInfo, List<HouseInfo>> getLevelmap() {
            return levelmap;
        }

        static final String NORMAL_KEY = "DecodeHouseData_Key";
    }

    @Override
    public void loadData() {
        // NORMAL_KEY is the only key ever put, so a non-empty cache means the get returns that
        // entry.
        if (dataCache.size() > 0) {
            DecodedHouseData cache = dataCache.get(DecodedHouseData.NORMAL_KEY);
            this.dealDeata(cache.getVillagemap(), cache.getTermmap(),
                    cache.getBuildingemap(), cache.getUnitmap(),
                    cache.getLevelmap());
        }
        // Runs even after a cache hit, so the cached tree is shown at once and then replaced by
        // the server's tree.
        pullDataFromServer();
    }

    //load data
    private void pullDataFromServer() {
        queryTreeObserver = new RestfulObserver<TreeResponse>() {
            @Override
            public void onStart() {
                view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
            }

            @Override
            public void onCompleted() {
                view.hideLoadingDialog();
            }

            @Override
            protected void onSuccess(TreeResponse treeResponse) {
                L.i("treeResponse is:" + (treeResponse == null ? "" : treeResponse.toString()));
                // A null response leaves both the cache and the view unchanged.
                if (treeResponse == null) {
                    return;
                }
                // One slot per tree depth, filled in order by the loop below. Unused slots stay
                // null.
                Map<HouseInfo, List<HouseInfo>>[] resultMapArray = new LinkedHashMap[6];

                List<TreeResponse> result = Collections.singletonList(treeResponse);
                String basicLevel = treeResponse.getOrgType();
                int length = 0;
                // Breadth-first walk. Each pass turns the current level into a map, then gathers
                // every child of that level as the next level. Example: a root "1" with children
                // "2a" and "2b" gives slot 0 = {root: [2a, 2b]}, and the next list is [2a, 2b].
                // The walk stops when a level yields an empty map (that empty map is still stored)
                // or when no node has children.
                do {
                    Map<HouseInfo, List<HouseInfo>> buildingInfo = getBuildingInfo(result);
                    resultMapArray[length++] = buildingInfo;
                    if (buildingInfo.isEmpty()) {
                        break;
                    }
                    List<TreeResponse> nextList = new ArrayList<TreeResponse>();
                    for (TreeResponse temp : result) {
                        List<TreeResponse> childs = temp.getChildren();
                        if (childs != null && !childs.isEmpty()) {
                            nextList.addAll(childs);
                        }
                    }
                    if (nextList.isEmpty()) {
                        break;
                    }
                    result = nextList;
                } while (true);
                Map<HouseInfo, List<HouseInfo>> simpleData = null;
                Map<HouseInfo, List<HouseInfo>> termData = null;
                Map<HouseInfo, List<HouseInfo>> buildingData = null;
                Map<HouseInfo, List<HouseInfo>> unitData = null;
                Map<HouseInfo, List<HouseInfo>> levelData = null;
                // Assigns each level map to a slot by the orgType of its first key. The scan stops
                // at the first null slot, empty map or key without an orgType. Unknown types are
                // skipped. If two depths share a type, the deeper one wins.
                for (length = 0; length < resultMapArray.length && resultMapArray[length] != null && !resultMapArray[length].isEmpty(); length++) {
                    HouseInfo temp = resultMapArray[length].keySet().iterator().next();
                    if (temp == null || TextUtils.isEmpty(temp.getOrgType())) {
                        break;//对后台解析我们不做承诺，这里做一些判断
                    }
                    if ("1".equals(temp.getOrgType())) {
                        simpleData = resultMapArray[length];
                    } else if ("2".equals(temp.getOrgType())) {
                        termData = resultMapArray[length];
                    } else if ("3".equals(temp.getOrgType())) {
                        buildingData = resultMapArray[length];
                    } else if ("4".equals(temp.getOrgType())) {
                        unitData = resultMapArray[length];
                    } else if ("5".equals(temp.getOrgType())) {
                        levelData = resultMapArray[length];
                    }
                }
                // The cache is replaced before drawing, so the next loadData starts from this
                // tree.
                dataCache.put(DecodedHouseData.NORMAL_KEY, new DecodedHouseData(simpleData, termData, buildingData, unitData, levelData));
                // Drawn every time, so the fresh tree replaces one drawn from the cache in loadData.
                dealDeata(simpleData, termData, buildingData, unitData, levelData);

            }

            @Override
            protected void onFailure(String msg) {
                // Shows the server's message if there is one, otherwise a generic load error.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                } else {
                    ToastUtils.showShort(ApplicationProxy.getInstance().getText(R.string.error_data_load_failure));
                }
                view.hideLoadingDialog();
            }
        };
        TreeRequest treeRequest = new TreeRequest();
        // Asks the server for all five organisation types in one request, as a comma-separated
        // list.
        treeRequest.setOrgType("1,2,3,4,5");
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        // Returns after the observer is built but before it is subscribed, so no loading dialog
        // appears and the view is not updated.
        if (currentUserDB == null) {
            L.e("currentUserDB == null,illegalState");
            return;
        }
        RestfulClient.api().queryTree(currentUserDB.getToken(), treeRequest)
                .compose(RxJavaUtils.<TreeResponse>observableSchedulers())
                .subscribe(queryTreeObserver);
    }

    /**
     * Chooses mainData as the first of term, building, unit and level data that is non-empty and
     * whose first key has an orgType. Village data is never the main choice. Example: termData
     * null and buildingData non-empty gives mainData = buildingData. If none qualifies, mainData
     * is null. All six maps are then passed to the view.
     */
    private void dealDeata(Map<HouseInfo, List<HouseInfo>> simpleData,
                           Map<HouseInfo, List<HouseInfo>> termData,
                           Map<HouseInfo, List<HouseInfo>> buildingData,
                           Map<HouseInfo, List<HouseInfo>> unitData,
                           Map<HouseInfo, List<HouseInfo>> levelData) {
        Map<HouseInfo, List<HouseInfo>> mainData = null;
        if (termData != null && !termData.isEmpty()) {
            HouseInfo temp = termData.keySet().iterator().next();
            if (temp != null && !TextUtils.isEmpty(temp.getOrgType())) {
                mainData = termData;
            }
        }
        if (mainData == null && buildingData != null && !buildingData.isEmpty()) {
            HouseInfo temp = buildingData.keySet().iterator().next();
            if (temp != null && !TextUtils.isEmpty(temp.getOrgType())) {
                mainData = buildingData;
            }
        }
        if (mainData == null && unitData != null && !unitData.isEmpty()) {
            HouseInfo temp = unitData.keySet().iterator().next();
            if (temp != null && !TextUtils.isEmpty(temp.getOrgType())) {
                mainData = unitData;
            }
        }
        if (mainData == null && levelData != null && !levelData.isEmpty()) {
            HouseInfo temp = levelData.keySet().iterator().next();
            if (temp != null && !TextUtils.isEmpty(temp.getOrgType())) {
                mainData = levelData;
            }
        }
        view.showAllData(mainData, simpleData, termData, buildingData, unitData, levelData);
    }

    /**
     * Keeps only the nodes with the smallest numeric orgType in the list, so deeper nodes mixed
     * into the same level are dropped. For example, with types "3", "2" and "2", only the two "2"
     * nodes are kept. If no type parses, minOrgType stays 10, and only nodes whose type is "10" would
     * match.
     */
    private LinkedHashMap<HouseInfo, List<HouseInfo>> getBuildingInfo(List<TreeResponse> treeResponseList) {
        // LinkedHashMap keeps the nodes in the server's order, which the callers rely on when they
        // read the first key.
        LinkedHashMap<HouseInfo, List<HouseInfo>> data = new LinkedHashMap<>();
        if (treeResponseList != null) {
            int minOrgType = 10;
            for (TreeResponse treeResponse : treeResponseList) {
                try {
                    // A null or non-numeric orgType throws, is logged, and is ignored for the
                    // minimum.
                    minOrgType = Math.min(Integer.parseInt(treeResponse.getOrgType()), minOrgType);
                } catch (Exception e) {
                    L.e("e:" + e);//对后台解析我们不做承诺，这里一些判断
                }
            }
            String level = Integer.toString(minOrgType);
            for (TreeResponse treeResponse : treeResponseList) {
                // Exact string comparison, so a type such as "02" does not match the level "2"
                // even though it parsed to 2.
                if (!level.equals(treeResponse.getOrgType())) {
                    continue;
                }
                HouseInfo houseInfo = new HouseInfo();
                houseInfo.setName(treeResponse.getName());
                houseInfo.setUuid(treeResponse.getUuid());
                houseInfo.setOrgType(treeResponse.getOrgType());
                // Only direct children are copied, with name, uuid and orgType. A node without
                // children maps to an empty list, not null.
                List<HouseInfo> children = new ArrayList<>();
                if (treeResponse.getChildren() != null) {
                    for (TreeResponse child : treeResponse.getChildren()) {
                        HouseInfo houseInfoTemp = new HouseInfo();
                        houseInfoTemp.setName(child.getName());
                        houseInfoTemp.setUuid(child.getUuid());
                        houseInfoTemp.setOrgType(child.getOrgType());
                        children.add(houseInfoTemp);
                    }
                }
                data.put(houseInfo, children);
            }
        }
        return data;
    }

    @Override
    public void loadHouseNumberList(final HouseInfo houseInfo) {
        // Unlike the tree load, this result is not cached. Each call requests the houses for the
        // given node again.
        queryHouseObserver = new RestfulObserver<HouseResponse_1>() {
            @Override
            public void onStart() {
                view.showLoadingDialog(IBaseView.LoadingType.NormalLoading);
            }

            @Override
            public void onCompleted() {
                view.hideLoadingDialog();
            }

            @Override
            protected void onSuccess(HouseResponse_1 houseResponse) {
                List<HouseResponse_1.HouseEntity> houseEntityList = houseResponse.getResult();
                L.i("treeResponse is:" + (houseEntityList == null ? "" : houseEntityList.toString()));
                // A null result list shows nothing. The loading dialog is hidden only by
                // onCompleted.
                if (houseEntityList == null) {
                    return;
                }
                // Single-entry map from the chosen node to its houses, the same parent-to-children
                // shape used for the tree levels.
                LinkedHashMap<HouseInfo, List<HouseInfo>> houseData = new LinkedHashMap<>();
                houseData.put(houseInfo, getHouseInfo(houseEntityList));
                // Skips drawing when the view is null.
                if (view != null) {
                    view.showHouseData(houseData, houseInfo);
                }
            }

            @Override
            protected void onFailure(String msg) {
                Log.d("dbg", "null:onFailure(" + msg + "):281:trace: " + Log.getStackTraceString(new Throwable()));
                ToastUtils.showShort(ApplicationProxy.getInstance().getText(R.string.error_data_load_house_failure));
                if (view != null) {
                    view.hideLoadingDialog();
                }
            }
        };
        HouseRequest houseRequest = new HouseRequest();
        // Houses are requested by the uuid of the node the user picked.
        houseRequest.setOrgUuid(houseInfo.getUuid());
        CurrentUserDB currentUserDB = CurrentUserManager.get().getCurrentUser();
        if (currentUserDB == null) {
            L.e("currentUserDB == null,illegalState");
            return;
        }
        RestfulClient.api().queryHouse(currentUserDB.getToken(), houseRequest)
                .compose(RxJavaUtils.<HouseResponse_1>observableSchedulers())
                .subscribe(queryHouseObserver);
    }

    /**
     * Converts each house entity and tags it with orgType "6", one step below the five tree types
     * requested from the server.
     */
    private List<HouseInfo> getHouseInfo(List<HouseResponse_1.HouseEntity> houseEntityList) {
        List<HouseInfo> houseInfoList = new ArrayList<>();
        if (houseEntityList != null) {
            for (HouseResponse_1.HouseEntity houseEntity : houseEntityList) {
                HouseInfo houseInfo = getHouseInfo(houseEntity);
                houseInfo.setOrgType("6");
                houseInfoList.add(houseInfo);
            }
        }
        return houseInfoList;
    }

    private HouseInfo getHouseInfo(HouseResponse_1.HouseEntity houseEntity) {
        HouseInfo houseInfo = new HouseInfo();
        // The house number is used as the display name.
        houseInfo.setName(houseEntity.getHouseNum());
        houseInfo.setUuid(houseEntity.getUuid());
        //自己添加的
        houseInfo.setOrgType("6");
        return houseInfo;
    }

    @Override
    public void unregister() {
        super.unregister();
        // Disposing stops any pending response from reaching the view. The null check covers a
        // request that was never started.
        if (queryTreeObserver != null && !queryTreeObserver.isDisposed()) {
            queryTreeObserver.dispose();
        }
        if (queryHouseObserver != null && !queryHouseObserver.isDisposed()) {
            queryHouseObserver.dispose();
        }
    }

}
