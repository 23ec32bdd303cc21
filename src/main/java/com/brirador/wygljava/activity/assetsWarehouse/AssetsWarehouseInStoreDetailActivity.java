package com.brirador.wygljava.activity.assetsWarehouse;

import com.brirador.wygljava.activity.BaseActivity;

public class AssetsWarehouseInStoreDetailActivity extends BaseActivity {
}
