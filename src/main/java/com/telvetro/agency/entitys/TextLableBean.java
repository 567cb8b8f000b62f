/*
 * A key-value label shown in an info grid.
 */
package com.telvetro.agency.entitys;

public class TextLableBean {

    private String key; //名称
    private String value; //值

    public TextLableBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
