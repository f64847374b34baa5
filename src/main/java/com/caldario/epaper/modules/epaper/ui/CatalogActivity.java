/*
 * Shows one book's details and its catalogue as an expandable list, and starts, pauses, resumes or
 * opens each catalogue entry's download. loadData shows a progress bar and runs
 * CatalogCacheLoadTask through TaskExecutor; catalogue data can also come from two remote queries,
 * loadNetworkCatalogue and loadServerCatalogue. buildDownloadInfos flattens the catalogue tree
 * into DownloadInfo records, reusing those already in downloadInfos and saving each through
 * DownloadDao. DownloadEvent messages update the matching record's status and progress and refresh
 * the list, with registration in init and unregistration in onDestroy. The action extra selects
 * the mode: only action 0 handles download taps, action 1 can show the add-to-bookcase button, and
 * action 3 retitles the screen.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.modules.epaper.adapter.CatalogAdapter;
import com.caldario.epaper.modules.epaper.adapter.CatalogChildListener;
import com.caldario.epaper.modules.epaper.adapter.CatalogGroupSelectCallback;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadDao;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.epaper.widget.NoScrollExpandableListView;
import com.caldario.eventbus.EventBusManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CatalogActivity extends BaseActivity {

    private ImageView coverImage;
    private ImageView freeImage;
    private TextView nameText;
    private TextView updateUnitText;
    private TextView gradeText;
    private TextView introText;
    private TextView serviceNameText;
    private NoScrollExpandableListView catalogListView;
    private View addToBookcaseBtn;

    public String tag = "CatalogActivity";
    /**
     * Mode from INTENT_FLAG_ACTION, 0 when absent; actions 1 and 2 are passed to CatalogAdapter as
     * true.
     */
    private int action;
    Handler handler = new Handler();
    /**
     * Accumulator used by countUnits; updateUnitCount resets it to 0 after use so the next count
     * starts from zero.
     */
    private int unitCount = 0;

    String packageId;
    EpaperInfo epaper;
    CatalogAdapter catalogAdapter;
    DownloadInfo downloadInfo;
    List<CatalogueInfo> catalogues;
    /**
     * Records matched against DownloadEvent messages and reused by buildDownloadInfos; created
     * empty in init.
     */
    List<DownloadInfo> downloadInfos;

    @Override
    protected void preCreate() {
        // The intent must carry an EpaperInfo, since packageId is read from it right away.
        epaper = (EpaperInfo) getIntent().getSerializableExtra(
                "INTENT_FLAG_OBJ");
        action = getIntent().getIntExtra("INTENT_FLAG_ACTION", 0);
        packageId = epaper.getPackageId();
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_directory;
    }

    @Override
    protected void findViews() {
        catalogListView = (NoScrollExpandableListView) findViewById(IdRes.directory_lv);
        addToBookcaseBtn = findViewById(IdRes.btn_add_book_to_bookcase);
        View headerView = View.inflate(this, LayoutIds.list_header_directory, null);
        coverImage = (ImageView) headerView.findViewById(IdRes.directory_header_iv);
        nameText = (TextView) headerView.findViewById(IdRes.directory_header_name_tv);
        gradeText = (TextView) headerView.findViewById(IdRes.item_book_grade);
        introText = (TextView) headerView.findViewById(IdRes.item_book_intro);
        serviceNameText = (TextView) headerView.findViewById(IdRes.item_service_name);
        updateUnitText = (TextView) headerView.findViewById(IdRes.tv_update_unit);
        freeImage = (ImageView) headerView.findViewById(IdRes.img_item_free);
        catalogListView.addHeaderView(headerView);
        // The button stays hidden unless action is 1 and epaper.isAdded() is false.
        if (action == 1 && !epaper.isAdded()) {
            addToBookcaseBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        addToBookcaseBtn.setOnClickListener(new CatalogAddToDeskClick(this));
        catalogListView.setOnGroupClickListener(new CatalogGroupClick(this));
    }

    @Override
    protected void init() {
        // Pairs with the unregister call in onDestroy.
        EventBusManager.getInstance().register(this);
        downloadInfos = new ArrayList<DownloadInfo>();
        catalogues = new ArrayList<CatalogueInfo>();
        if (epaper != null) {
            setTitleText(epaper.getProductName());
        }

        ImageLoader.getInstance().displayImage(epaper.getCover(), new ImageViewAware(coverImage),
                AppConfig.getDisplayOptions());
        nameText.setText(epaper.getProductName());
        freeImage.setVisibility(epaper.getIsFree() == 1 ? View.VISIBLE
                : View.GONE);

        // Looked up by the book's grade value; a missing or empty name shows "无" in the hint.
        String gradeName = AppConfig.gradeNames.get(epaper.getGrade());
        gradeText.setHint(getString(StringResources.book_grade,
                TextUtils.isEmpty(gradeName) ? "无" : gradeName));

        String bookIntro = epaper.getBookIntro();
        introText.setHint(getString(StringResources.book_intro,
                TextUtils.isEmpty(bookIntro) ? "无" : bookIntro));

        if (epaper.getServer() != null) {
            String serviceName = epaper.getServer().getName();
            serviceNameText.setText(serviceName);
            serviceNameText.setVisibility(View.VISIBLE);
        } else {
            serviceNameText.setVisibility(View.GONE);
        }

        catalogListView.setGroupIndicator(null);
        catalogListView.setVerticalScrollBarEnabled(true);
        // Receives the catalogues list created above, the two listener fields and packageId; the
        // boolean argument is true for action 1 or 2.
        catalogAdapter = new CatalogAdapter(this, catalogues,
                (action == 1
                        || action == 2),
                1, itemListener, childListener, packageId);
        catalogListView.setAdapter(catalogAdapter);

        if (action == 3) {
            setTitleText("扫描结果");
        }
    }

    @Override
    protected void loadData() {
        showMiddleProgressBar(getTitleText());
        // The progress bar is labelled with the current title, which init has already set.
        TaskExecutor.getInstance().execute(
                new CatalogCacheLoadTask(this), 10);
    }

    /**
     * Notifies first so getGroupCount reflects the new data, then expands every group so the whole
     * catalogue is visible.
     */
    final void expandAllGroups() {
        catalogAdapter.notifyDataSetChanged();
        for (int i = 0, count = catalogAdapter.getGroupCount(); i < count; i++) {
            catalogListView.expandGroup(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Matching uses DownloadInfo.equals; only status and progress are copied into the held record,
     * and events for records not in downloadInfos are ignored.
     */
    public void onEventMainThread(DownloadEvent event) {
        DownloadInfo info = event.getDownloadInfo();
        int index = downloadInfos.indexOf(info);
        if (index != -1) {
            DownloadInfo entry = downloadInfos.get(index);
            entry.setStatus(info.getStatus());
            entry.setProgress(info.getProgress());
            catalogAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Queries by packageId with an empty string and null for the other two arguments;
     * CatalogRemoteLoadCallback handles the result.
     */
    final void loadNetworkCatalogue() {
        CWLog.e("TAT", "##############  loadNetData");
        EpaperApi.getInstance().queryCatalogue(packageId, "", null,
                new CatalogRemoteLoadCallback(this));
    }

    /**
     * Shows how many records have a download URL against the number of leaf units. Example: two
     * chapters of three units each give unitCount 6; if four records have URLs, the hint is
     * formatted with 4 and 6.
     */
    void updateUnitCount(List<DownloadInfo> downloadInfos) {
        int donwloadUnitCount = 0;
        for (DownloadInfo ds : downloadInfos) {
            String down = ds.getDownloadUrl();
            if (!TextUtils.isEmpty(down)) {
                donwloadUnitCount++;
            }
        }
        countUnits(catalogues);
        CWLog.e("TAT", "sum=" + unitCount);
        updateUnitText.setHint(getString(
                StringResources.update_unit_count, donwloadUnitCount,
                unitCount));
        this.unitCount = 0;
    }

    /**
     * Counts nodes with no children, recursing into the others, and adds to the unitCount field
     * rather than a local; the return value is that running total, so callers must reset it
     * between counts.
     */
    public int countUnits(List<CatalogueInfo> catalogues) {
        for (CatalogueInfo c : catalogues) {
            if (c.getChildren().size() != 0) {
                countUnits(c.getChildren());
            } else {
                unitCount++;
            }
        }
        return unitCount;
    }

    /**
     * Flattens the catalogue tree and returns one record per node. A node whose catalogue id
     * matches a record already in downloadInfos updates that record's name, URL, hash, size and
     * free flag while keeping its status and progress; other nodes get a new record with status 0.
     * Every returned record is saved through DownloadDao, and the result is a new list, so
     * downloadInfos itself is not replaced here.
     */
    final List<DownloadInfo> buildDownloadInfos(List<CatalogueInfo> catalogues) {
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        collectDownloadInfos(infos, catalogues);
        List<DownloadInfo> allInfos = new ArrayList<DownloadInfo>();

        for (DownloadInfo info : infos) {
            if (info != null) {
                boolean foundExistInfo = false;
                for (DownloadInfo exist : downloadInfos) {
                    if (exist != null) {
                        String catalogueId = exist.getCatalogueId();
                        if (catalogueId != null
                                && catalogueId.equals(info.getCatalogueId())) {
                            foundExistInfo = true;
                            exist.setName(info.getName());
                            exist.setDownloadUrl(info.getDownloadUrl());
                            exist.setHash(info.getHash());
                            exist.setFileSize(info.getFileSize());
                            exist.setFree(epaper.getIsFree());
                            allInfos.add(exist);
                            DownloadDao.save(exist);
                            break;
                        }
                    }
                }
                if (!foundExistInfo) {
                    DownloadInfo newDownLoadInfo = new DownloadInfo();
                    newDownLoadInfo.setPackageId(packageId);
                    newDownLoadInfo.setProductName(epaper.getProductName());
                    newDownLoadInfo.setCover(epaper.getCover());
                    newDownLoadInfo.setCatalogueId(info.getCatalogueId());
                    newDownLoadInfo.setName(info.getName());
                    newDownLoadInfo.setDownloadUrl(info.getDownloadUrl());
                    newDownLoadInfo.setHash(info.getHash());
                    newDownLoadInfo.setStatus(0);
                    newDownLoadInfo.setFileSize(info.getFileSize());
                    newDownLoadInfo.setFree(epaper.getIsFree());
                    allInfos.add(newDownLoadInfo);
                    DownloadDao.save(newDownLoadInfo);
                    CWLog.e("TAT", "newDownLoadInfo"
                            + newDownLoadInfo.toString());
                }
            }
        }
        return allInfos;
    }

    /**
     * Walks the tree depth first, adding each node before its children, so chapter nodes get
     * records too. The hash is the MD5 of the download URL.
     */
    private void collectDownloadInfos(List<DownloadInfo> infos,
                                      List<CatalogueInfo> catas) {
        for (CatalogueInfo c : catas) {
            if (c != null) {
                String url = c.getDownLoadUrl();
                DownloadInfo info = new DownloadInfo();
                info.setDownloadUrl(url);
                info.setCatalogueId(c.getId());
                info.setName(c.getName());
                info.setHash(HashUtil.md5(url));
                String fileSize = c.getFileSize();
                // A size such as "12 MB" keeps only the number part "12"; a size with no space
                // leaves the file size unset.
                if (!TextUtils.isEmpty(fileSize) && fileSize.contains(" ")) {
                    String size = fileSize.split(" ")[0];
                    info.setFileSize(size);
                }
                info.setFree(epaper.getIsFree());
                infos.add(info);
                if (c.getChildren() != null && c.getChildren().size() != 0) {
                    collectDownloadInfos(infos, c.getChildren());
                }
            }
        }
    }

    /**
     * Runs CatalogChildLoadTask for one catalogue node through TaskExecutor.
     */
    public void fetchCatalogue(CatalogueInfo catalogue) {
        TaskExecutor.getInstance().execute(new CatalogChildLoadTask(this, catalogue), 10);
    }

    /**
     * Searches the records saved for this package; if several share the catalogue id the last one
     * wins, and null means none was found.
     */
    DownloadInfo findDownloadInfo(CatalogueInfo catalogue) {
        DownloadInfo target = null;
        List<DownloadInfo> infos = DownloadDao.queryByPackage(packageId);
        for (DownloadInfo info : infos) {
            if (info.getCatalogueId().equals(catalogue.getId())) {
                target = info;
            }
        }
        return (target == null) ? null : target;
    }

    /**
     * Ignored unless action is 0, and ignored for a null record; an empty URL shows the
     * not-published error. Status 0 and 5 start a download, after a size warning when DialogUtil
     * asks for one and through a mobile-data dialog when not on Wi-Fi; 1 and 2 pause; 3 opens the
     * content if its file exists; 4 resumes; other values do nothing.
     */
    public void onDownloadClick(DownloadInfo downloadInfo) {
        if (action != 0) {
            return;
        }
        if (downloadInfo == null) {
            return;
        }
        String downUrl = downloadInfo.getDownloadUrl();
        if (TextUtils.isEmpty(downUrl)) {
            showToastError(StringResources.package_no_publish);
            return;
        }
        switch (downloadInfo.getStatus()) {
            case 0:
            case 5:
                if (DialogUtil.needsSizeConfirm(downloadInfo)) {
                    DialogUtil.showSizeWarning(this,
                            downloadInfo.getFileSize());
                } else {
                    if (NetworkUtils.isWifiOnline()) {
                        DownloadManager.getInstance().start(downloadInfo);
                    } else {
                        DialogUtil.showMobileDownloadDialog(this, downloadInfo);
                    }
                }
                break;
            case 1:
            case 2:
                DownloadManager.getInstance().pause(downloadInfo);
                break;
            case 3:
                String filePath = PathUtils.getFilePath(
                        downloadInfo.getPackageId(),
                        downloadInfo.getCatalogueId());
                File file = new File(filePath);
                if (file.exists()) {
                    ActivityLauncher.startContent(StringResources.go_back, this,
                            downloadInfo);
                } else {
                    showToastError(StringResources.file_no_exist);
                }
                break;
            case 4:
                DownloadManager.getInstance().resume(downloadInfo);
                break;
            default:
                break;
        }

    }

    /**
     * Field initializers run during construction, so both listeners exist before init hands them
     * to CatalogAdapter.
     */
    CatalogGroupSelectCallback itemListener = new CatalogGroupSelectListener(
            this
    );

    CatalogChildListener childListener = new CatalogItemSelectListener(
            this
    );

    /**
     * Requires epaper.getServer() to be non-null, as its id is sent with the current user id and
     * packageId; CatalogServerLoadCallback handles the result.
     */
    public void loadServerCatalogue() {
        EpaperApi.getInstance().queryCatalogue(EApplication.currentUserId,
                packageId, epaper.getServer().getId(),
                new CatalogServerLoadCallback(this));
    }

}
