/*
 * Lists books that can be added to the bookcase for the services the user keeps locally, and lets
 * the user pick services in a popup. Cached service details are read through CacheManager, turned
 * into a comma-separated service-type filter by requestServices, and sent to EpaperApi in pages of
 * 30. appendBooks adds a loaded page, advances pageIndex and, on a refresh, caches that page as
 * the book list. Pull-down refresh restarts at page 1 while pull-up asks for the next page, with
 * isRefresh carrying the mode from refreshServices to appendBooks. selectedCount and detailCount,
 * set on each request, decide in updateFooterState which empty-state panel shows.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.AddEvent;
import com.caldario.epaper.modules.epaper.adapter.BookListAdapter;
import com.caldario.epaper.modules.epaper.adapter.ServiceAdapter;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.util.CacheManager;
import com.caldario.epaper.widget.OnFooterRefreshListener;
import com.caldario.epaper.widget.OnHeaderRefreshListener;
import com.caldario.epaper.widget.PullToRefreshView;
import com.caldario.eventbus.EventBusManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener for both ends of the list; every other handler is a
 * separate class constructed with this activity.
 */
public class AddBookActivity extends BaseActivity implements
        OnHeaderRefreshListener, OnFooterRefreshListener {
    public String tag = "AddBookActivity";
    private EApplication app;
    private ListView bookListView;
    PullToRefreshView refreshView;
    BookListAdapter bookAdapter;
    private ListView dialogListView;
    private View noDataView;
    ServiceAdapter dialogAdapter;
    PopupWindow popupWindow;
    private View dialogView;
    private View footerView;
    private View headerView;
    List<ServiceDetail> serviceDetails;
    private TextView goToBookdeskBtn;
    private Handler handler = new Handler();
    private TextView noWorkTipText;
    private TextView noWorkTipText2;
    View noNetView;

    /**
     * First page number sent to queryBooks; pageIndex is reset to it on a header refresh and grows
     * by one per appended page, so after a refresh and one footer load it is 3.
     */
    private final int initialPage = 1;
    private int pageIndex = initialPage;
    /**
     * Number of service details put into the last request's filter; updateFooterState compares it
     * with detailCount to tell whether some services were left out.
     */
    int selectedCount;
    int detailCount;
    private TextView yesText;
    private ImageView backImage;
    private TextView refBookdeskBtn;
    Service service;
    /**
     * Mode of the latest request: true makes appendBooks clear the adapter and cache the page,
     * false makes it append only.
     */
    boolean isRefresh = true;
    /**
     * When the intent sets fromBookShop, loadData skips reading the cached book list.
     */
    boolean fromBookShop = false;
    List<EpaperInfo> epaperList;
    List<EpaperInfo> addedBooks;

    @Override
    protected void preCreate() {
        Intent intent = getIntent();
        fromBookShop = intent.getBooleanExtra("fromBookShop", false);
        // May be null; only logged here.
        service = (Service) intent.getSerializableExtra("service");
        if (service!=null){
            Log.d("examplecorp","#####mService.getId()#######"+service.getId());
        }
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_add_book;
    }

    @Override
    protected void findViews() {
        bookListView = (ListView) findViewById(IdRes.add_book_lv);
        noDataView = findViewById(IdRes.no_data);
        noNetView = findViewById(IdRes.no_net);
        refreshView = (PullToRefreshView) findViewById(IdRes.add_book_refresh_view);
        goToBookdeskBtn = (TextView) findViewById(IdRes.btn_go_to_bookdesk);
        noWorkTipText = (TextView) findViewById(IdRes.tv_no_work_from_teacher_tip);
        noWorkTipText2 = (TextView) findViewById(IdRes.tv_no_work_from_teacher_tip2);
        refBookdeskBtn = (TextView) findViewById(IdRes.btn_ref_bookdesk);

        // The popup content is inflated once and reused by every PopupWindow that showPopup
        // creates.
        dialogView = LayoutInflater.from(this).inflate(
                LayoutIds.dialog_booklist, null);
        dialogListView = (ListView) dialogView
                .findViewById(IdRes.dialog_booklist_list);
        footerView = View.inflate(this, LayoutIds.list_foot_booklist, null);
        headerView = View.inflate(this, LayoutIds.list_top_booklist, null);
        yesText = (TextView) headerView.findViewById(IdRes.yes_tv);
        backImage = (ImageView) headerView.findViewById(IdRes.go_back_img);
        dialogListView.addFooterView(footerView);
        // The header is added as non-selectable, so taps on it do not reach the item click
        // listener; positions given to that listener still count the header as position 0.
        dialogListView.addHeaderView(headerView, null, false);

    }

    @Override
    protected void initEvent() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        bookListView.setOnItemClickListener(new AddBookItemClick(this));
        setRightBtnListener(new AddBookActionClick(this));
        goToBookdeskBtn.setOnClickListener(new AddBookBackClick(this));
        refBookdeskBtn.setOnClickListener(new AddBookPopupToggleClick(this));
    }

    /**
     * Each call reloads the local service list and builds a new PopupWindow over the shared
     * dialogView, then dims the activity window to half opacity before showing the popup at the
     * top.
     */
    void showPopup(View view) {
        loadLocalServiceList();
        popupWindow = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow
                .setOnDismissListener(new AddBookPopupDismissListener(this));
        // Handlers on the popup's header, footer and rows are reattached on each show, after
        // popupWindow refers to the new window.
        yesText.setOnClickListener(new AddBookDismissClick(this));
        backImage.setOnClickListener(new AddBookPopupCloseClick(this));
        footerView.setOnClickListener(new AddBookPopupBackClick(this));
        dialogListView
                .setOnItemClickListener(new AddBookServiceItemClick(this));
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
    }

    /**
     * Alpha runs from 0 (transparent) to 1 (opaque) and applies to the whole activity window;
     * showPopup passes 0.5.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void init() {
        app = (EApplication) getApplication();
        // The adapter starts with no books; pages are added later through appendBooks.
        bookAdapter = new BookListAdapter(this, 2, null);
        bookListView.setAdapter(bookAdapter);

        setTitleText("书柜");
        setRightBtnText("选服务", -1);

        dialogAdapter = new ServiceAdapter(this, null);
        dialogListView.setAdapter(dialogAdapter);
        // Starts empty, so a refresh before any service details are in it takes the no-services
        // path in requestServices.
        serviceDetails = new ArrayList<ServiceDetail>();
    }

    @Override
    protected void loadData() {
        loadLocalServiceList();
        if (!fromBookShop) {
            loadBookIds();
        }
        // Clears the first-login flag for the current user, whose key is the prefix plus the user
        // key, each time data is loaded.
        CWSys.setSharedBoolean("SHARE_KEY_IS_FIRST_LOGIN" + CacheManager
                .getInstance().getUserKey(true), false);
        CWLog.e("TAT",
                "     one=" + CacheManager.getInstance().getUserKey(true));
    }

    /**
     * Reads the book list that appendBooks and onActivityResult write under the same key;
     * AddBookCallback receives it.
     */
    public void loadBookIds() {
        CacheManager.getInstance().getCache("SHARE_KEY_BOOK_SERVICEID",
                new AddBookCallback(this)
        );
    }

    /**
     * Reads the service details that saveServiceDetails stores; called on load and each time the
     * popup opens.
     */
    public void loadLocalServiceList() {
        CWLog.e(tag, "获取本地<服务>列表");
        CacheManager.getInstance().getCache(
                "SHARE_KEY_SERVICE_DETAIL_EXIST_LIST",
                new AddBookDataCallback(this)
        );

    }

    /**
     * The cast needs the list to be Serializable at run time; init creates it as an ArrayList.
     */
    public void saveServiceDetails() {
        CacheManager.getInstance().putCache(
                "SHARE_KEY_SERVICE_DETAIL_EXIST_LIST",
                (Serializable) serviceDetails);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns a book that was just added; request 2 returns a chosen service.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                CWLog.e(tag, "ADD-result");
                EpaperInfo info = (EpaperInfo) data
                        .getSerializableExtra("INTENT_FLAG_OBJ");
                addedBooks = bookAdapter.getBooks();
                // Matching uses EpaperInfo.equals, so the returned object need not be the same
                // instance as the list entry.
                int index = addedBooks.indexOf(info);
                if (index != -1) {
                    // Stores the added book's package id under the per-user key from getBookIdKey.
                    CWSys.setSharedString(getBookIdKey(), info.getPackageId());
                    addedBooks.remove(info);
                    bookAdapter.notifyDataSetChanged();
                    updateFooterState(bookAdapter.getBooks());
                    // The shortened list replaces the cached book list, so a later loadBookIds no
                    // longer returns the added book.
                    CacheManager.getInstance().putCache("SHARE_KEY_BOOK_SERVICEID",
                            (Serializable) addedBooks
                    );
                }
                // Runs whether or not the book was in the list: the bookcase cache is read and
                // AddBookResultCallback gets it together with the added book.
                CacheManager
                        .getInstance()
                        .getCache(getBookcaseKey(),
                                new AddBookResultCallback(this, info)
                        );
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                Service s = (Service) data.getSerializableExtra("INTENT_FLAG_OBJ");
                // The current service details are read back and passed with the chosen service to
                // AddBookServiceCallback.
                CacheManager.getInstance().getCache("SHARE_KEY_SERVICE_DETAIL_EXIST_LIST",
                        new AddBookServiceCallback(this, s));
            }
        }
    }

    /**
     * Builds a new bookcase list with addedBook first and the other local books after it in their
     * old order, without a duplicate. Example: local [A, B, C] with added B gives [B, A, C]; local
     * [B] with added B gives [B]; null or empty local gives [B]. localBooks is changed in place
     * when it holds the book. The result replaces the bookcase cache and an AddEvent(1) is posted
     * on the event bus.
     */
    final void addBookToBookcase(List<EpaperInfo> localBooks,
                                 EpaperInfo addedBook) {
        List<EpaperInfo> books = new ArrayList<EpaperInfo>();

        if (localBooks == null || localBooks.size() == 0) {
            books.add(addedBook);
        } else {
            int index = localBooks.indexOf(addedBook);
            // Removing the old copy keeps addedBook from appearing twice.
            if (index != -1 && index < localBooks.size()) {
                localBooks.remove(index);
            }
            // When the only local entry was addedBook itself, the loop below adds nothing, so it
            // is added here.
            if (localBooks.isEmpty()) {
                books.add(addedBook);
            }
            // addedBook goes in just before the first remaining entry, which puts it at the front.
            for (int i = 0; i < localBooks.size(); i++) {
                if (i == 0) {
                    books.add(addedBook);
                    books.add(localBooks.get(i));
                } else {
                    books.add(localBooks.get(i));
                }
            }
        }
        for (EpaperInfo info : books) {
            CWLog.e(tag, "info" + info.getProductName());
        }
        CacheManager.getInstance().putCache(getBookcaseKey(), (Serializable) books);
        EventBusManager.getInstance().post(new AddEvent(1));
    }

    /**
     * Unlike getBookIdKey, this key has no per-user suffix.
     */
    private String getBookcaseKey() {
        return "SHARE_KEY_BOOKCASE";
    }

    private String getBookIdKey() {
        return "SHARE_KEY_BOOK_ID" + CacheManager.getInstance().getUserKey(true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshServices(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshServices(false);
    }

    /**
     * Passing true resets pageIndex to the first page and makes appendBooks replace the list.
     * onHeaderRefresh passes true and onFooterRefresh passes false.
     */
    void refreshServices(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (this.isRefresh) {
            pageIndex = initialPage;
        }
        // 请求<最新>
        requestServices(serviceDetails);
    }

    /**
     * Leaves out details whose isSelect() is true or that are deleted, and joins the service types
     * of the rest. Example: types 3 and 7 build "3,7," which becomes "3,7" once the trailing comma
     * is cut. With no details it shows the no-services panel when online or the no-network view
     * otherwise; with details but none included it shows a toast and sends nothing.
     */
    void requestServices(List<ServiceDetail> details) {
        selectedCount = 0;
        detailCount = details.size();
        if (details == null || details.size() == 0) {
            if (NetworkUtils.isOnline()) {
                hideRightBtn();
                noDataView.setVisibility(View.VISIBLE);
                goToBookdeskBtn.setVisibility(View.VISIBLE);
                noWorkTipText.setText(StringResources.no_add_book2);
            } else {
                noNetView.setVisibility(View.VISIBLE);
            }
        } else {
            // 请求网络
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < detailCount; i++) {
                Log.d("servicedebug", "#####localDetailList.get(i)" +
                        ".getServiceType()()######" + serviceDetails.get(i).getServiceType());
                if (!details.get(i).isSelect()
                        && !details.get(i).isDeleted()) {
                    sb.append(details.get(i).getServiceType() + ",");
                    selectedCount++;
                }
            }
            String ids = sb.toString();
            if (null != ids && selectedCount >= 1) {
                // selectedCount of at least 1 means there is a trailing comma to cut.
                ids = ids.substring(0, ids.length() - 1);
                CWLog.e(tag, "网络请求的ID有：" + ids);
                noDataView.setVisibility(View.GONE);
                // 从服务器请求数据
                EpaperApi.getInstance().queryBooks(EApplication.currentUserId,
                        ids, pageIndex, 30, new AddBookLoadCallback(this));
            } else {
                Toast.makeText(this, "请选择至少一项服务",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A refresh clears the list first and caches only this page as the book list; every call
     * advances pageIndex so the next footer load asks for the following page.
     */
    final void appendBooks(List<EpaperInfo> books) {
        if (isRefresh) {
            bookAdapter.clear();
        }
        this.pageIndex++;
        bookAdapter.addBooks(books);
        if (isRefresh) {
            CacheManager.getInstance().putCache("SHARE_KEY_BOOK_SERVICEID",
                    (Serializable) books);
        }// 保存book到本地
    }

    /**
     * Posts AddBookRefreshTask to the main-thread handler to run after 500 ms.
     */
    final void scheduleRefresh() {
        handler.postDelayed(new AddBookRefreshTask(this), 500);
    }

    /**
     * Picks the empty-state panel from the loaded books. Type 1 when the list is null or empty, or
     * when some services were left out and every book is already added; type 2 when all services
     * were included and every book is added. The loop returns at the first book whose isAdded() is
     * false, leaving the views as they were.
     */
    public void updateFooterState(List<EpaperInfo> books) {

        int type = 0;// 0代表列表，1代表没有作业，显示服务列表，2代表写作业已经写完，要去增加更多数据
        if (books == null || books.size() == 0) {
            type = 1;
        } else if (selectedCount < detailCount) {
            for (EpaperInfo epaper : books) {
                if (epaper.isAdded()) {
                    type = 1;
                } else {
                    return;
                }
            }
        } else if (selectedCount == detailCount) {
            for (EpaperInfo epaper : books) {
                if (epaper.isAdded()) {
                    type = 2;
                } else {
                    return;
                }
            }
        }

        switch (type) {
            case 0:
                noDataView.setVisibility(View.GONE);
                break;
            case 1:
                noDataView.setVisibility(View.VISIBLE);
                goToBookdeskBtn.setVisibility(View.GONE);
                noWorkTipText.setText(StringResources.no_add_book3);
                break;
            case 2:
                hideRightBtn();
                noDataView.setVisibility(View.VISIBLE);
                goToBookdeskBtn.setVisibility(View.VISIBLE);
                noWorkTipText.setText(StringResources.no_add_book2);
                break;
        }
    }

}
