package com.brirador.delegate.globle;

public class SubDbManager {
}
