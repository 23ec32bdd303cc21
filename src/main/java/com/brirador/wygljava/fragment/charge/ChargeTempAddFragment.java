package com.brirador.wygljava.fragment.charge;

public class ChargeTempAddFragment {
}
