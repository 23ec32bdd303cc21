/*
 * Shows the problem list screen. It reads the problem type, batch and check stage from the
 * launching intent and records the need-deal flag in LocalManager. It then hosts a
 * CheckHouseProblemListFragment that receives those three values under the same keys.
 */
package com.brirador.wygljava.house;

import android.os.Bundle;

import com.brirador.delegate.base.BaseActivity;
import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.widget.CommonTitleView;
import com.brirador.wygljava.R;
import com.brirador.wygljava.house.fragment.CheckHouseProblemListFragment;
import com.brirador.wygljava.house.type.CheckProblemType;
import com.brirador.wygljava.house.type.CheckStage;

public class CheckHouseProblemActivity extends BaseActivity {

  /**
   * These keys are used both to read the intent and as the fragment's argument keys, so the
   * fragment sees the same names.
   */
  public static final String EXTRA_PROBLEM_TYPE = "extra_problem_type";
  public static final String EXTRA_BATCH_BEAN = "extra_batch_bean";
  public static final String EXTRA_CHECK_STAGE = "extra_check_stage";
  public static final String EXTRA_IS_NEED_DEAL = "extra_is_need_deal";

  /**
   * Filled by CheckHouseProblemActivity_ViewBinding; initView calls setTitle on it, so it has to
   * be bound by then.
   */
  CommonTitleView titleView;

  private CheckProblemType mProblemType;

  private BatchBean mBatchBean;

  private CheckStage mCheckStage;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_check_house_problem;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initView() {
    // A missing extra yields null, which is passed on to the fragment unchanged.
    mProblemType = (CheckProblemType) getIntent().getSerializableExtra(EXTRA_PROBLEM_TYPE);
    mBatchBean = (BatchBean) getIntent().getSerializableExtra(EXTRA_BATCH_BEAN);
    mCheckStage = (CheckStage) getIntent().getSerializableExtra(EXTRA_CHECK_STAGE);
    // If the caller supplies the need-deal extra at all, true or false, the random-check flag is
    // stored as false.
    if (getIntent().hasExtra(EXTRA_IS_NEED_DEAL)) {
      LocalManager.getInstance().storeRandomCheck(false);
    }
    // Stores false when the extra is absent.
    LocalManager.getInstance().storeCheckHouseIsNeedDeal(getIntent().getBooleanExtra(EXTRA_IS_NEED_DEAL, false));

    titleView.setTitle("问题列表");
    CheckHouseProblemListFragment fragment = new CheckHouseProblemListFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(EXTRA_PROBLEM_TYPE, mProblemType);
    bundle.putSerializable(EXTRA_BATCH_BEAN, mBatchBean);
    bundle.putSerializable(EXTRA_CHECK_STAGE, mCheckStage);
    fragment.setArguments(bundle);
    getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
  }
}
