/*
 * A reply whose data is a plain string (an URL).
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

public class StringResponse extends BaseEntity {

    private String data; //返回的字符串

    public String getData() {
        return data;
    }
}
