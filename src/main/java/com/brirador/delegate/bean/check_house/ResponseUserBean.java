/*
 * A responsible person, given by id, user name and mobile number.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 责任人Bean
 */
public class ResponseUserBean implements Serializable {
    public int id;
    public String userName;
    public String mobile;
}
