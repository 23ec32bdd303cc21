package com.brirador.wygljava.views.basic_views.FilterSliderView;

public class FilterSliderViewBaseFragment {
}
