package com.brirador.core.http.observer;

public class RxHelper {
}
