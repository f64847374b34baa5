/*
 * Cordova plugin that lets the web page call into the app, with execute dispatching on the action
 * name. Depending on the action, it posts the page's data as PageInfo events on the event bus,
 * launches the video player, or queries and deletes error-book entries through PaperApiClient with
 * callbacks that answer the page. Each call stores the latest CallbackContext and its id in
 * fields, and openVideo passes that id on to the player launcher. Unknown actions return false,
 * which Cordova treats as an invalid action.
 */
package com.caldario.epaper.modules.cordva;

import android.util.Log;

import com.caldario.eventbus.EventBusManager;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.bean.AnswerSheet;
import com.caldario.epaper.modules.cordva.bean.VersionInfo;
import com.caldario.epaper.modules.cordva.net.PaperApiClient;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPlugin extends CordovaPlugin {
  static  String TAG="ActivityPlugin";
    /**
     * Overwritten on every execute call, so both fields refer to the most recent call.
     */
    private CallbackContext callbackContext = null;
    private String callbackId = null;


    /**
     * Returns true for each of the seven handled actions. A JSONException from malformed arguments
     * propagates out to Cordova.
     */
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        boolean isDone = false;
        this.callbackContext = callbackContext;
        this.callbackId = callbackContext.getCallbackId();

        if(action.equals("AddErrorBook")) {
            // 校验参数是否为合法JSON
            new JSONObject(args.getString(0));
            String data = args.getString(0);
            EventBusManager.getInstance().post(new PageInfo(data, "AddErrorBook"));
            Log.d("html", args.toString());
            isDone = true;
        }else if(action.equals("SelectErrorBook")) {

            Log.d("html", args.toString());
            JSONObject items = new JSONObject(args.getString(0));
             // Without both keys no request is sent and the callback gets no reply, though the
             // action still counts as handled. For example, {"pageIndex":2,"pageSize":10} queries
             // currentUserId with "2", "10" and paging flag "1".
             if(items.has("pageIndex")&& items.has("pageSize")){
                 long index= items.getLong("pageIndex");
                 long pageSize= items.getLong("pageSize");
                 selectErrorBook(""+EApplication.currentUserId,""+index,""+pageSize,"1",callbackContext);
             }
            isDone = true;

        }else if(action.equals("DelectErrorBook")) {
            Log.d("html", args.toString());
            JSONObject items = new JSONObject(args.getString(0));
            // brandId 必须存在，否则抛出异常
            items.getString("brandId");
            // A missing versionId throws JSONException before any request is made.
            String versionId = items.getString("versionId");
            deleteErrorBook(""+EApplication.currentUserId,versionId,callbackContext);
            isDone = true;
        }else if(action.equals("OpenVideo")){
            openVideo(args,callbackContext);
            isDone = true;
        }else if(action.equals("Submit")){
            String unfinishedCount;
            String workScore = "-1";
            // Accepts [answers, unfinishedCount] when index 2 is null, otherwise [answers, workScore,
            // unfinishedCount]; workScore stays "-1" in the first form.
            if (args.isNull(2)) {
                unfinishedCount = args.getString(1);
            } else {
                workScore = args.getString(1);
                unfinishedCount = args.getString(2);
            }


            String answers = args.getString(0);

            EventBusManager.getInstance().post(new PageInfo(answers, "Submit", unfinishedCount, workScore));

            // The page is answered with 1 right after the event is posted.
            callbackContext.success(1);
            isDone = true;
        }else if(action.equals("closeWin")){
            // Acknowledged as handled, with no other action and no reply sent to the callback.
            isDone = true;

        }else if(action.equals("SetTitle")){
            String data = args.getString(0);
            if(data!=null){
                EventBusManager.getInstance().post(new PageInfo(data,"SetTitle"));
            }
            isDone = true;
        }
        return isDone;
    }



    /**
     * Takes the id from "vuid" or "vuId". Parse errors are swallowed, leaving vuid null and
     * buttonFlag 0, and the player is still launched.
     */
    private void openVideo(CordovaArgs args,CallbackContext callbackContext) {
        String vuid = null;
        int buttonFlag = 0;
        try {
            String data = args.getString(0);
            Log.d("html", "openViedo:args==== " + data);
            JSONObject json = new JSONObject(data);
            if (json.has("vuid")) {
                vuid = json.getString("vuid");
            } else if (json.has("vuId")) {
                vuid = json.getString("vuId");
            }
            if(json.has("btn")){
                buttonFlag=json.getInt("btn");
            }

            Log.d("html", "openViedo: id=====" + vuid);
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Launches the player with the vuid and buttonFlag parsed above and the callbackId stored
        // by execute; 11 is passed through unchanged.
        VideoActivityLauncher.launchVodPlay(11, callbackId, StringResources.go_back,cordova.getActivity(), "YOUR_LECLOUD_USER_ID", vuid, true, buttonFlag);

    }

    //查询错题本细信
    private void selectErrorBook(String userId,String pageIndex,String pageSize,String isPaging,final CallbackContext cb){
        // The reply to the page is left to ResourceListCallback, which receives this plugin and
        // the page's callback.
        PaperApiClient.getInstance().getErrorBookList(userId,
                pageIndex,pageSize,isPaging
                , new ResourceListCallback(this, cb));
    }

    /**
     * Fetches the questions for the given versions, then hands the versions, the answer sheet and
     * the callback to AnswerMergeCallback; execute does not route to this method.
     */
    public void submitAnswers(final AnswerSheet answerSheet, final List<VersionInfo> versions, CallbackContext callback) {
        PaperApiClient.getInstance().getQuestionsByVersions(versions, new AnswerMergeCallback(this, versions, answerSheet, callback));
    }
    //删除错题本
    private void deleteErrorBook(String userId,String versionId,final CallbackContext cb){
        // The page's callback is handed to ResultCallback together with this plugin.
        PaperApiClient.getInstance().deleteErrorBook(userId,versionId,
                new ResultCallback(this, cb));
    }




}
