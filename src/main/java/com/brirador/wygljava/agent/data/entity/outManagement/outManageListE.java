package com.brirador.wygljava.agent.data.entity.outManagement;

import java.io.Serializable;
import java.util.List;

public class outManageListE implements Serializable {
    public String ActualEndTime;
    public String AncestorName;
    public String BeginTime;
    public long ID;
    public String OutTypeName;
    public String Title;
    public String UserName;
}
