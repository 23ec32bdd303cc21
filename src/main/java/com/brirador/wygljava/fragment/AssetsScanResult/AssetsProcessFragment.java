package com.brirador.wygljava.fragment.AssetsScanResult;

public class AssetsProcessFragment {
}
