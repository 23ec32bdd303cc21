/*
 * Catalogue of room amenities. Each constant carries a string id equal to its own name, a Chinese
 * display name and an Android drawable resource id from the generated R class, so a screen can
 * show one icon per amenity and record the choice by id. The private constructor sets all three
 * values when the enum class loads, and the getters read them.
 */
package com.hd.patrolsdk.modules.rentplatform.protocol;

import com.hd.patrolsdk.R;

/**
 * <pre>
 *      desc  : 房间配置
 *       				bed--床，
 *      			wardrobe--衣柜，
 *      			sofa--沙发，
 *      		desksAndChairs--桌椅
 *      			wifi--wifi
 * 			        tv--电视
 *      		airConditioner--空调
 *      			 washer--洗衣机
 *                  refrigerator--冰箱
 *                  waterHeater--热水器
 *                  gasStoves--燃气灶
 *                  heating--暖气
 * </pre>
 */
public enum Furniture {
	bed("bed", "床", R.drawable.rent_furniture_bed_checkbox),
	wardrobe("wardrobe", "衣柜", R.drawable.rent_furniture_wardrobe_checkbox),
	sofa("sofa", "沙发", R.drawable.rent_furniture_sofa_checkbox),
	desksAndChairs("desksAndChairs", "桌椅", R.drawable.rent_furniture_desk_checkbox),
	wifi("wifi", "wifi", R.drawable.rent_furniture_wifi_checkbox),
	tv("tv", "电视", R.drawable.rent_furniture_tv_checkbox),
	airConditioner("airConditioner", "空调", R.drawable.rent_furniture_air_checkbox),
	washer("washer", "洗衣机", R.drawable.rent_furniture_washer_checkbox),
	refrigerator("refrigerator", "冰箱", R.drawable.rent_furniture_icebox_checkbox),
	waterHeater("waterHeater", "热水器", R.drawable.rent_furniture_water_heater_checkbox),
	gasStoves("gasStoves", "燃气灶", R.drawable.rent_furniture_gas_checkbox),
	heating("heating", "暖气", R.drawable.rent_furniture_heating_checkbox);

	/** 数据项ID */
	protected String		id;
	/** 数据项名称 */
	protected String   name;

	/**
	 * Drawable resource id taken from R.drawable; it is an int handle that Android resources
	 * resolve, not the image itself.
	 */
	protected int icon;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public int getIcon() {
		return icon;
	}

	Furniture(String id, String name, int icon) {
		this.id = id;
		this.name = name;
		this.icon = icon;
	}
}
