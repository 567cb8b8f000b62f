/*
 * The envelope of every server reply: a code (0 = success) and an error message. Each response
 * class adds its own data field.
 */
package com.dorvenor.sheep.common.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    private int code;//返回码，0为成功
    private String errorMessage;//错误信息

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
