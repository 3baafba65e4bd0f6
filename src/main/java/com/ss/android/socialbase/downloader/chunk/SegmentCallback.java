package com.ss.android.socialbase.downloader.chunk;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.ResetDownloadException;
import com.ss.android.socialbase.downloader.model.HttpResponse;

/**
 * What a segment reader asks of the dispatcher: a range to fetch, the checks of its answer, the
 * output for its bytes, and what to do when it fails or ends.
 */
interface SegmentCallback {

    void onSegmentStart(RangeSegment segment);

    ByteRange requestRange(RangeSegment segment, ChunkGroup group);

    void releaseRange(RangeSegment segment, ByteRange range);

    void commitRange(RangeSegment segment, ByteRange range, ChunkGroup group, HttpResponse response) throws BaseException, ResetDownloadException;

    void validateRangeListener(RangeSegment segment, ByteRange range) throws BaseException;

    void unassignRange(RangeSegment segment, ByteRange range);

    BufferSink obtainOutput(RangeSegment segment, ByteRange range) throws BaseException;

    void onSegmentRetry(RangeSegment segment, ChunkGroup group, ByteRange range, BaseException e, int retryCount, int maxRetryCount);

    void onSegmentFailed(RangeSegment segment, ChunkGroup group, ByteRange range, BaseException e);

    void onSegmentFinished(RangeSegment segment);
}
