/*
 * An immutable bundle, filled once through the constructor, that carries the submitting user's id,
 * the Answer, the chapter's DownloadInfo, the Module and a position to the code that sends the
 * answer cards. Every field is final and read only through getters, but the objects are held as
 * given, so changes made to them elsewhere still show through.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.util.download.DownloadInfo;

/** What a submit of answer cards names: the user, the answer, and the chapter's module resource. */
public class HomeWorkCommitInfo {

    private final int userId;
    private final Answer answer;
    private final DownloadInfo downloadInfo;
    private final Module module;
    private final int position;

    public HomeWorkCommitInfo(int userId, Answer answer, DownloadInfo downloadInfo, Module module,
                              int position) {
        this.userId = userId;
        this.answer = answer;
        this.downloadInfo = downloadInfo;
        this.module = module;
        this.position = position;
    }

    public int getUserId() {
        return userId;
    }

    public Answer getAnswer() {
        return answer;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public Module getModule() {
        return module;
    }

    public int getPosition() {
        return position;
    }
}
