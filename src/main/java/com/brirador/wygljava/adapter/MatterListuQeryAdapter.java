package com.brirador.wygljava.adapter;
import android.widget.BaseAdapter;
import com.brirador.wygljava.agent.data.bean.matter.BMatterNewsQueryList;

import java.util.List;
/**
 * MatterListuQeryAdapter
 */
public class MatterListuQeryAdapter extends BaseAdapter {

	public void update(List<BMatterNewsQueryList> p0, List<String> p1) {
	}
}
