package com.qq.e.comm.plugin.flow;

/** A step that, when it does not handle a request, may tell the chain that later steps go on. */
interface SkippableAdStep extends AdStep {
    boolean canContinue();
}
