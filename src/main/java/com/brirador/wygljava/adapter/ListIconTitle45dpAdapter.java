package com.brirador.wygljava.adapter;

public class ListIconTitle45dpAdapter {
}
