package com.vivo.mobilead.model;

import com.vivo.ad.model.AdData;

/**
 * What an ad selection found, as it is reported: the sources' outcomes, the ids picked by
 * priority, by weight and in the end, and the chosen ad.
 */
public class AdSelectResult {
    public String positionId;
    public String ecpmLevel;
    public String requestId;
    public int strategy;
    /** One entry per source, "id:status:message". */
    public String adInfo;
    /** The error codes of the answers, in arrival order. */
    public String errorCodes;
    /** The source drawn from the configured weights alone; -1 when none. */
    public int weightedId = -1;
    /** The source picked from the answers; -1 when none could be. */
    public int resolvedId = -1;
    public String selectedId;
    public AdData adData;
}
