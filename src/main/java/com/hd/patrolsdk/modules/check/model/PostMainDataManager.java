/*
 * Fetches the pending-audit summary counts for the current court and masks each count by the
 * user's permissions before handing them to a PostMainDataChangeListner. updateData makes sure
 * AuthorityManager is initialized, starting initialization when needed. notifyData then reads six
 * permission flags through detailAuthorites and sends a PostMainRequest with the default court
 * uuid; on success it zeroes every count the user has no permission for. A failed authority load,
 * an empty authority list or a failed request each report false with all six counts zero.
 */
package com.hd.patrolsdk.modules.check.model;

import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.service.authority.AuthorityManager;
import com.hd.patrolsdk.base.service.authority.AuthorityMap;
import com.hd.patrolsdk.modules.check.interfaces.PostMainDataChangeListner;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.app.AuthorityResponse;
import com.hd.restful.model.check.list.PostMainRequest;
import com.hd.restful.model.check.list.PostMainResponse;

import java.util.List;

public class PostMainDataManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PostMainDataManager instance;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two racing
     * threads from each creating one.
     */
    public static final PostMainDataManager getInstance() {
        if (instance == null) {
            synchronized (PostMainDataManager.class) {
                if (instance == null) {
                    instance = new PostMainDataManager();
                }
            }
        }
        return instance;
    }

    private void notifyData(PostMainDataChangeListner listener) {
        // The flags are read before the request starts, so the masking on success uses the
        // permissions held when notifyData ran.
        boolean[] authotorites = detailAuthorites();

        // The indexes follow detailAuthorites: 0 and 1 are the post levels, 2 is
        // FORUM_POST_COMPLAIN, 3 is FORUM_POST_COMPLAINANT, and 4 and 5 are the comment levels.
        final boolean levelOnePermission = authotorites[0];
        final boolean levelTwoPermission = authotorites[1];
        final boolean postComplain = authotorites[2];
        final boolean aacComplain = authotorites[3];
        final boolean levelOneComment = authotorites[4];
        final boolean levelTwoComment = authotorites[5];


        PostMainRequest request = new PostMainRequest();
        request.courtUuid = DefaultDataManager.getsInstance().getCourtUuid();
        RestfulClient.api().toAuditSummary(request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<PostMainResponse>() {
                    @Override
                    protected void onSuccess(PostMainResponse postMainResponse) {
                        // With a null listener the request still runs, but its result is dropped.
                        if (null != listener) {
                            // Each count passes through only when its flag is set. For example,
                            // with only the first flag true and server counts 3 and 5 for levels 1
                            // and 2, the listener gets 3 and 0.
                            int postLevel1 = levelOnePermission ? postMainResponse.toAuditPostCountLevel1 : 0;
                            int postLevel2 = levelTwoPermission ? postMainResponse.toAuditPostCountLevel2 : 0;
                            int postComplainCount = postComplain ? postMainResponse.toAuditPostComplainCount : 0;
                            int aaccComplainCount = aacComplain ? postMainResponse.toAuditAccComplainCount : 0;
                            int commentTieLevel1 = levelOneComment ? postMainResponse.toAuditCommentLevel1 : 0;
                            int commentTieLevel2 = levelTwoComment ? postMainResponse.toAuditCommentLevel2 : 0;
                            // The arguments go positionally in this order: post level 1, post
                            // level 2, postComplainCount, aaccComplainCount, comment level 1,
                            // comment level 2.
                            listener.updatePostMainData(true, postLevel1, postLevel2, postComplainCount, aaccComplainCount, commentTieLevel1, commentTieLevel2);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (null != listener) {
                            // A failed request reports false with every count zero, the same shape
                            // as an authority failure.
                            listener.updatePostMainData(false, 0, 0, 0, 0, 0, 0);
                        }
                    }
                });
    }

    public void updateData(PostMainDataChangeListner listener) {
        // When authorities are already loaded the request goes out at once; otherwise it waits for
        // the initAuthority callback.
        if (AuthorityManager.getInstaince().alreadyInit()) {
            notifyData(listener);
        } else {
            AuthorityManager.getInstaince().initAuthority(new AuthorityManager.GetAuthorityCallBack() {
                @Override
                public void gettedAuthority(boolean success, String msg, List<AuthorityResponse.Data> listDtos) {
                    if (success) {
                        // A successful load that returns no authority entries is reported as a
                        // failure, and no summary request is sent.
                        if (listDtos == null || listDtos.isEmpty()) {
                            if (null != listener) {
                                listener.updatePostMainData(false, 0, 0, 0, 0, 0, 0);
                            }
                        } else {
                            notifyData(listener);
                        }
                    } else {
                        if (null != listener) {
                            listener.updatePostMainData(false, 0, 0, 0, 0, 0, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取权限
     */
    private boolean[] detailAuthorites() {
        // 依次为：一级/二级帖子审核、举报帖子、用户申诉、一级/二级评论审核
        boolean[] detailAuthorites = {false, false, false, false, false, false};
        // Without initialized authorities every flag stays false, so every count would be masked
        // to zero.
        if (!AuthorityManager.getInstaince().alreadyInit()) {
            return detailAuthorites;
        }
        List<AuthorityResponse.Data> dataList = AuthorityManager.getInstaince().getAuthorityDtos();
        // A flag is set when any entry grants that authority and is never cleared afterward, so
        // the order of entries does not change the result.
        for (AuthorityResponse.Data data : dataList) {
            if (data.hasAuthority(AuthorityMap.FORUM_POST_FIRST.name())) {
                detailAuthorites[0] = true;
            }

            if (data.hasAuthority(AuthorityMap.FORUM_POST_SECOND.name())) {
                detailAuthorites[1] = true;
            }

            if (data.hasAuthority(AuthorityMap.FORUM_POST_COMPLAIN.name())) {
                detailAuthorites[2] = true;
            }

            if (data.hasAuthority(AuthorityMap.FORUM_POST_COMPLAINANT.name())) {
                detailAuthorites[3] = true;
            }

            if (data.hasAuthority(AuthorityMap.FORUM_COMMENT_FIRST.name())) {
                detailAuthorites[4] = true;
            }

            if (data.hasAuthority(AuthorityMap.FORUM_COMMENT_SECOND.name())) {
                detailAuthorites[5] = true;
            }
        }
        return detailAuthorites;
    }
}
