/*
 * Builds the message box through BaseActivity's hooks. preCreate turns the type array into a comma
 * list, init attaches an adapter over the messages field, and loadData fetches one page into that
 * same list using the adapter that init made. A tap marks an unread message read on the server and
 * opens the work's detail without waiting for that reply. loadModuleJson reads a module list file
 * and opens the matching resource in the web work screen.
 */
package com.caldario.epaper.modules.msg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.msg.adapter.WorkMessageAdapter;
import com.caldario.epaper.modules.msg.bean.WorkMessage;
import com.caldario.epaper.modules.msg.dao.MsgDao;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;
import com.caldario.epaper.util.CacheManager;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.launch.BaseLauncher;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The message box: the user's latest messages of the types in INTENT_FLAG_TYPE (int[]). Tapping
 * one marks it read and opens its work's detail.
 */
public class WorkMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** How many of the latest messages the box shows. */
    private static final int PAGE_SIZE = 100;

    MyWork myWork;

    /**
     * Starts empty and stays empty when no types are passed, so the request then sends an empty
     * msgTypes.
     */
    private String msgTypes = "";
    private ListView listView;
    private View noDataView;
    /**
     * The adapter is given this very list object, so it is cleared and refilled but never
     * replaced.
     */
    private final List<WorkMessage> messages = new ArrayList<WorkMessage>();
    private WorkMessageAdapter adapter;

    @Override
    protected void preCreate() {
        int[] types = getIntent().getIntArrayExtra("INTENT_FLAG_TYPE");
        // Joins the types with commas: {2, 3} gives "2,3" and {5} gives "5"; a missing extra skips
        // the loop.
        for (int i = 0; types != null && i < types.length; i++) {
            msgTypes += (i == 0 ? "" : ",") + types[i];
        }
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_work_message;
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(IdRes.work_msg_lv);
        noDataView = findViewById(IdRes.no_data);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        setTitleText(StringResources.str_homework_message);
        adapter = new WorkMessageAdapter(this, messages);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Every reply path below hides the progress again, whether the load succeeds or fails.
        showCricleProgress();
        // Only the first page of PAGE_SIZE messages is requested, so messages beyond the newest
        // 100 never appear here.
        MsgDao.getInstance().getWorkMessages(EApplication.currentUserId, msgTypes, 1, PAGE_SIZE,
                new ResultListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void success(Object data) {
                        hideCricleProgress();
                        // Clearing first makes a repeated load replace the rows instead of
                        // appending to them.
                        messages.clear();
                        messages.addAll((List<WorkMessage>) data);
                        adapter.notifyDataSetChanged();
                        // The empty view follows the list both ways: a reply with no messages
                        // shows it, and a later non-empty reply hides it.
                        noDataView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void failed(Object data) {
                        hideCricleProgress();
                        showToastError(StringResources.connect_disable);
                    }

                    @Override
                    public void failed(int errorCode, Object data) {
                        hideCricleProgress();
                        // A server error shows its message text as received.
                        showToastError(String.valueOf(data));
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final WorkMessage message = messages.get(position);
        // Already read messages send no request, and a tap on them only opens the detail.
        if (!message.isRead()) {
            MsgDao.getInstance().setRead(EApplication.currentUserId, message.getMsgId(),
                    new ResultListener() {
                        @Override
                        public void success(Object data) {
                            // The local flag changes only after the server accepts the request, so
                            // after a failed request the unread dot stays.
                            message.setRead(true);
                            adapter.notifyDataSetChanged();
                            // The homework tab counts the unread messages again.
                            CacheManager.getInstance().putCache("SHARE_KEY_NO_READ_MSG_COUNT", null);
                        }
                    });
        }
        // The detail opens at once, before the setRead reply arrives, and carries the work's id
        // and name.
        Intent intent = BaseLauncher.createIntent(StringResources.go_back, this, WorkDetailActivity.class);
        intent.putExtra("workId", message.getWorkId());
        intent.putExtra("workName", message.getWorkName());
        startActivity(intent);
    }

    /**
     * Opens the item contents (module 123 video, 124 paper) in the web work screen with its
     * submission doWorkId: its resource is found in the chapter's module list catalogueFile.
     */
    void loadModuleJson(String catalogueFile, String jsonVersion, final DownloadInfo downloadInfo,
                        final String doWorkId, final int moduleId, final String commentContent,
                        final String resourceName, final WorkContents contents) {
        // The module list is read from the module folder under the given file name and parsed as a
        // List of Module.
        EpaperApi.getInstance().readJsonFile(
                PathUtils.getDoWorkModuleFolder() + File.separator + catalogueFile,
                new TypeToken<List<Module>>() {
                }.getType(), new ResultListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void success(Object data) {
                        for (Module module : (List<Module>) data) {
                            // The module id test sits in the loop condition, so a module with
                            // another id is passed over without looking at its resources.
                            for (int i = 0; module.getModuleInfo().getModuleId() == moduleId
                                    && i < module.getResourceList().size(); i++) {
                                // A resource matches only when both versionId and parentVersionId
                                // equal the content's; equals is called on the content's values,
                                // so they must not be null.
                                if (contents.getVersionId().equals(module.getResourceList().get(i).getVersionId())
                                        && contents.getParentVersionId().equals(
                                        module.getResourceList().get(i).getParentVersionId())) {
                                    // Module 123 passes 0 and any other id passes 1; the matched
                                    // module goes along with the index i of its resource.
                                    VideoActivityLauncher.launchCordovaWebView(StringResources.go_back,
                                            WorkMessageActivity.this, moduleId == 123 ? 0 : 1, null,
                                            downloadInfo, module, i, null, doWorkId, commentContent,
                                            resourceName);
                                    // Returning after the first match keeps the no-resources toast
                                    // below from also showing.
                                    return;
                                }
                            }
                        }
                        // Reached when no module with that id holds a matching resource, which
                        // includes an empty module list.
                        showToastError(StringResources.no_resources);
                    }

                    @Override
                    public void failed(int errorCode, Object data) {
                        // Any read failure is shown as a missing-file toast.
                        showToastError(StringResources.file_no_exist);
                    }
                });
    }
}
