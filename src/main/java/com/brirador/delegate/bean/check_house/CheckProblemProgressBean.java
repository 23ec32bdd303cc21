/*
 * Serializable record of one processing step on a checked problem: who handled it, when, the
 * outcome and any attached files.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 问题Summary 中 处理情况信息列表
 */
public class CheckProblemProgressBean implements Serializable {
    public int id;
    public int checkresultId;
    public int newest;  // 1 最新 0 历史
    /**
     * processFileid is a single string stored alongside fileList, and this class does not relate
     * the two.
     */
    public String processFileid;
    public String processMemo;
    public int processResult;
    public String processTime;
    public int processType;
    /**
     * Held as int, while CheckProblemBean stores user ids as long.
     */
    public int processUserid;
    public String processUsername;
    public List<FileResultBean> fileList;

    /**
     * Prints every field, with fileList shown through FileResultBean.toString.
     */
    @Override
    public String toString() {
        return "CheckProblemProgressBean{" +
                "id=" + id +
                ", checkresultId=" + checkresultId +
                ", newest=" + newest +
                ", processFileid='" + processFileid + '\'' +
                ", processMemo='" + processMemo + '\'' +
                ", processResult=" + processResult +
                ", processTime='" + processTime + '\'' +
                ", processType=" + processType +
                ", processUserid=" + processUserid +
                ", processUsername='" + processUsername + '\'' +
                ", fileList=" + fileList +
                '}';
    }
}
