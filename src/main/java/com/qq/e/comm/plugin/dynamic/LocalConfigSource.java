package com.qq.e.comm.plugin.dynamic;

/**
 * The default templates for tablets, which ConfigDefaults reads when CapabilityChecker turns the
 * feature on. Like the phone sets, they are empty in this build.
 */
class LocalConfigSource extends RemoteConfigSource {
}
