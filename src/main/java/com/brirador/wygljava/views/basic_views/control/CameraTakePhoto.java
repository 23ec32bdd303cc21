package com.brirador.wygljava.views.basic_views.control;

public class CameraTakePhoto {
}
