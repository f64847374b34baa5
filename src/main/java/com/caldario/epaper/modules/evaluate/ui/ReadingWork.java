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
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer package of a reading work on the device and its hand-in. The package is the folder
 * PathUtils.getAnswerPath(name): resource.json (the answers, written after each saved item),
 * media/ (the recordings the answers name) and, on hand-in, main.json (the Answer). The hand-in
 * keeps the Answer in StudyRecordDB and sends it with the recordings to the server.
 */
class ReadingWork {

    final int userId;
    final String workId;
    final DownloadInfo downloadInfo;
    final Module module;
    final int position;
    final String checkedResource;
    /** The class the work was set for; null takes the default class. */
    final String classId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ReadingWork(int userId, String workId, DownloadInfo downloadInfo, Module module, int position,
                String checkedResource, String classId) {
        this.userId = userId;
        this.workId = TextUtils.isEmpty(workId) ? "0" : workId;
        this.downloadInfo = downloadInfo;
        this.module = module;
        this.position = position;
        this.checkedResource = checkedResource;
        this.classId = classId;
    }

    /** The module resource being read. */
    ModuleContent getContent() {
        return module.getResourceList().get(position);
    }

    /** The answer package's folder name: one per user, work and resource. */
    String getName() {
        return "read_" + HashUtil.md5(userId + "_" + workId + "_" + getContent().getVersionId());
    }

    /** Writes resource.json and copies the recordings the answers name into media/. */
    synchronized void saveAnswers(List<WorkAnswers<RepeatAnswerInfo>> answers, String audioDir)
            throws IOException {
        List<WorkAnswers<RepeatAnswerInfo>> copy = new ArrayList<>(answers);
        File folder = new File(PathUtils.getAnswerPath(getName()));
        File media = new File(folder, "media");
        media.mkdirs();
        for (String file : mediaFiles(copy)) {
            File source = new File(PathUtils.getCacheDir(audioDir), new File(file).getName());
            if (source.isFile()) {
                Files.copy(source.toPath(), new File(folder, file).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        write(new File(PathUtils.getResourceListPath(getName())), new Gson().toJson(copy));
    }

    /**
     * Hands the run in, off the main thread: the answer is filled from the work and the run, the
     * package written, the answer kept in StudyRecordDB (submitStatus 100 while it is sent, 1 once
     * the server has it) and sent with its recordings. listener hears on the main thread:
     * success(answer) with the server's doWorkId and package URL, or failed.
     */
    void submit(final Answer answer, final List<WorkAnswers<RepeatAnswerInfo>> answers,
                final String audioDir, final int score, final ResultListener listener) {
        final List<WorkAnswers<RepeatAnswerInfo>> copy = new ArrayList<>(answers);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fill(answer, copy, score);
                    saveAnswers(copy, audioDir);
                    write(new File(PathUtils.getAnswerMainPath(getName())), answer.toString());
                    StudyRecordDB.saveAnswer(answer);
                    EpaperApi.getInstance().submitReadWork(userId, answer, mediaFiles(copy),
                            new SubmitResult(answer, listener));
                } catch (final IOException | RuntimeException e) {
                    CWLog.e("ReadingWork", "submit: " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.failed(-1, e.getMessage());
                        }
                    });
                }
            }
        }, 10);
    }

    private void fill(Answer answer, List<WorkAnswers<RepeatAnswerInfo>> answers, int score) {
        ModuleContent content = getContent();
        answer.setWorkId(workId);
        answer.setPackageId(downloadInfo.getPackageId());
        answer.setcId(downloadInfo.getCatalogueId());
        answer.setModuleId(module.getModuleInfo().getModuleId());
        answer.setResourceName(content.getResourceName());
        answer.setResourceType(content.getResourceType());
        answer.setVersionId(content.getVersionId());
        answer.setParentVersionId(content.getParentVersionId());
        answer.setCheckedResource(checkedResource);
        answer.setActualScore(score);
        answer.setBrandId(userId);
        answer.setUserId(userId);
        if (!TextUtils.isEmpty(classId)) {
            answer.setClassId(classId);
        } else if (EApplication.getInstance().getDefaultClazz() != null) {
            answer.setClassId(String.valueOf(EApplication.getInstance().getDefaultClazz().getId()));
        }
        answer.setCreateTime(System.currentTimeMillis());
        answer.setWorkAnswers(new Gson().toJson(answers));
        answer.setDoWorkLocalPath(PathUtils.getAnswerPath(getName()));
        answer.setSubmitStatus(100);
    }

    /** The recordings ("media/<file>") that answers name. */
    private static List<String> mediaFiles(List<WorkAnswers<RepeatAnswerInfo>> answers) {
        List<String> files = new ArrayList<>();
        for (WorkAnswers<RepeatAnswerInfo> wa : answers) {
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
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /** The server's answer: the kept Answer gets its doWorkId, URL and status 1. */
    private static class SubmitResult extends ResultListener {
        final Answer answer;
        final ResultListener listener;

        SubmitResult(Answer answer, ResultListener listener) {
            this.answer = answer;
            this.listener = listener;
        }

        @Override
        public void success(Object data) {
            Answer stored = (Answer) data;
            answer.setDoWorkId(stored.getDoWorkId());
            answer.setDoWorkPackageUrl(stored.getDoWorkPackageUrl());
            answer.setSubmitStatus(1);
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    StudyRecordDB.saveAnswer(answer);
                }
            }, 5);
            listener.success(answer);
        }

        @Override
        public void failed(Object data) {
            listener.failed(data);
        }

        @Override
        public void failed(int errorCode, Object data) {
            listener.failed(errorCode, data);
        }
    }
}
