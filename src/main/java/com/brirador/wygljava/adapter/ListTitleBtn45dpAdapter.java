package com.brirador.wygljava.adapter;

public class ListTitleBtn45dpAdapter {
}
