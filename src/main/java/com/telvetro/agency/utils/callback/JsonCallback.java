/*
 * Parses the JSON reply with Gson into the given class and hands it to onSuccess whatever its
 * code; a BaseEntity reply with code 401 (token invalid) also posts the re-login event.
 */
package com.telvetro.agency.utils.callback;

import com.dorvenor.sheep.common.application.AbsAppConfig;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.okgo.callback.AbsCallback;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * 服务端约定的token失效返回码
     */
    private static final int CODE_TOKEN_INVALID = 401;

    private Class<T> mClazz;

    public JsonCallback(Class<T> clazz) {
        mClazz = clazz;
    }

    /**
     * 子线程中解析返回的json，code不为0时同样返回给onSuccess，由调用方判断
     */
    @Override
    public T convertSuccess(Response response) throws Exception {
        String json = response.body().string();
        T data = new Gson().fromJson(json, mClazz);
        if (data instanceof BaseEntity && ((BaseEntity) data).getCode() == CODE_TOKEN_INVALID) {
            TLog.d("token失效，重新登录");
            EventBus.getDefault().post(new BaseEvent(AbsAppConfig.EVENT_AFRESH_LOGIN));
        }
        return data;
    }
}
