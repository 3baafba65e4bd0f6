package com.qq.e.comm.plugin.loading;

import android.util.Pair;
import android.view.View;

/** Measures a video view so that it keeps the video's aspect ratio within the given specs. */
class SizeCalculator {
    private int videoWidth;
    private int videoHeight;

    void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    /** Returns the width and height to measure to. */
    Pair<Integer, Integer> measure(int widthMode, int heightMode, int widthSize, int heightSize) {
        int width = widthSize;
        int height = heightSize;
        if (videoWidth <= 0 || videoHeight <= 0) {
            return new Pair<>(width, height);
        }
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            // Shrink one side so the video's ratio fits inside the box.
            if ((long) videoWidth * height < (long) width * videoHeight) {
                width = height * videoWidth / videoHeight;
            } else if ((long) videoWidth * height > (long) width * videoHeight) {
                height = width * videoHeight / videoWidth;
            }
        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            height = width * videoHeight / videoWidth;
            if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                height = heightSize;
                width = height * videoWidth / videoHeight;
            }
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            width = height * videoWidth / videoHeight;
            if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                width = widthSize;
                height = width * videoHeight / videoWidth;
            }
        } else {
            width = videoWidth;
            height = videoHeight;
            if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                height = heightSize;
                width = height * videoWidth / videoHeight;
            }
            if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                width = widthSize;
                height = width * videoHeight / videoWidth;
            }
        }
        return new Pair<>(width, height);
    }
}
