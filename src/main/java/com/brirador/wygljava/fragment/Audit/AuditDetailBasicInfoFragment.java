package com.brirador.wygljava.fragment.Audit;

import com.brirador.wygljava.fragment.BaseFragment;

/**
 * 稽核详情: 基本信息页签
 */
public class AuditDetailBasicInfoFragment extends BaseFragment {
}
