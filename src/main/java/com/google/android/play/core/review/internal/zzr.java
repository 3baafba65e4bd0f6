package com.google.android.play.core.review.internal;

/** Marks who created a service connection; it carries no state. */
public final class zzr {
}
