package com.bykv.vk.openvk.component.video.proxy;

/**
 * A unit of work on a video's data, run on a worker thread, that can be cancelled.
 */
interface VideoRequest extends Runnable {
    void cancel();
}
