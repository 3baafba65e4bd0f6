package com.qq.e.comm.plugin.config;

/** The config cached in the app's files by config id: flat keys and nested sections. */
class FileStore extends JsonStore {
    FileStore() {
        super();
    }

    FileStore(String jsonString) {
        super(jsonString);
    }
}
