package com.brirador.wygljava.fragment.Audit;

public class AuditDetailProcessFragment {
}
