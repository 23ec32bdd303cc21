package com.brirador.wygljava.agent.data.bean.system;

public class B_SystemAccount_Sql {
}
