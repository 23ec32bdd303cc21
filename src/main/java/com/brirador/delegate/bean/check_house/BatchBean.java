/*
 * Serializable holder for one batch, pairing a numeric id with its display name; toString prints
 * both for logging.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * @Description 批次 Bean
 */
public class BatchBean implements Serializable {

    public int id;

    public String batchName;

    @Override
    public String toString() {
        return "BatchBean{" +
                "id=" + id +
                ", batchName='" + batchName + '\'' +
                '}';
    }
}
