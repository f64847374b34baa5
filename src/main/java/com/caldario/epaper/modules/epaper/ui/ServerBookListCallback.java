/*
 * Handles the bookcase request. On success the received products are merged with the fragment's
 * list. Of the two failure paths, one shows the error text; the other, when offline with no books,
 * swaps the content for the no-network placeholder. The fragment's adapter, epaperList and views
 * are shared state that this callback reads and changes.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.bean.UserEpage;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

/**
 * Result listener for the bookcase's book-list request. Every outcome ends by setting the empty
 * state from what the adapter currently holds.
 */
class ServerBookListCallback extends ResultListener {
    final BookcaseFragment fragment;

    ServerBookListCallback(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failed(int errorCode, Object queryData) {
        CWLog.e("TAT", "【EpaperFragment】    书籍列表获取失败");
        // The failure data is shown as text; String.valueOf turns a null into "null" rather than
        // throwing.
        fragment.showErrorMessage(String.valueOf(queryData));
        // The empty state is judged from the adapter's data, not from the failed response, so
        // books already shown stay visible after an error.
        fragment.showEmptyState(fragment.adapter.getData() == null || fragment.adapter.getData().size() == 0);
        fragment.dismissLoading();
    }

    @Override
    public void failed(Object queryData) {
        CWLog.e("TAT", "【EpaperFragment】    书籍列表获取失败");
        // Loading is dismissed first, so both the placeholder branch and the empty-state branch
        // leave it hidden.
        fragment.dismissLoading();
        // offline with nothing cached: show the "no network" placeholder
        if (!NetworkUtils.isOnline() && (fragment.epaperList == null || fragment.epaperList.isEmpty())) {
            // The placeholder hides the content and the add-book button and turns the tip into a
            // retry prompt with the no-network icon.
            fragment.clearSelection();
            fragment.titleLayout.setVisibility(View.VISIBLE);
            fragment.tipText.setHint(StringResources.connect_disable);
            fragment.tipText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.ic_no_network, 0, 0);
            fragment.tipButton.setText(StringResources.load_retry);
            fragment.noDataView.setVisibility(View.VISIBLE);
            fragment.contentLayout.setVisibility(View.GONE);
            fragment.addBookButton.setVisibility(View.GONE);
            // Returning here keeps the showEmptyState call below from overriding the placeholder.
            return;
        }
        // Runs when the offline placeholder above was skipped, so an online failure with no
        // books still gets the empty state.
        fragment.showEmptyState(fragment.adapter.getData() == null || fragment.adapter.getData().size() == 0);
    }

    @Override
    public void success(Object queryData) {
        CWLog.e("TAT", "【EpaperFragment】    书籍列表获取成功");
        // The success payload is cast to UserEpage; its getProduct list holds the books to merge.
        UserEpage epage = (UserEpage) queryData;
        List<EpaperInfo> books = epage.getProduct();
        // Hands the received products and the fragment's current list to mergeBooks. The empty
        // check below reads the adapter after that call.
        fragment.mergeBooks(fragment.epaperList, books, true);
        fragment.showEmptyState(fragment.adapter.getData() == null || fragment.adapter.getData().size() == 0);
    }
}
