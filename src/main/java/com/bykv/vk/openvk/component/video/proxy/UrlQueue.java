/*
 * Orders the candidate URLs for a video and hands them out one at a time over a bounded number of
 * rounds. Process-wide sets, filled through UrlItem.block and defer, push those URLs to the back
 * of every queue built later, with blocked ones last. next walks the list and numbers each item
 * with a position that keeps counting across rounds, and hasNext turns false once maxRounds rounds
 * are done.
 */
package com.bykv.vk.openvk.component.video.proxy;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public class UrlQueue {
    /**
     * Static, so marks made through any queue's items change the order of all later queues; a URL
     * found in both sets is treated as blocked, because that set is checked first.
     */
    private static final Set<String> blockedUrls = new HashSet<>();
    private static final Set<String> deferredUrls = new HashSet<>();
    private final ArrayList<UrlItem> urls;
    private final int size;
    private final int maxRounds;

    private int index = -1;
    private int round;

    /**
     * A single URL always gets exactly one round, whatever ProxyManager.priority holds.
     */
    UrlQueue(String singleUrl) {
        this.urls = new ArrayList<>(1);
        urls.add(new UrlItem(singleUrl));
        size = 1;
        maxRounds = 1;
    }

    UrlQueue(List<String> urlList) {
        if (urlList.isEmpty()) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{19054, 27, 28, 2, 29, 78, 13, 15, 0, 73, 26, 78, 12, 11, 78, 11, 3, 30, 26, 23}));
        }

        size = urlList.size();
        urls = new ArrayList<>(size);
        List<UrlItem> deferredList = null;
        List<UrlItem> blockedList = null;
        for (String url : urlList) {
            UrlItem item = new UrlItem(url);
            if (blockedUrls.contains(url)) {
                if (blockedList == null) {
                    blockedList = new ArrayList<>();
                }

                blockedList.add(item);
            } else if (deferredUrls.contains(url)) {
                if (deferredList == null) {
                    deferredList = new ArrayList<>();
                }

                deferredList.add(item);
            } else {
                urls.add(item);
            }
        }

        if (deferredList != null) {
            urls.addAll(deferredList);
        }

        if (blockedList != null) {
            urls.addAll(blockedList);
        }

        //未配置有效轮数时：2个及以上地址尝试一轮，否则尝试两轮
        Integer rounds = ProxyManager.priority;
        if (rounds != null && rounds > 0) {
            maxRounds = rounds;
        } else if (size >= 2) {
            maxRounds = 1;
        } else {
            maxRounds = 2;
        }
    }

    boolean hasNext() {
        return round < maxRounds;
    }

    UrlItem next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        int pos = index;
        // Moving onto the last index ends the round. With size 3, round 0 yields positions 0, 1, 2
        // and round 1 yields 3, 4, 5, because after a wrap index is -1 and round*size-1 still
        // numbers the last item correctly.
        if (++pos >= size - 1) {
            index = -1;
            round++;
        } else {
            index = pos;
        }

        UrlItem item = urls.get(pos);
        item.position = round * size + index;
        return item;
    }

    public class UrlItem {
        final String url;
        int position;

        UrlItem(String url) {
            this.url = url;
        }

        void block() {
            blockedUrls.add(url);
        }

        void defer() {
            deferredUrls.add(url);
        }

        @Override
        public String toString() {
            return url;
        }
    }
}
