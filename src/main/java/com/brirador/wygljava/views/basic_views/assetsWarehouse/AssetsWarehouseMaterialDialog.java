package com.brirador.wygljava.views.basic_views.assetsWarehouse;

public class AssetsWarehouseMaterialDialog {
}
