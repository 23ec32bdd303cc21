package com.brirador.wygljava.agent.data.bean.familyReport;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FamilyReportAbout extends BBase implements Serializable {
}
