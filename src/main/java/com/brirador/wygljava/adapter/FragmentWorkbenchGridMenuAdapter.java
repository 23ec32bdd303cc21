package com.brirador.wygljava.adapter;

public class FragmentWorkbenchGridMenuAdapter {
}
