/*
 * Owns the on-device answer package of one reading resource and its hand-in. saveAnswers is called
 * from the loop thread after each item and from submit's worker, so it is synchronized. submit
 * copies the answers, rewrites the package on TaskExecutor's thread, fills in the answer's work,
 * score and class, and passes everything to EpaperApi.submitWork. A write failure comes back to
 * the listener on the main thread through handler.
 */
package com.caldario.epaper.modules.evaluate.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer package of a reading work on the device and its hand-in. The package is the folder
 * PathUtils.getAnswerPath(name): resource.json (the answers, written after each saved item) and
 * media/ (the recordings the answers name). The hand-in goes the listen-speak way
 * (EpaperApi.submitWork, HomeworkSubmitter): the package's recordings are sent with the answer,
 * and a failed hand-in is kept in StudyRecordDB.
 */
class ReadingWork {

    /**
     * The Gson type of the answer list, given to submitWork together with the answers.
     */
    private static final Type ANSWERS_TYPE = new TypeToken<List<WorkAnswers<RepeatAnswerInfo>>>() {
    }.getType();

    final int userId;
    final String workId;
    final DownloadInfo downloadInfo;
    final Module module;
    final int position;
    /** The class the work was set for; null takes the default class. */
    final String classId;
    /**
     * Posts a failed package write back to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    ReadingWork(int userId, String workId, DownloadInfo downloadInfo, Module module, int position,
                String classId) {
        this.userId = userId;
        // An empty or null work id becomes "0", so the package name and the hand-in always carry a
        // work id.
        this.workId = TextUtils.isEmpty(workId) ? "0" : workId;
        this.downloadInfo = downloadInfo;
        this.module = module;
        this.position = position;
        this.classId = classId;
    }

    /** The module resource being read. */
    ModuleContent getContent() {
        // position indexes the module's resource list; an index out of range makes List.get throw
        // here.
        return module.getResourceList().get(position);
    }

    /** The answer package's folder name: one per user, work and resource. */
    String getName() {
        // The md5 of "userId_workId_versionId", e.g. user 7, work "0" and version v hash "7_0_v";
        // a new version or another user gets a fresh package.
        return "read_" + HashUtil.md5(userId + "_" + workId + "_" + getContent().getVersionId());
    }

    /** Writes resource.json and copies the recordings the answers name into media/. */
    synchronized void saveAnswers(List<WorkAnswers<RepeatAnswerInfo>> answers, String audioDir)
            throws IOException {
        // Works on a copy, so the caller's list may change while files are copied and the json is
        // written.
        List<WorkAnswers<RepeatAnswerInfo>> copy = new ArrayList<>(answers);
        File folder = new File(PathUtils.getAnswerPath(getName()));
        File media = new File(folder, "media");
        media.mkdirs();
        for (String file : mediaFiles(copy)) {
            // A recording is looked up in the cache folder by its bare file name and copied to the
            // answer's own relative path inside the package; recordings missing from the cache are
            // skipped without error.
            File source = new File(PathUtils.getCacheDir(audioDir), new File(file).getName());
            if (source.isFile()) {
                // Replacing lets a later save overwrite a recording that was redone for the same
                // item.
                Files.copy(source.toPath(), new File(folder, file).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // resource.json is written in full after the copies, each time.
        write(new File(PathUtils.getResourceListPath(getName())), new Gson().toJson(copy));
    }

    /**
     * Hands the run in, off the main thread: the package is written, the answer (workLong set by
     * the engine) gets the work, class and score, and EpaperApi.submitWork sends it with the
     * package's recordings. listener hears on the main thread: success() (the answer then holds
     * the server's doWorkId) or failed(code, msg).
     */
    void submit(final Answer answer, final List<WorkAnswers<RepeatAnswerInfo>> answers,
                final String audioDir, final int score, final ResultListener listener) {
        // Copied on the caller's thread, before the worker starts.
        final List<WorkAnswers<RepeatAnswerInfo>> copy = new ArrayList<>(answers);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The package is rewritten before sending, so the recordings submitWork takes
                    // from it match the answers.
                    saveAnswers(copy, audioDir);
                } catch (final IOException e) {
                    CWLog.e("ReadingWork", "submit: " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.failed(-1, e.getMessage());
                        }
                    });
                    // Nothing is sent when the package could not be written.
                    return;
                }
                answer.setWorkId(workId);
                answer.setActualScore(score);
                // A class passed in takes precedence; otherwise the default class's id is used,
                // and if there is neither, the answer's class is left as it was.
                if (!TextUtils.isEmpty(classId)) {
                    answer.setClassId(classId);
                } else if (EApplication.getInstance().getDefaultClazz() != null) {
                    answer.setClassId(String.valueOf(EApplication.getInstance().getDefaultClazz().getId()));
                }
                EpaperApi.getInstance().submitWork(userId, null, answer, copy, ANSWERS_TYPE,
                        downloadInfo, module, position, true, module.getModuleInfo().getModuleId(),
                        getName(), listener);
            }
        }, 10);
    }

    /** The recordings ("media/<file>") that answers name. */
    private static List<String> mediaFiles(List<WorkAnswers<RepeatAnswerInfo>> answers) {
        List<String> files = new ArrayList<>();
        for (WorkAnswers<RepeatAnswerInfo> wa : answers) {
            // Groups without answers are skipped, and empty urls and duplicates are left out, so
            // each recording is copied once.
            if (wa.getAnswers() == null) {
                continue;
            }
            for (RepeatAnswerInfo info : wa.getAnswers()) {
                if (!TextUtils.isEmpty(info.getAudioUrl()) && !files.contains(info.getAudioUrl())) {
                    files.add(info.getAudioUrl());
                }
            }
        }
        return files;
    }

    private static void write(File file, String text) throws IOException {
        // The folder is created first; the stream is closed in finally even when the write fails,
        // and the IOException goes to the caller.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
