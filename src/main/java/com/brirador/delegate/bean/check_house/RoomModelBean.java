/*
 * A room layout type, given by its id, model name and url.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 户型Bean
 */
public class RoomModelBean implements Serializable {
    public int id;
    public String modelName;
    public String modelUrl;
}
