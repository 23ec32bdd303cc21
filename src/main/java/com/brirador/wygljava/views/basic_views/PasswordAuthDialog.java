package com.brirador.wygljava.views.basic_views;

public class PasswordAuthDialog {
}
