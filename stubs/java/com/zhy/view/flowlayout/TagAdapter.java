/* Stand-in for hongyang's FlowLayout library (not served here): TagFlowLayout 的数据适配器。 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * 创建第 position 个标签的 View
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
