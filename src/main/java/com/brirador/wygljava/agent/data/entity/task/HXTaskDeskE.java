/*
 * Task desk counters: two DB counts and three FQ counts, all ints.
 */
package com.brirador.wygljava.agent.data.entity.task;

import java.io.Serializable;
import java.util.List;

public class HXTaskDeskE implements Serializable {
    public int DBDoingCount;
    public int DBToDOCount;
    public int FQDoingCount;
    public int FQDoneCount;
    public int FQToDoCount;
}
