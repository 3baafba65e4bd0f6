package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view of one kind (kind 3), so the SDK can tell its ad views apart by type.
 */
public interface S3View {
}
