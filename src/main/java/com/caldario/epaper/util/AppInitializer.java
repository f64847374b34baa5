package com.caldario.epaper.util;

import android.content.Context;

import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.request.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Sets up, at start, what the rest of the code uses without setting it up itself. */
public class AppInitializer {

    public static void initDefaults() {
        AppConfig.clientId = "epaper_student";
        AppConfig.clientSecret = "epaper_student";
    }

    public static void init(Context context) {
        CWSys.setContext(context);
        RequestManager.getInstance().init(context);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
}
