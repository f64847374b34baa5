/*
 * Collects the audio urls of a work's answers and opens the hearing screen with a one-resource
 * module built from the work contents. On success, each answer's audio path is prefixed with
 * audio_url and appended to the audios list. Both failure paths fall back to downloadWorkPackage
 * instead.
 */
package com.caldario.epaper.modules.msg.ui;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.ModuleInfo;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.ArrayList;
import java.util.List;

class WorkDetailAnswersCallback extends ResultListener
{
    final WorkDetailActivity activity;
    final WorkContents contents;
    /**
     * This is the caller's list as passed in, so appended urls are visible to the caller, and
     * entries already in it remain.
     */
    final ArrayList<String> audios;
    final String audio_url;

    WorkDetailAnswersCallback(WorkDetailActivity activity, ArrayList audios, String audio_url, WorkContents contents)
    {
        this.activity = activity;
        this.contents = contents;
        this.audios = audios;
        this.audio_url = audio_url;
    }

    @Override
    public void failed(Object paramObject)
    {
        this.activity.downloadWorkPackage(this.contents);
    }

    @Override
    public void failed(int paramInt, Object paramObject)
    {
        this.activity.downloadWorkPackage(this.contents);
    }

    @Override
    public void success(Object paramObject)
    {
        // Answers are flattened in list order. For works with answers [a1, a2] and [b1], audios
        // gains audio_url+a1, audio_url+a2 and audio_url+b1.
        List<WorkAnswers> list = (List) paramObject;
        for (int i = 0; i < list.size(); i++)
        {
            WorkAnswers answer = list.get(i);
            List<RepeatAnswerInfo> list1 = answer.getAnswers();
            for (int j = 0; j < list1.size(); j++)
            {
                RepeatAnswerInfo repeatAnswer = list1.get(j);
                // This is plain concatenation with no separator added, so any slash must already
                // be in audio_url or in the path.
                audios.add(audio_url + repeatAnswer.getAudioUrl());
            }
        }
        // The module is assembled locally. Its info carries the module id and chapter id, and its
        // single resource copies the name, type and both version ids from the contents.
        Module module = new Module();
        ModuleInfo moduleinfo = new ModuleInfo();
        moduleinfo.setModuleId(contents.getModuleId());
        moduleinfo.setcId(contents.getcId());
        module.setModuleInfo(moduleinfo);
        ModuleContent content = new ModuleContent();
        content.setResourceName(contents.getResourceName());
        content.setResourceType(contents.getResourceType());
        content.setVersionId(contents.getVersionId());
        content.setParentVersionId(contents.getParentVersionId());
        ArrayList<ModuleContent> contentlist = new ArrayList<ModuleContent>();
        contentlist.add(content);
        module.setResourceList(contentlist);
        ActivityLauncher.startTheHearingWithContents(StringResources.go_back, this.activity, module, this.audios, contents);
    }
}
