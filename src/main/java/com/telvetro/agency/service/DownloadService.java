/*
 * Downloads the update APK named by the "download_url" extra, reports the file to the bound
 * caller and to MainActivity (event 1), then hands it to the package installer.
 */
package com.telvetro.agency.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.okgo.OkGo;
import com.dorvenor.sheep.okgo.callback.AbsCallback;
import com.telvetro.agency.interf.ICallbackResult;
import com.telvetro.agency.utils.InstallUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadService extends Service {

    private String mDownloadUrl;
    private String mTitle;
    private ICallbackResult mCallback;
    private boolean isDownloading;

    @Override
    public IBinder onBind(Intent intent) {
        mDownloadUrl = intent.getStringExtra("download_url");
        mTitle = intent.getStringExtra("title");
        return new DownloadBinder();
    }

    public class DownloadBinder extends Binder {

        /**
         * 注册下载回调
         */
        public void addCallback(ICallbackResult callback) {
            mCallback = callback;
        }

        /**
         * 开始下载
         */
        public void start() {
            if (isDownloading) {
                return;
            }
            isDownloading = true;
            ToastUtil.showTextToast(mTitle + "开始下载...");
            download();
        }
    }

    private void download() {
        final File apkFile = new File(getExternalCacheDir(), "update.apk");
        OkGo.<File>get(mDownloadUrl).tag(this).execute(new AbsCallback<File>() {
            @Override
            public File convertSuccess(Response response) throws Exception {
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(apkFile);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
                return apkFile;
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                TLog.d("安装包下载完成：" + file.getAbsolutePath());
                if (mCallback != null) {
                    mCallback.OnBackResult(file.getAbsolutePath());
                }
                BaseEvent event = new BaseEvent(1);
                event.setData(file.getAbsolutePath());
                EventBus.getDefault().post(event);
                new InstallUtil(DownloadService.this, file.getAbsolutePath()).install();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showTextToast("下载失败");
            }

            @Override
            public void onAfter(File file, Exception e) {
                super.onAfter(file, e);
                isDownloading = false;
                stopSelf();
            }
        });
    }
}
