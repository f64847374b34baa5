/*
 * Handles the word data loaded for TheHearingActivity. When the module id is 5 it turns every
 * attachment of every word into a playable path, resets the play position and starts playback.
 * Otherwise it stores the words and refreshes the word list. In both cases a positive totalCount
 * then rebuilds the point view.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.TestWordDetail;
import com.caldario.epaper.modules.epaper.bean.TestWordInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class HearingDataCallback extends ResultListener
{
    final TheHearingActivity activity;

    HearingDataCallback(TheHearingActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void failed(Object data)
    {
        // The failure payload must be an Integer, which is passed on as the toast's error value;
        // any other type throws ClassCastException.
        activity.showToastError(((Integer) data).intValue());
    }

    @Override
    public void failed(int errorCode, Object data)
    {
    }

    @Override
    public void success(Object data)
    {
        if (activity.module.getModuleInfo().getModuleId() == 5)
        {
            // Collect the file paths of all attachments of every word
            activity.audioUrls.clear();
            List temList1 = (List) data;
            for (int j = 0; j < temList1.size(); j++)
            {
                List temList2 = ((TestWordInfo) temList1.get(j)).getAttachments();
                for (int k = 0; k < temList2.size(); k++)
                {
                    TestWordDetail testWordDetail = (TestWordDetail) temList2.get(k);
                    // Each path is basePath followed by the attachment's file URL; for example,
                    // two words with three attachments each give six entries.
                    activity.audioUrls.add(activity.basePath + testWordDetail.getFileUrl());
                }
            }

            // totalCount and currentIndex are set only in this branch, so in the other branch the
            // point view uses whatever value totalCount already held.
            activity.totalCount = activity.audioUrls.size();
            activity.currentIndex = 0;

            activity.startPlay();
        }
        else
        {
            activity.wordInfos = (List<TestWordInfo>) data;
            activity.refreshWordList();
        }
        if (activity.totalCount > 0)
        {
            activity.pointView.setPoint(activity.totalCount);
            activity.pointView.initPoints();
            activity.pointView.invalidate();
        }
        CWLog.e("debug", activity.wordInfos.size() + "");
    }
}
