/*
 * Plain holder for an image URL, a title and an ID, with no behaviour.
 */
package com.brirador.wygljava.agent.data.bean.matter;

public class BImagePager {
    public String ImgUrl;
    public String Title;
    public String ID;
}
