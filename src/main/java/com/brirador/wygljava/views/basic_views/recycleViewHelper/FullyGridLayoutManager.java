package com.brirador.wygljava.views.basic_views.recycleViewHelper;

public class FullyGridLayoutManager {
}
