/*
 * Gives callers one shared entry point to the four requests. Each method wraps the caller's
 * listener in a logging callback and passes it, with the arguments, to the matching static
 * ApiRequests method. Nothing is returned; results arrive later through the listener.
 */
package com.caldario.epaper.modules.cordva.net;

import com.caldario.epaper.modules.cordva.bean.VersionInfo;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

public class PaperApiClient {

    private static PaperApiClient instance;
    private PaperApiClient() {

    }


    /**
     * The first call creates the instance; the second null check inside the lock stops a thread
     * that waited on the lock from creating another.
     */
    public static PaperApiClient getInstance() {
        if(instance == null) {
            synchronized (PaperApiClient.class) {
                if(instance == null) {
                    instance = new PaperApiClient();
                }
            }
        }

        return instance;
    }

    public void submitWork(String brandId, String sCId, String cId, String moduleId, String paperId,
                           String paperTeacherId, String chapterId, String questionId, String answer, final ResultListener callback) {
        // Arguments are matched by position, so from the third on, cId is sent as typeId, moduleId
        // as packageId, paperId as cId, paperTeacherId as moduleId, chapterId as versionId,
        // questionId as resourceName and answer as subjectId.
        ApiRequests.submitWork(brandId, sCId, cId, moduleId, paperId, paperTeacherId, chapterId, questionId, answer, new SubmitWorkCallback(PaperApiClient.this, callback));
    }

    public void getErrorBookList(String brandId, String questionId, String questDesc, String typeId,
                           final ResultListener callback) {
        ApiRequests.getErrorBookList(brandId, questionId, questDesc, typeId, new WorkDetailCallback(PaperApiClient.this, callback));
    }

    public void deleteErrorBook(String brandId, String questionId, final ResultListener callback) {
        ApiRequests.deleteErrorBook(brandId, questionId, new DeleteErrorBookCallback(PaperApiClient.this, callback));
    }

    public void getQuestionsByVersions(List<VersionInfo> versionIds, final ResultListener callback) {
        ApiRequests.getQuestionsByVersions(versionIds, new CorrectPaperCallback(PaperApiClient.this, callback));
    }
}
