/*
 * Renders each survey question as its own answer controls and writes every user change straight
 * back into the question and answer beans. The list passed in is therefore the survey's current
 * state. convert rebuilds a row's answer views from those beans every time. That is why a
 * single-choice click only edits beans and then redraws the whole list. readOnly affects only rows
 * built after setSurveyStatus has been called.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.delegate.adapter.SimpleListAdapter;
import com.brirador.delegate.adapter.ViewHolder;
import com.brirador.wygljava.R;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean.QuestionDetailListBean;
import com.brirador.delegate.bean.house_visit.HouseVisitTopicBean.QuestionDetailListBean.AnswerDetailListBean;

import java.util.List;

/**
 * 问卷题目: each question with its answers, a choice (单选/多选) as check boxes and any other kind
 * as a text to fill in; a question left unanswered at the last submit is red. A visit already done
 * (已拜访) is shown read-only.
 */
public class HouseVisitSurveyAdapter extends SimpleListAdapter<QuestionDetailListBean> {

    private boolean readOnly;

    public HouseVisitSurveyAdapter(Context context, List<QuestionDetailListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setSurveyStatus(String surveyStatus) {
        readOnly = "已拜访".equals(surveyStatus);
    }

    @Override
    public void convert(ViewHolder holder, final QuestionDetailListBean question, int position) {
        TextView tvQuestion = holder.getView(R.id.tv_question);
        tvQuestion.setText((position + 1) + "、" + question.getQuestionName());
        tvQuestion.setTextColor(question.isIsNeedRed() ? Color.RED : Color.DKGRAY);

        LinearLayout llAnswer = holder.getView(R.id.ll_answer);
        // Rows are reused, so the previous question's answer views are removed before new ones are
        // added. Their listeners are removed along with them.
        llAnswer.removeAllViews();
        // A question without an answer list shows only its title.
        if (question.getAnswerDetailList() == null) {
            return;
        }
        // Kinds 1 and 2 become check boxes. Every other kind becomes one text field per answer.
        boolean isChoice = question.getQuestionKind() == 1 || question.getQuestionKind() == 2;
        for (final AnswerDetailListBean answer : question.getAnswerDetailList()) {
            if (isChoice) {
                CheckBox cbAnswer = new CheckBox(mContext);
                cbAnswer.setText(answer.getAnswerName());
                cbAnswer.setChecked(answer.getIsChecked() == 1);
                cbAnswer.setEnabled(!readOnly);
                cbAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        // For kind 1, every answer, including the clicked one, is cleared before
                        // the clicked state is written back. At most one answer stays checked, and
                        // tapping the checked box leaves none checked.
                        if (question.getQuestionKind() == 1) {//单选: 其余答案取消
                            for (AnswerDetailListBean other : question.getAnswerDetailList()) {
                                other.setIsChecked(0);
                            }
                        }
                        answer.setIsChecked(checked ? 1 : 0);
                        // Redraws every row so that the boxes cleared above show as unchecked.
                        notifyDataSetChanged();
                    }
                });
                llAnswer.addView(cbAnswer);
            } else {
                EditText etAnswer = new EditText(mContext);
                etAnswer.setHint(answer.getAnswerName());
                // The saved text is set before the watcher is added, so filling the field does not
                // write back to the bean.
                etAnswer.setText(answer.getResultAnswerValue());
                etAnswer.setEnabled(!readOnly);
                etAnswer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        answer.setResultAnswerValue(s.toString());
                    }
                });
                llAnswer.addView(etAnswer);
            }
        }
    }
}
