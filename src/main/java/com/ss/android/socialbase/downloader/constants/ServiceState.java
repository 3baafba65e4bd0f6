package com.ss.android.socialbase.downloader.constants;

public enum ServiceState {
    BOUND,
    UNBOUND
}
