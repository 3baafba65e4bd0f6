package com.qq.e.comm.plugin.mediation;

/** An ad loaded through mediation: it learns which network served it and tells its price. */
public interface MediationAd {
    void setMediationId(String mediationId);

    int getMediationPrice();
}
