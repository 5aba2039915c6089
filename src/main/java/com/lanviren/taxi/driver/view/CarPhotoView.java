/*
 * Supplies the image and progress views that ImageProgressView works with, looking each one up by
 * id on first request and caching it.
 */
package com.lanviren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import sa.com.almeny.al.kharj.driver.R;

import uibase.ImageProgressView;

public class CarPhotoView extends ImageProgressView {
    public ImageView imageView;
    public View progressView;

    public CarPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView getImageView() {
        if (imageView == null) {
            imageView = findViewById(R.id.car_photo_image);
        }
        return imageView;
    }

    @Override
    public View getProgressView() {
        if (progressView == null) {
            this.progressView = findViewById(R.id.car_photo_progress);
            // Hidden on first lookup, so the progress view starts GONE whatever the layout sets.
            this.progressView.setVisibility(View.GONE);
        }
        return progressView;
    }
}
