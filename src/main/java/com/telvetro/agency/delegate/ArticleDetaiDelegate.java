/*
 * View delegate that returns activity_article_detail from getRootLayoutId; initWidget just calls
 * the superclass and binds no widgets of its own.
 */
package com.telvetro.agency.delegate;

import com.telvetro.agency.R;
import com.dorvenor.sheep.mvp.view.AppDelegate;

/**
 * @描述 代理案场文章详情
 */
public class ArticleDetaiDelegate extends AppDelegate {
    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_article_detail;
    }
}
