/*
 * Shows the community audit home screen: six panels for post, report and comment queues, each
 * revealed only when the user's authority list grants it and each showing a pending count.
 * Creation first makes sure authorities are loaded and then filters the panels. Every resume
 * reloads the counts through the presenter, which answers through updateData or timeout. Tapping a
 * panel opens the matching list and passes the chosen CheckType by its enum name; the comment
 * queues open the list variant that can audit comments.
 */
package com.hd.patrolsdk.modules.check.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.service.authority.AuthorityManager;
import com.hd.patrolsdk.base.service.authority.AuthorityMap;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.modules.check.interfaces.IPostMainView;
import com.hd.patrolsdk.modules.check.model.CheckType;
import com.hd.patrolsdk.modules.check.present.PostMainPresenter;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.model.app.AuthorityResponse;
import com.hd.restful.model.check.list.PostMainResponse;

import java.util.List;

public class PostMainActivity extends BaseActivity<PostMainPresenter,IPostMainView> implements IPostMainView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAuthority();
    }

    @Override
    protected PostMainPresenter initPresenter() {
        return new PostMainPresenter();
    }

    @Override
    protected IPostMainView initView() {
        // Sets the page title and wires all six panels to one shared listener; returning this
        // makes the activity serve as its own view.
        TextView textView = findViewById(R.id.top_title);
        textView.setText(R.string.item_community);

        // Maps the tapped panel's id to its CheckType; a click from any other view returns before
        // any Intent is built.
        View.OnClickListener mlistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckType type;
                int id = v.getId();
                if (id == R.id.audit0_cl) {
                    type = CheckType.CHECK_TYPE_POST_LEVEL1;
                } else if (id == R.id.audit1_cl) {
                    type = CheckType.CHECK_TYPE_POST_LEVEL2;
                } else if (id == R.id.audit2_cl) {
                    type = CheckType.CHECK_TYPE_REPORT_POST;
                } else if (id == R.id.audit3_cl) {
                    type = CheckType.CHECK_TYPE_REPORT_USER;
                } else if (id == R.id.audit4_cl) {
                    type = CheckType.CHECK_TYPE_COMMENT_LEVEL1;
                } else if (id == R.id.audit5_cl) {
                    type = CheckType.CHECK_TYPE_COMMENT_LEVEL2;
                } else {
                    return;
                }

                Intent intent = new Intent();
                // Only the two comment levels get per-item approve and reject, so they go to
                // PostListWithCheckActivity, while post and report queues use the plain list.
                if (type == CheckType.CHECK_TYPE_COMMENT_LEVEL1
                        || type == CheckType.CHECK_TYPE_COMMENT_LEVEL2) {
                    intent.setClass(PostMainActivity.this,PostListWithCheckActivity.class);
                } else {
                    intent.setClass(PostMainActivity.this,PostListActivity.class);
                }

                // The type travels as its name string, so the receiver has to look it up by the
                // same enum name, for example CHECK_TYPE_COMMENT_LEVEL1.
                intent.putExtra("check_type_name",type.name());
                startActivity(intent);
            }
        };

        findViewById(R.id.audit0_cl).setOnClickListener(mlistener);
        findViewById(R.id.audit1_cl).setOnClickListener(mlistener);
        findViewById(R.id.audit2_cl).setOnClickListener(mlistener);
        findViewById(R.id.audit3_cl).setOnClickListener(mlistener);
        findViewById(R.id.audit4_cl).setOnClickListener(mlistener);
        findViewById(R.id.audit5_cl).setOnClickListener(mlistener);

        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_postmain;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Counts are fetched on each resume rather than once, so coming back from an audit list
        // shows fresh numbers.
        presenter.getPostMainDatas();
    }

    @Override
    public void timeout(int errorCode) {
        // Only error code 2 gets the retry view here; other codes get only what super.timeout
        // does.
        super.timeout(errorCode);
        if (errorCode == 2) {
            // The retry action repeats the same count request used in onResume.
            showNotNetwork(getResources().getString(R.string.item_community), false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.getPostMainDatas();
                }
            });
        }
    }

    @Override
    public void updateData(PostMainResponse data) {
        // Clears any retry view left by an earlier timeout before filling the six counters. Each
        // post_count_N matches panel auditN_cl in order; for example, post_count_4 holds
        // toAuditCommentLevel1 for the first comment level.
        hideAllTimeoutView();
        TextView postCount0 = findViewById(R.id.post_count_0);
        postCount0.setText(Integer.toString(data.toAuditPostCountLevel1));
        TextView postCount1 = findViewById(R.id.post_count_1);
        postCount1.setText(Integer.toString(data.toAuditPostCountLevel2));
        TextView postCount2 = findViewById(R.id.post_count_2);
        postCount2.setText(Integer.toString(data.toAuditPostComplainCount));
        TextView postCount3 = findViewById(R.id.post_count_3);
        postCount3.setText(Integer.toString(data.toAuditAccComplainCount));
        TextView postCount4 = findViewById(R.id.post_count_4);
        postCount4.setText(Integer.toString(data.toAuditCommentLevel1));
        TextView postCount5 = findViewById(R.id.post_count_5);
        postCount5.setText(Integer.toString(data.toAuditCommentLevel2));
    }

    private void checkAuthority() {
        // When authorities are already loaded, the panels are filtered at once; otherwise they are
        // loaded asynchronously and filtering waits for the callback.
        if (AuthorityManager.getInstaince().alreadyInit()) {
            modifyContentView();
        } else {
            AuthorityManager.getInstaince().initAuthority(new AuthorityManager.GetAuthorityCallBack() {
                @Override
                public void gettedAuthority(boolean isSucess, String loginToken, List<AuthorityResponse.Data> datas) {
                    if(isSucess){
                        modifyContentView();
                    }else{
                        // Without an authority list the screen cannot decide which panels to show,
                        // so it shows a failure toast and closes.
                        ToastUtils.showShort("获取用户权限列表失败");
                        //关闭此页面
                        finish();
                    }
                }
            });
        }
    }

    private void modifyContentView() {
        // Walks every authority entry and only ever makes panels visible, never hides one, so a
        // panel granted by any single entry stays shown.
        List<AuthorityResponse.Data> datas = AuthorityManager.getInstaince().getAuthorityDtos();
        boolean hasAny = false;
        for (AuthorityResponse.Data data : datas) {
            if (data.hasAuthority(AuthorityMap.FORUM_POST_FIRST.name())) {
                findViewById(R.id.audit0_cl).setVisibility(View.VISIBLE);
                hasAny = true;
            }

            if (data.hasAuthority(AuthorityMap.FORUM_POST_SECOND.name())) {
                findViewById(R.id.audit1_cl).setVisibility(View.VISIBLE);
                hasAny = true;
            }

            if (data.hasAuthority(AuthorityMap.FORUM_POST_COMPLAIN.name())) {
                findViewById(R.id.audit2_cl).setVisibility(View.VISIBLE);
                hasAny = true;
            }

            if (data.hasAuthority(AuthorityMap.FORUM_POST_COMPLAINANT.name())) {
                findViewById(R.id.audit3_cl).setVisibility(View.VISIBLE);
                hasAny = true;
            }

            if (data.hasAuthority(AuthorityMap.FORUM_COMMENT_FIRST.name())) {
                findViewById(R.id.audit4_cl).setVisibility(View.VISIBLE);
                hasAny = true;
            }

            if (data.hasAuthority(AuthorityMap.FORUM_COMMENT_SECOND.name())) {
                findViewById(R.id.audit5_cl).setVisibility(View.VISIBLE);
                hasAny = true;
            }
        }

        // If no entry grants any of the six authorities, the empty-state text is shown instead.
        if (!hasAny) {
            findViewById(R.id.no_content_tv).setVisibility(View.VISIBLE);
        }
    }
}
