/*
 * Hands the reply body to onSuccess as a string.
 */
package com.telvetro.agency.utils.callback;

import com.dorvenor.sheep.okgo.callback.AbsCallback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
