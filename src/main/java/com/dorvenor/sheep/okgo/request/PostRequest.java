/*
 * A POST request: a raw string body (upString), a multipart form with files (isMultipart), or a
 * url-encoded form of the parameters.
 */
package com.dorvenor.sheep.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> extends BaseRequest<T> {

    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private LinkedHashMap<String, File> mFileParams = new LinkedHashMap<>();//文件参数
    private boolean mIsMultipart = false;//是否强制使用multipart
    private String mString;//上传的文本内容
    private MediaType mMediaType;

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public PostRequest<T> tag(Object tag) {
        super.tag(tag);
        return this;
    }

    /**
     * 添加文件参数，以multipart表单上传
     */
    public PostRequest<T> params(String key, File file) {
        mFileParams.put(key, file);
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        mIsMultipart = isMultipart;
        return this;
    }

    /**
     * 直接上传字符串作为请求体
     */
    public PostRequest<T> upString(String string, MediaType mediaType) {
        mString = string;
        mMediaType = mediaType;
        return this;
    }

    @Override
    protected Request generateRequest() {
        RequestBody body;
        if (mString != null) {
            body = RequestBody.create(mMediaType, mString);
        } else if (mIsMultipart || !mFileParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, File> entry : mFileParams.entrySet()) {
                File file = entry.getValue();
                String contentType = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = contentType != null ? MediaType.parse(contentType) : MEDIA_TYPE_STREAM;
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            body = builder.build();
        }
        return new Request.Builder().url(mUrl).tag(mTag).post(body).build();
    }
}
