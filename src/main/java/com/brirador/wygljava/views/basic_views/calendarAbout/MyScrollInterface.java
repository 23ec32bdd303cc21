package com.brirador.wygljava.views.basic_views.calendarAbout;


/**
 * MyScrollInterface
 */
public class MyScrollInterface {

}
