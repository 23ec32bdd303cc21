/*
 * Serializable holder for one service ticket. StyleCatalog is a code string, and ServiceState is
 * an int with its display text in ServiceStateName.
 */
package com.brirador.wygljava.agent.data.entity.work;

import java.io.Serializable;

/**
 * 业主的一张工单; StyleCatalog W 报修、8 投诉、K 咨询; ServiceState 1 待处理、2 处理中、3 已完成
 */
public class OwnerServerListE implements Serializable {
    public long ID;
    public String ServiceNo;
    public String StyleCatalog;
    public int ServiceState;
    public String ServiceStateName;
    public String Content;
    public String CreateDate;
}
