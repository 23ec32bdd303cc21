/*
 * The questionnaire of one visit, read through getters. Only the answer state can be written:
 * setIsChecked and setResultAnswerValue on each answer, and setIsNeedRed on each question. The
 * form therefore records choices and flags gaps on the same objects it was given.
 */
package com.brirador.delegate.bean.house_visit;

import java.util.List;

/**
 * 问卷 (6804): the visit's plan and customer, and its questions with their answers.
 */
public class HouseVisitTopicBean {
    private String SurveyPlanName;
    private String CustomerName;
    private String MobilePhone;
    private String HouseName;
    private List<QuestionDetailListBean> QuestionDetailList;

    public String getSurveyPlanName() {
        return SurveyPlanName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getHouseName() {
        return HouseName;
    }

    public List<QuestionDetailListBean> getQuestionDetailList() {
        return QuestionDetailList;
    }

    /**
     * One question with its answers; QuestionID identifies it and QuestionKind decides how its
     * answers are chosen.
     */
    public static class QuestionDetailListBean {
        private int QuestionID;
        /** 1 单选, 2 多选, other kinds are filled in */
        private int QuestionKind;
        private String QuestionName;
        private List<AnswerDetailListBean> AnswerDetailList;
        /** Local only: unanswered at the last submit, shown in red. */
        private boolean isNeedRed;

        public int getQuestionID() {
            return QuestionID;
        }

        public int getQuestionKind() {
            return QuestionKind;
        }

        public String getQuestionName() {
            return QuestionName;
        }

        public List<AnswerDetailListBean> getAnswerDetailList() {
            return AnswerDetailList;
        }

        public boolean isIsNeedRed() {
            return isNeedRed;
        }

        public void setIsNeedRed(boolean isNeedRed) {
            this.isNeedRed = isNeedRed;
        }

        /**
         * One answer of a question; AnswerID identifies it, while IsChecked and ResultAnswerValue
         * hold the user's answer state.
         */
        public static class AnswerDetailListBean {
            private int AnswerID;
            private String AnswerName;
            /** 1 when chosen */
            private int IsChecked;
            private String ResultAnswerValue;

            public int getAnswerID() {
                return AnswerID;
            }

            public String getAnswerName() {
                return AnswerName;
            }

            /**
             * An int, not a boolean, so a test for "chosen" compares it with 1.
             */
            public int getIsChecked() {
                return IsChecked;
            }

            public void setIsChecked(int isChecked) {
                IsChecked = isChecked;
            }

            public String getResultAnswerValue() {
                return ResultAnswerValue;
            }

            public void setResultAnswerValue(String resultAnswerValue) {
                ResultAnswerValue = resultAnswerValue;
            }
        }
    }
}
