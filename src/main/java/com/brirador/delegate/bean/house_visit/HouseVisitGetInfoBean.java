package com.brirador.delegate.bean.house_visit;

public class HouseVisitGetInfoBean {
}
