/*
 * Three text fields: when, by whom and what was tracked.
 */
package com.brirador.wygljava.agent.data.entity.importantInfoReport;

import java.io.Serializable;

/**
 * 重大事项的一条跟踪记录
 */
public class ImportantDetailListInfoE implements Serializable {
    public String trackDate;
    public String trackUserName;
    public String trackContent;
}
