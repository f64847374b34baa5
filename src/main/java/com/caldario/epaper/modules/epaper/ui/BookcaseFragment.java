/*
 * Shows the user's book shelf in a horizontal Gallery, with the selected book's cover, name and
 * free badge drawn large over a blurred copy of its cover. Lists are read from the
 * SHARE_KEY_BOOKCASE cache through LoadBooksCallback or BookListCallback. Each load ends by
 * setting the gallery selection, refreshing the selected item and rebuilding cover holders. Each
 * holder in coverTasks goes through CoverFetchTask, then prepareCover when no blurred copy is
 * cached. It reaches the screen through showCover only while its position is still selected.
 * Helper classes in this package use the package-private fields directly, and onActivityCreated
 * must find views and build the adapter before the first load.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.StyleResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.AddEvent;
import com.caldario.epaper.modules.epaper.adapter.BookcaseAdapter;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.ui.BaseFragment;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.CacheManager;
import com.caldario.epaper.util.PathUtils;
import com.caldario.eventbus.EventBusManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.mobilelib.utils.BlurUtils;
import com.caldario.mobilelib.utils.ImageUtils;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.caldario.mobilelib.utils.task.TaskManager;
import com.caldario.mobilelib.widget.DialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class BookcaseFragment extends BaseFragment {
    ImageView blurImage;
    /**
     * 虚化图
     */
    private ImageView bottomBlurImage;
    /**
     * Bitmaps displaced from bottomBlurImage by showBlurBackground and emptied by recycleBitmaps.
     * Created in onCreateView, before any cover task can add to it.
     */
    private List<Bitmap> recycledBitmaps;
    /**
     * 选中
     */
    EpaperInfo selectedInfo;
    ImageView selectedCoverView;
    /**
     * 选中第几页
     */
    int selectedIndex;
    int screenHeight;
    int screenWidth;
    Gallery gallery;
    /**
     * 书名
     */
    private TextView nameText;
    /**
     * 免费
     */
    private View freeBadge;
    BookcaseAdapter adapter;
    private View rootView;
    AlphaAnimation fadeAnimation;
    EApplication app;
    View addBookButton;
    View noDataView;
    View contentLayout;
    TextView tipText;
    Button tipButton;
    /**
     * 标题布局
     */
    View titleLayout;
    List<EpaperInfo> epaperList;

    /**
     * Holders for the current list, with index equal to gallery position. The list is cleared and
     * refilled under its own monitor and read on selection to resubmit one holder.
     */
    List<ItemViewHolder> coverTasks = new ArrayList<ItemViewHolder>();
    /**
     * Queue for CoverFetchTask instances, each of which removes itself when done. prepareCover
     * also asks it to download covers missing from the bitmap cache.
     */
    TaskManager imageLoader = TaskManager.getInstance();

    private int pageNo = 1;
    /**
     * 刷新
     */
    private boolean refreshing = false;

    private List<ServiceDetail> serviceDetails = new ArrayList<ServiceDetail>();


    /**
     * 是否第一次登录
     */
    private boolean firstLogin;

    private Dialog tipDialog;

    /**
     * 是否需要提示
     */
    private boolean isShowTip = false;

    /**
     * Set after the first dismissal of the help tip, so TipDismissListener shows its second image
     * only once for this fragment instance.
     */
    boolean tipDismissed;

    private AdapterView.OnItemSelectedListener itemSelectedListener = new BookcaseItemSelectedListener(this);

    /**
     * Keyed per user, so each user's last selected book is stored separately. Written in onPause
     * and read by restoreSelection.
     */
    private String getShareBookIdKey() {
        return "SHARE_KEY_BOOK_ID" + CacheManager.getInstance().getUserKey(true);
    }

    public static BookcaseFragment newInstance() {
        return new BookcaseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_bookcase, container,
                false);
        fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setFillAfter(false);
        recycledBitmaps = new ArrayList<Bitmap>();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the listeners need the views, and initGallery creates the adapter that
        // loadBooks and its callbacks read.
        findViews();
        setListeners();
        initGallery();
        loadBooks();
        EventBusManager.getInstance().register(this);
    }

    private void findViews() {
        gallery = (Gallery) rootView.findViewById(IdRes.bookcase_gallery);
        selectedCoverView = (ImageView) rootView
                .findViewById(IdRes.bookcase_gallery_selected_iv);
        blurImage = (ImageView) rootView
                .findViewById(IdRes.bookcase_blur_iv);
        bottomBlurImage = (ImageView) rootView
                .findViewById(IdRes.bottom_blur_iv);
        nameText = (TextView) rootView.findViewById(IdRes.item_bookcase_name_tv);
        freeBadge = rootView.findViewById(IdRes.img_free);
        addBookButton = rootView.findViewById(IdRes.right_add_book_btn);
        contentLayout = rootView.findViewById(IdRes.content_layout);
        noDataView = rootView.findViewById(IdRes.no_data);
        tipText = (TextView) rootView.findViewById(IdRes.tv_tip);
        tipButton = (Button) rootView.findViewById(IdRes.btn_tip);
        titleLayout = rootView.findViewById(IdRes.bookcase_title_layout);
    }

    protected void setListeners() {
        selectedCoverView.setOnClickListener(new ServiceClickListener(this));

        gallery.setOnItemSelectedListener(itemSelectedListener);

        gallery.setOnItemClickListener(new BookItemClickListener(this));

        gallery.setOnItemLongClickListener(new BookItemLongClickListener(this));


        addBookButton.setOnClickListener(new AddBookClickListener(this));

        fadeAnimation.setAnimationListener(new AnimationEndListener(this));


        tipButton.setOnClickListener(new GotoAddBookClickListener(this));
    }

    /**
     * productType 0 picks service_expired_message1 and any other value picks
     * service_expired_message. The positive button passes serviceId to ServiceDialogListener; the
     * negative one only closes the dialog.
     */
    public void showServiceExpiredDialog(ServiceDetail detail, int serviceId, int productType) {
        String expireTime;
        if (detail.getExpireTime() == null) {
            expireTime = "";
        } else {
            // Keeps the text before the first 'T' of the expiry timestamp; a null expiry shows as
            // an empty string.
            expireTime = detail.getExpireTime().substring(0, detail.getExpireTime().indexOf("T"));
        }
        String message = productType != 0 ? activity.getString(StringResources.service_expired_message, expireTime) :
                activity.getString(StringResources.service_expired_message1,
                        expireTime);
        new DialogBuilder(activity, false, false)
                .setMessage(message, 16, Color.BLACK)
                .setPositiveButton(StringResources.pay_bottom_dredge, new ServiceDialogListener(this, serviceId))
                .setNegativeButton(StringResources.later_remind, null).show();
    }

    /**
     * Notice-only form of the expiry dialog: same trimming of the expiry time, message
     * service_expired_message2 and a single i_know button.
     */
    public void showServiceExpiredNotice(ServiceDetail detail, int serviceId) {
        String expireTime;
        if (detail.getExpireTime() == null) {
            expireTime = "";
        } else {
            expireTime = detail.getExpireTime().substring(0, detail.getExpireTime().indexOf("T"));
        }
        String message = activity.getString(StringResources.service_expired_message2,
                expireTime);
        new DialogBuilder(activity, false, false)
                .setMessage(message, 16, Color.BLACK)
                .setNegativeButton(StringResources.i_know, null).show();
    }

    protected void initGallery() {
        app = (EApplication) activity.getApplication();
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels
                - DeviceUtils.dip2px(92);
        // Worked example: 1080x1920 pixels with dip2px(92) = 276 gives screenHeight 1644 and
        // height 657.6. iconWidth is 1080*3/49 ≈ 66.1, giving a spacing of 61.
        float height = screenHeight * 0.4F;
        float iconWidth = screenWidth * 3.0F / 49.0F;
        gallery.setSpacing((int) iconWidth - 5);
        gallery.setUnselectedAlpha(0.5F);

        // Same example: the four size arguments (screenWidth*27/98, height*37/58, height*8/29,
        // iconWidth) truncate to 297, 419, 181 and 66.
        adapter = new BookcaseAdapter(activity, new ArrayList<EpaperInfo>(),
                (int) (screenWidth * 27.0F / 98.0F),
                (int) (height * 37.0F / 58.0F),
                (int) (height * 8.0F / 29.0F), (int) iconWidth);

        gallery.setAdapter(adapter);

    }

    /**
     * Chooses between the help-tip dialog and an automatic tap on tipButton. Nothing happens
     * unless the shelf has books and both cached flags, isShowTip and isFirstLogin, are false.
     */
    public void showTipIfNeeded(boolean isShowFRCardTip) {
        firstLogin = CacheManager.getInstance().isFirstLogin(true);
        isShowTip = CacheManager.getInstance().isShowTip(true);
        CWLog.i("TAT", "【EpaperFrgament】---isShowTip=    " + isShowTip);
        CWLog.i("TAT", "【EpaperFrgament】---isFirstLogin=     " + firstLogin);
        if (adapter.getData() != null && adapter.getData().size() != 0
                && !isShowTip && !firstLogin) {

            CWSys.setSharedBoolean("SHARE_KEY_IS_FIRST_SHOW_TIP", true);
            final String shareKey = "SHARE_KEY_BOOKCASE_HELP_TIP"
                    + CacheManager.getInstance()
                    .getUserKey(true);
            // The per-user flag defaults to true and is cleared by TipDismissListener, so the
            // dialog appears until the user has dismissed it once. An FR-card request skips it.
            if (CWSys.getSharedBoolean(shareKey, true) && !isShowFRCardTip) {
                Dialog dialog = new Dialog(activity, StyleResources.MyDialogStyle_Dim);
                dialog.setCancelable(false);
                dialog.setContentView(LayoutIds.dialog_repeat_read_tip);
                final ImageView mTipImageView = (ImageView) dialog.findViewById(IdRes.tip_iv);
                mTipImageView.setImageResource(DrawableRes.bookcase_tip2);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTipImageView.getLayoutParams();
                params.topMargin = DeviceUtils.dip2px(45);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mTipImageView.setLayoutParams(params);

                View ibKnow = dialog.findViewById(IdRes.btn_i_know);
                ibKnow.setOnClickListener(new DismissOnClickListener(this, dialog));
                // On dismissal the listener reshows this dialog once with the next image and
                // clears shareKey.
                dialog.setOnDismissListener(new TipDismissListener(this, mTipImageView, dialog, shareKey));
                dialog.show();
            } else if (isShowFRCardTip) {
                final String serviceShopKey = "SHARE_KEY_BOOKCASE_AUTO_SERVICE_SHOP"
                        + CacheManager.getInstance().getUserKey(true);
                if (CWSys.getSharedBoolean(serviceShopKey, true)) {
                    // Acts as a tap on the empty-state button. The flag is cleared right after, so
                    // this happens once per user.
                    tipButton.performClick();
                    CWSys.setSharedBoolean(serviceShopKey, false);
                }
            }
        }
    }

    /**
     * Selects the book saved by onPause, or position 0 when no id is saved or the book is gone.
     * For example, a saved id found at index 3 selects 3, while -1 selects 0.
     */
    private void restoreSelection() {
        String bookId = CWSys.getSharedString(getShareBookIdKey(), null);
        int position = 0;
        if (!TextUtils.isEmpty(bookId)) {
            EpaperInfo info = new EpaperInfo();
            info.setPackageId(bookId);
            // The probe carries only the package id, so the match depends on EpaperInfo.equals
            // comparing that id.
            position = adapter.getData().indexOf(info);
            if (position == -1) {
                position = 0;
            }
        }
        gallery.setSelection(position);
    }

    public void loadBooks() {
        fetchBooks(false);
    }

    private String getShareKey() {
        return "SHARE_KEY_BOOKCASE";
    }

    @Override
    public void onResume() {
        super.onResume();
        CWLog.e("TAT", "【Fragement】----onResume");
        StatService.onResume(this);
        // The cast requires the host to be MainActivity; the tip is only considered while this
        // fragment is the current one.
        if (((MainActivity) activity).getCurrentFragment() instanceof BookcaseFragment) {
            showTipIfNeeded(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Saves the selected book's package id, or null with no selection, for restoreSelection
        // after the next load.
        CWSys.setSharedString(getShareBookIdKey(),
                selectedInfo == null ? null : selectedInfo.getPackageId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Any AddEvent reloads the shelf from the SHARE_KEY_BOOKCASE cache through BookListCallback;
     * event code 1 only adds a log line.
     */
    public void onEventMainThread(AddEvent event) {
        if (event.getEvent() == 1) {
            CWLog.e("TAT", "Fragment刷新成功");
        }
        CacheManager.getInstance().getCache(getShareKey(), new BookListCallback(this));
    }

    /**
     * Texts and icon are reset on every call. The add button, content and title show exactly when
     * noDataView is hidden, and an empty shelf also clears the selection.
     */
    void showEmptyState(boolean visible) {
        tipText.setHint(StringResources.no_bookcase);
        tipText.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.icon_empty, 0, 0);
        tipButton.setText(StringResources.goto_add_book);
        noDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
        addBookButton.setVisibility(noDataView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(noDataView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        titleLayout.setVisibility(contentLayout.getVisibility());
        if (visible) {
            clearSelection();
        }
    }

    public void refreshBooks() {
        fetchBooks(true);
    }

    private void fetchBooks(boolean refresh) {
        fetchRemoteBooks();
    }

    /**
     * Rebuilds the adapter from list, and a null cachedList falls back to the adapter's data, read
     * before clearData. With clearMine false, only items already marked added are kept, in list
     * order.
     */
    void mergeBooks(List<EpaperInfo> cachedList, List<EpaperInfo> list, boolean clearMine) {
        if (cachedList == null) {
            cachedList = adapter.getData();
        }
        adapter.clearData();
        if (list != null) {
            for (EpaperInfo info : list) {
                // Example with clearMine true: cache [A added, B not] and list [A, B, C] keep only
                // A. B takes the cached false flag, and C, absent from the cache, is dropped.
                if (clearMine) {
                    int remoteIndex = cachedList.indexOf(info);
                    if (remoteIndex != -1) {
                        EpaperInfo cachedInfo = cachedList.get(remoteIndex);
                        info.setAdded(cachedInfo.isAdded());
                        if (info.isAdded()) {
                            adapter.addItem(info);
                        }
                    }
                } else {

                    if (info.isAdded()) {
                        adapter.addItem(info);
                    }
                }
            }
        }
        // With clearMine the incoming list is cached. If no item survived the filter, every item
        // of list is marked added and shown; e.g. list [C] alone yields [C].
        if (clearMine) {
            CacheManager.getInstance().putCache(getShareKey(), (java.io.Serializable) list);
            if (list != null && adapter.getData().isEmpty()) {
                for (EpaperInfo packet : list) {
                    packet.setAdded(true);
                    adapter.addItem(packet);
                }
            }
        }
        // Post-load sequence shared with other reload paths: reselect the saved book, refresh the
        // large cover, rebuild cover holders for the new order, then consider the help tip.
        adapter.notifyDataSetChanged();
        restoreSelection();
        updateSelectedItem();
        startCoverLoad(adapter.getData());
        onDataLoaded();
    }

    /**
     * A null or empty list returns before clearing, so the previous holders stay in coverTasks.
     * Otherwise they are dropped under the lock and CoverLoadTask builds the new ones.
     */
    void startCoverLoad(List<EpaperInfo> epaperList) {
        if (epaperList == null || epaperList.isEmpty()) {
            return;
        }
        synchronized (coverTasks) {
            coverTasks.clear();
        }
        TaskExecutor.getInstance().execute(new CoverLoadTask(this, epaperList), 5);
    }

    void submitCoverTask(ItemViewHolder task) {
        CoverFetchTask fetchTask = new CoverFetchTask(this, task);
        imageLoader.addTask(fetchTask);
    }

    /**
     * With no cached bitmap for the URL, only a download is requested and nothing is shown on this
     * pass. With one, a compressed copy becomes the holder's bitmap and decodeCover blurs and
     * shows it.
     */
    void prepareCover(ItemViewHolder task) {
        Bitmap placeholderBitmap = null;
        System.err.println("info:" + task.coverUrl);
        Bitmap bitmap = ImageUtils.getCachedBitmap(task.coverUrl);
        if (bitmap == null) {
            imageLoader.download(task.coverUrl);
        } else {
            if (bitmap != null && !bitmap.isRecycled()) {
                placeholderBitmap = PathUtils.compress(bitmap);
                task.bitmap = placeholderBitmap;
            }
            decodeCover(task);
        }
    }

    /**
     * Saving the blurred result to the blur cache lets later CoverFetchTask runs for this URL go
     * straight to showCover.
     */
    private void decodeCover(ItemViewHolder task) {
        final Bitmap blurBitmap = BlurUtils.blur(activity, task.bitmap, 20);
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            ImageUtils.saveBlurCache(blurBitmap, task.coverUrl);
            task.placeholderBitmap = blurBitmap;
        }
        showCover(task);
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            System.gc();
        }
    }

    /**
     * A cover is shown only if its position is still selected when it is ready; e.g. holder 2
     * finishing after the user moved to 4 is dropped. Display is posted to the UI thread and
     * skipped without an activity.
     */
    final void showCover(ItemViewHolder task) {
        if (selectedIndex == task.position) {
            if (activity != null) {
                activity.runOnUiThread(new CoverDisplayTask(this, task));
            }
        } else {
            recycleCover(task);
        }
    }

    /**
     * Drops the holder's blurred bitmap reference; selecting this position again refetches it from
     * the blur cache through submitCoverTask.
     */
    private void recycleCover(ItemViewHolder task) {
        if (task != null && task.placeholderBitmap != null
                && !task.placeholderBitmap.isRecycled()) {
            task.placeholderBitmap = null;
            System.gc();
        }
    }

    /**
     * Walks recycledBitmaps from the end so each removal leaves the entries still to visit in
     * place.
     */
    final void recycleBitmaps() {
        Bitmap bitmap;
        Log.i("devuser", "size=" + recycledBitmaps.size());
        for (int i = recycledBitmaps.size() - 1; i >= 0; i--) {
            bitmap = recycledBitmaps.get(i);
            if (bitmap != null) {
                recycledBitmaps.remove(bitmap);
                if (!bitmap.isRecycled()) {
                    System.gc();
                }
            }
        }

    }

    /**
     * The bitmap now in bottomBlurImage is queued on recycledBitmaps before being replaced, and a
     * null or recycled new bitmap leaves the old one shown. The cast requires a BitmapDrawable.
     */
    void showBlurBackground(Bitmap bitmap) {
        Drawable currentDrawable = bottomBlurImage.getDrawable();
        if (currentDrawable != null) {
            Bitmap currentBitmap = ((BitmapDrawable) currentDrawable).getBitmap();
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                recycledBitmaps.add(currentBitmap);
            }
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bottomBlurImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Shows cover, name and free badge for the book at selectedIndex. An index past the end, a
     * null item or a book not marked added clears the selection instead.
     */
    final void updateSelectedItem() {
        if (selectedIndex < adapter.getCount()) {
            EpaperInfo info = (EpaperInfo) adapter.getItem(selectedIndex);
            if (info != null && info.isAdded()) {
                selectedInfo = info;
                selectedCoverView.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(
                        selectedInfo.getCover(),
                        new ImageViewAware(selectedCoverView),
                        AppConfig.getDisplayOptions());
                if (selectedInfo.getIsFree() == 1) {
                    freeBadge.setVisibility(View.VISIBLE);
                } else {
                    freeBadge.setVisibility(View.GONE);
                }
                nameText.setText(selectedInfo.getProductName());
            } else {
                clearSelection();
            }
        } else {
            clearSelection();
        }
    }

    /**
     * Also resets selectedIndex to 0, so a later updateSelectedItem without a new selection reads
     * position 0.
     */
    final void clearSelection() {
        selectedIndex = 0;
        selectedCoverView.setVisibility(View.GONE);
        freeBadge.setVisibility(View.GONE);
        nameText.setVisibility(View.GONE);
        selectedInfo = null;

        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }
        blurImage.clearAnimation();
        blurImage.setImageBitmap(null);
    }

    /**
     * Only RESULT_OK results act: 100 and 103 reload, and 104 also dismisses tipDialog first. 101
     * removes the returned books locally without a reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                case 103:
                    fetchBooks(true);
                    break;
                case 104:
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    fetchBooks(true);
                    break;
                case 101:
                    List<EpaperInfo> list = new ArrayList<EpaperInfo>();
                    if (requestCode == 101) {
                        // data must carry the deleted books under INTENT_FLAG_OBJ_LIST. They are
                        // taken off the shelf, and then the whole list is cached.
                        list.addAll((List<EpaperInfo>) data.getSerializableExtra("INTENT_FLAG_OBJ_LIST"));
                        adapter.getData().removeAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // The post-load sequence then runs and the trimmed list is cached, so later
                    // cache reads no longer include the removed books.
                    restoreSelection();
                    updateSelectedItem();
                    List<EpaperInfo> epaperList = adapter.getData();
                    startCoverLoad(epaperList);
                    CacheManager.getInstance().putCache(getShareKey(), (java.io.Serializable) epaperList);
                    break;
                default:
                    break;
            }
        }
    }

    /** The books are shown: the help tip may follow while this tab is on screen. */
    void onDataLoaded() {
        if (((MainActivity) activity).getCurrentFragment() instanceof BookcaseFragment) {
            showTipIfNeeded(false);
        }
    }

    /**
     * Reads the SHARE_KEY_BOOKCASE cache entry; LoadBooksCallback merges it and then requests the
     * service list.
     */
    public void fetchRemoteBooks() {
        CacheManager.getInstance().getCache(getShareKey(), new LoadBooksCallback(this));
    }

    final void loadServiceDetails() {
        epaperList = adapter.getData();
        EpaperApi.getInstance().getServiceList(EApplication.currentUserId, new ServiceListCallback(this));
    }

    /**
     * Moves the selected book to the front and keeps it selected; e.g. [A, B, C] with C selected
     * becomes [C, A, B] at position 0. Holders are rebuilt and the new order is cached. A book not
     * found changes nothing, and the cast requires an ArrayList.
     */
    final void moveToFront() {
        ArrayList<EpaperInfo> infos = (ArrayList<EpaperInfo>) adapter.getData();
        int position = infos.indexOf(selectedInfo);
        if (position != -1) {
            infos.remove(position);
            infos.add(0, selectedInfo);
            adapter.notifyDataSetChanged();
            gallery.setSelection(adapter.getData().indexOf(selectedInfo));
            startCoverLoad(adapter.getData());
            CacheManager.getInstance().putCache(getShareKey(), (java.io.Serializable) adapter.getData());
        }
    }
}
