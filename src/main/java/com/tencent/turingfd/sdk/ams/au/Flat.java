package com.tencent.turingfd.sdk.ams.au;

import java.util.concurrent.Callable;

/** The service probe that fetchDew runs once and shares (feature 143). */
public class Flat implements Callable<ServiceProbe.Result> {
    public final Ginkgo ginkgo;

    public Flat(Ginkgo ginkgo) {
        this.ginkgo = ginkgo;
    }

    @Override
    public ServiceProbe.Result call() {
        return ServiceProbe.probe(ginkgo.config.getContext());
    }
}
