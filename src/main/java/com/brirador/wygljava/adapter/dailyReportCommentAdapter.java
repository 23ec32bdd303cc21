package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;


/**
 * dailyReportCommentAdapter
 */
public class dailyReportCommentAdapter extends BaseAdapter {

}
