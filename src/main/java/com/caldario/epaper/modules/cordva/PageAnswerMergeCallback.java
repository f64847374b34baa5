/*
 * Handles the reply that carries a page's answers for the Cordova test screen. Each answer is
 * linked to its VersionInfo from items. The answers and the title and counts of sheet are then
 * packed into a PaperWork, turned into JSON and pushed into the web view through the page's
 * setData function. The JSON is also left in the activity's paperJson field. Both failure
 * callbacks do nothing, so the page keeps whatever data it had.
 */
package com.caldario.epaper.modules.cordva;

import com.google.gson.Gson;
import com.caldario.epaper.modules.cordva.bean.AnswerSheet;
import com.caldario.epaper.modules.cordva.bean.PaperWork;
import com.caldario.epaper.modules.cordva.bean.VersionInfo;
import com.caldario.epaper.modules.cordva.bean.WorkAnswer;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.Iterator;
import java.util.List;

class PageAnswerMergeCallback extends ResultListener {

    final CordovaWebViewTestActivity activity;
    final List items;
    final AnswerSheet sheet;

    PageAnswerMergeCallback(CordovaWebViewTestActivity activity, List items, AnswerSheet sheet) {
        this.activity = activity;
        this.items = items;
        this.sheet = sheet;
    }

    public void failed(int errorCode, Object data) {
    }

    public void failed(Object error) {
    }

    public void success(Object data) {
        List answers = (List)data;

        // attach the matching version to each answer
        Iterator answerIterator = answers.iterator();
        while(answerIterator.hasNext()) {
            WorkAnswer answer = (WorkAnswer)answerIterator.next();
            Iterator versionIterator = this.items.iterator();

            while(versionIterator.hasNext()) {
                VersionInfo version = (VersionInfo) versionIterator.next();
                // Answers are matched by their title against the version's vid. When several
                // versions match, the last one wins, and an answer with a null title throws.
                if(answer.getTitle().equals(version.getVid())) {
                    answer.setVersion(version);
                }
            }
        }

        PaperWork paperWork = new PaperWork();
        paperWork.setTitle(this.sheet.getTitle());
        paperWork.setWrongCount(this.sheet.getWrongCount());
        paperWork.setScore(this.sheet.getScore());
        paperWork.setRightCount(this.sheet.getRightCount());
        paperWork.setPageNo(this.sheet.getPageNo());
        paperWork.setTotal(this.sheet.getTotal());
        paperWork.setItems(answers);
        this.activity.paperJson = (new Gson()).toJson(paperWork);
        if(this.activity.paperJson != null) {
            // The JSON is pasted unquoted as the argument of setData, so the page receives it as
            // an object literal.
            this.activity.webView.loadUrl("javascript:setData(" + this.activity.paperJson + ")");
        }

    }
}
