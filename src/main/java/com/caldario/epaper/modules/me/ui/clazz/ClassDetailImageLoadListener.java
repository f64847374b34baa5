/*
 * Turns the result of the class logo load into the blurred header background. A loaded bitmap is
 * blurred as it is, while a failure or a null bitmap falls back to the bundled about icon. Start
 * and cancel events are ignored.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.caldario.epaper.DrawableRes;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ClassDetailImageLoadListener implements ImageLoadingListener {
    final ClassDetailActivity activity;

    ClassDetailImageLoadListener(ClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        // Resources are reached through the activity field set in ClassDetailActivity.init. The
        // cast needs the icon resource to be a bitmap drawable.
        BitmapDrawable aboutDrawable = (BitmapDrawable) activity.activity.getResources()
                .getDrawable(DrawableRes.about_icon);

        activity.setBlurredAvatar(aboutDrawable.getBitmap());

    }




    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // A completed load can still deliver a null bitmap, so the same fallback icon is blurred
        // in that case.
        if (loadedImage == null) {
            BitmapDrawable aboutDrawable = (BitmapDrawable) activity.activity.getResources()
                    .getDrawable(DrawableRes.about_icon);
            loadedImage = aboutDrawable.getBitmap();
        }

        // Reached on every completed load, so the backdrop always follows the final logo.
        activity.setBlurredAvatar(loadedImage);

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
