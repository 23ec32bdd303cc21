package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * ListEmptyAdapter
 */
public class ListEmptyAdapter extends BaseAdapter {

}
