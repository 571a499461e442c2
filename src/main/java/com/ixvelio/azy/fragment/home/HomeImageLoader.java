/*
 * Connects the banner library to Fresco: createImageView supplies a SimpleDraweeView, and
 * displayImage later parses each banner path as a URI and sets it on that view.
 */
package com.ixvelio.azy.fragment.home;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

public  class HomeImageLoader extends ImageLoader {
    private static String TAG = "HomeImageLoader";

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Log.e(TAG, "displayImage:  "+path );
        // The path must be a String, because any other type throws ClassCastException here.
        imageView.setImageURI(Uri.parse((String)path));
    }

    @Override
    public ImageView createImageView(Context context) {
        Log.e(TAG, "createImageView:  " );
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        return simpleDraweeView;
    }
}
