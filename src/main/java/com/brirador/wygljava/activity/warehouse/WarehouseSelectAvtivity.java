package com.brirador.wygljava.activity.warehouse;

public class WarehouseSelectAvtivity {
}
