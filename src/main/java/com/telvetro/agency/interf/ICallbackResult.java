package com.telvetro.agency.interf;

/**
 * 下载服务（DownloadService）向界面回传结果的回调
 */
public interface ICallbackResult {

    /**
     * 回传结果
     *
     * @param s 结果数据
     */
    void OnBackResult(Object s);
}
