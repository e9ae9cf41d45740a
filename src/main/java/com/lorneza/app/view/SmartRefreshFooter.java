package com.lorneza.app.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorneza.app.view.listview.LoadMoreFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;

/**
 * Load-more footer of the pull-to-refresh layouts: the app's LoadMoreFooter joined to the kernel, showing
 * its loading state while a page loads and its end state once the layout has no more data.
 */
public class SmartRefreshFooter extends RefreshFooterWrapper {
    private boolean noMoreData;

    public SmartRefreshFooter(Context context) {
        super(new LoadMoreFooter(context));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        show(newState);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        show(RefreshState.None);
        return true;
    }

    private void show(RefreshState state) {
        LoadMoreFooter footer = (LoadMoreFooter) mWrappedView;
        if (noMoreData) {
            footer.showEnd();
        } else if (state == RefreshState.Loading) {
            footer.showLoading();
        } else {
            footer.showNormal();
        }
    }
}
