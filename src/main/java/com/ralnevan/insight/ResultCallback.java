package com.ralnevan.insight;

public interface ResultCallback {
    void onResult(boolean success);
}
