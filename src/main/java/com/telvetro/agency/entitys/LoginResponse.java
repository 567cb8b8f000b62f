/*
 * Login result; data is null when the login failed.
 */
package com.telvetro.agency.entitys;

import com.dorvenor.sheep.common.base.BaseEntity;

public class LoginResponse extends BaseEntity {

    private LoginInfoBean data; //登录信息

    public LoginInfoBean getData() {
        return data;
    }
}
