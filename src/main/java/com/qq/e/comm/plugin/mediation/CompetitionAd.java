package com.qq.e.comm.plugin.mediation;

/** An ad that competes in a bid round: the URLs to call when it wins and when it loses. */
public interface CompetitionAd {
    String[] getCompetitionWinUrls();

    String[] getCompetitionFailureUrls();
}
