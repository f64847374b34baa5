/*
 * Runs the start-up setup. initDefaults fills the client settings. init hands the context to the
 * storage, network and request helpers and configures the image loader. The loader's downloader
 * passes every network image URI through BaseApiUrls.serverUrl, so images come from the same
 * server as the requests.
 */
package com.caldario.epaper.util;

import android.content.Context;

import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.mobilelib.request.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/** Sets up, at start, what the rest of the code uses without setting it up itself. */
public class AppInitializer {

    public static void initDefaults() {
        AppConfig.clientId = "epaper_student";
        AppConfig.clientSecret = "epaper_student";
    }

    public static void init(Context context) {
        CWSys.setContext(context);
        NetworkUtils.setContext(context);
        RequestManager.getInstance().init(context);
        // The image loader is configured only here, so init must run before any image is shown.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(BaseApiUrls.serverUrl(imageUri), extra);
                    }
                }).build());
    }
}
