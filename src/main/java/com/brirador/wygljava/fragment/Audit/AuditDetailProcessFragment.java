package com.brirador.wygljava.fragment.Audit;

import com.brirador.wygljava.fragment.BaseFragment;

/**
 * 稽核详情: 处理过程页签
 */
public class AuditDetailProcessFragment extends BaseFragment {

    /** 重新取处理过程 */
    public void runRunnableGetAuditProcess() {
    }
}
