package com.brirador.delegate.bean.hui_guan_jia;

public class BleDoorBean {
}
