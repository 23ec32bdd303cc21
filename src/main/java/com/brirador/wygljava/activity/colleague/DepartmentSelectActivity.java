package com.brirador.wygljava.activity.colleague;

public class DepartmentSelectActivity {
}
