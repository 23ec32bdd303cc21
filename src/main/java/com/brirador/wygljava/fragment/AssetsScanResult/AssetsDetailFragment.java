package com.brirador.wygljava.fragment.AssetsScanResult;

import com.brirador.wygljava.fragment.BaseFragment;

/**
 * 资产扫码结果页签
 */
public class AssetsDetailFragment extends BaseFragment {
}
