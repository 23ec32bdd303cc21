package com.brirador.wygljava.agent.data.entity.userInfo;

public class EnterpriseE {
}
