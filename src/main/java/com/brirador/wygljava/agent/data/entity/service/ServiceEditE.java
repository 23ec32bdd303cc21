/*
 * Edit request for one work order; StyleID is text while ServiceTypeID is a long.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 工单修改: 内容、服务类型、报修位置(Site, 从1起)与是否有偿
 */
public class ServiceEditE implements Serializable {
    public long BusinessID;
    public String StyleID;
    public String Content;
    public long ServiceTypeID;
    public String ServiceTypeName;
    public int Site;
    public int IsChargePay;
}
