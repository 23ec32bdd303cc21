/*
 * Plain holder pairing a title with a detail text and position.
 */
package com.brirador.wygljava.agent.domain;

public class ListTitleDetail45dpObject {
    public int thisPosition;
    public String title;
    public String detail;
}
