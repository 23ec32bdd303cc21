package com.brirador.wygljava.views.basic_views;
import com.brirador.wygljava.agent.data.entity.quality.HxCheckDetailMapPointE;

import android.content.Context;
import java.util.List;
/**
 * HXQualityCheckDetailMapPointListLay
 */
public class HXQualityCheckDetailMapPointListLay {

	public void setAdapter(Context p0, List<HxCheckDetailMapPointE> p1) {
	}

	public void showItem(int p0) {
	}

	public void hide(boolean p0) {
	}

	public void setOnItemClickListener(HXQualityCheckDetailMapPointListLay.OnItemClickListener p0) {
	}

	public static void OnItemClickListener() {
	}
}
