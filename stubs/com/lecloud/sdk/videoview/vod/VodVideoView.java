package com.lecloud.sdk.videoview.vod;

import android.content.Context;
import android.os.Bundle;

import com.caldario.epaper.util.PathUtils;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

import java.io.File;

/**
 * Stand-in for the LeCloud player SDK's VOD view: the bundle's "vuid" names the video, a URL as
 * it is or otherwise a file in the app's resource folder.
 */
public class VodVideoView extends BaseMediaDataVideoView {

    public VodVideoView(Context context) {
        super(context);
    }

    @Override
    public void setDataSource(Bundle bundle) {
        String vuid = bundle.getString("vuid");
        setDataSource(vuid.contains("://") ? vuid : PathUtils.getResourceDir() + File.separator + vuid);
    }
}
