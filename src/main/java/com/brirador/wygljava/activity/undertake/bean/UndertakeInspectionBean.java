package com.brirador.wygljava.activity.undertake.bean;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class UndertakeInspectionBean extends BBase implements Serializable {
}
