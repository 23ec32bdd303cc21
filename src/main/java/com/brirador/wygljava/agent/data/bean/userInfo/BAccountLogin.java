package com.brirador.wygljava.agent.data.bean.userInfo;

public class BAccountLogin {
}
