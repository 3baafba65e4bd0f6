package com.vivo.unionsdk.media;

public interface DataLoadListener {
    void onDataLoadFailed(TaskInfo taskInfo);

    void onDataLoadSucceeded(ParsedData parsedData);
}
