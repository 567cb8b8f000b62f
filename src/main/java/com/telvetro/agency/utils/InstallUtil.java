package com.telvetro.agency.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.telvetro.agency.AppContext;

import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;

import java.io.File;

/**
 * 安装下载好的apk
 */
public class InstallUtil {

    /**
     * FileProvider 的 authority，与清单文件中的 provider 一致
     */
    private static final String AUTHORITY = "com.telvetro.agency.fileprovider";

    private Context mContext;
    private String mApkPath;

    /**
     * @param context 上下文
     * @param apkPath apk 文件的完整路径
     */
    public InstallUtil(Context context, String apkPath) {
        mContext = context;
        mApkPath = apkPath;
    }

    /**
     * 调起系统安装器安装
     */
    public void install() {
        File apkFile = new File(mApkPath);
        if (!apkFile.exists()) {
            TLog.e("安装包不存在: " + mApkPath);
            ToastUtil.showTextToast("安装包不存在");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.getPackageManager().canRequestPackageInstalls()) {
            // 8.0 以上先允许安装未知来源应用，返回主界面后（requestCode 1）再安装
            try {
                Activity activity = AppContext.getActivityManager().currentActivity();
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + mContext.getPackageName())), 1);
                return;
            } catch (Exception e) {
                TLog.e("无法打开安装权限设置: " + e.getMessage());
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 以上通过 FileProvider 共享文件
            uri = FileProvider.getUriForFile(mContext, AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
