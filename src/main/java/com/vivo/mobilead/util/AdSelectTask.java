/*
 * Gathers the responses of every requested ad source and then chooses one of them. Each response
 * passes through onResponse, which records it, updates the shared result and builds a per-source
 * info string; when the counter of expected responses reaches zero, the task cancels any pending
 * post of itself on the shared handler and runs at once. Because of the waiting flag, selection
 * happens only once and later responses are ignored. The winner is the first successful source in
 * the priority list sent by the primary source. Failing that, a weighted draw is made among
 * successful sources at the lowest level, and the first response received is used as a last
 * resort.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.model.EventRecord;
import com.vivo.mobilead.listener.AdResponseCallback;
import com.vivo.mobilead.model.AdSelectResult;
import com.vivo.mobilead.parser.AdConstants;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects the responses of the requested ad sources and picks one of them
 * by priority list, level and weight.
 */
public class AdSelectTask<T> extends SafeRunnable implements AdResponseCallback {

    private SelectListener listener;
    private AdSelectResult result;

    private volatile boolean waiting = true;
    private List<AdResponse> responses = new ArrayList<AdResponse>(2);
    private AtomicInteger remaining;
    private HashMap<Integer, EventRecord> adWeightMap;
    private int[] priorityIds;
    /**
     * Reported through onError when selection fails, unless a failing response has replaced it;
     * each failure overwrites both this and errorCode, so the last failure wins.
     */
    private String errorMessage = decrypt_string.decrypt(new int[]{20598, 121729, 80948, 118881, 122191, 79232, 116098, 67932, 115977, 110458, 121729, 80054, 79763, 77607, 77482, 74432, 77943, 79449, 66640, 119321, 67851});
    private int errorCode = 40213;
    private HashMap<Integer, String> adInfoMap = new HashMap<Integer, String>();

    private HashMap<Integer, T> adRequestMap;

    public AdSelectTask(HashMap<Integer, EventRecord> adWeightMap, HashMap<Integer, T> adRequestMap, String adPositionId, String eCPMLevel) {
        this.adWeightMap = adWeightMap;
        this.adRequestMap = adRequestMap;
        // Starts at the number of requested sources, and each onResponse call counts down by one.
        this.remaining = new AtomicInteger(adRequestMap.size());
        this.result = createResult(adPositionId, eCPMLevel);
        buildAdInfoMap(adRequestMap);
    }

    private void selectByWeight() {
        // Finds the lowest level, not the lowest weight; a lower level means a higher rank. The
        // sentinel only holds when every level is at or above it.
        int minWeight = 10000000;
        for (Map.Entry<Integer, EventRecord> entry : adWeightMap.entrySet()) {
            EventRecord eventRecord = entry.getValue();
            if (minWeight > eventRecord.level) {
                minWeight = eventRecord.level;
            }
        }
        float total = 0F;
        List<EventRecord> min = new ArrayList<EventRecord>();
        for (Map.Entry<Integer, EventRecord> entry : adWeightMap.entrySet()) {
            EventRecord eventRecord = entry.getValue();
            if (eventRecord.level == minWeight) {
                total += eventRecord.weight;
                min.add(eventRecord);
            }
        }
        int selectedId = -1;
        // A single record at the lowest level is taken without a draw. An empty map, or tied
        // records whose weights sum to less than 0.01, leave the id at -1.
        if (min.size() == 1) {
            selectedId = min.get(0).id;
        } else {
            if ((int) (total * 100) > 0) {
                // Draw over hundredths of the tied weights. Example: weights 0.3 and 0.7 give a
                // bound of 100, so value is 0..99; the first cumulative is 30, so 0..30 pick the
                // first record and 31..99 the second.
                int value = new Random().nextInt((int) (total * 100));
                int cumulative = 0;
                for (EventRecord eventRecord : min) {
                    cumulative = (int) (cumulative + eventRecord.weight * 100);
                    if (value <= cumulative) {
                        selectedId = eventRecord.id;
                        break;
                    }
                }
            }
        }
        // Computed from every configured source, whether or not it responded, and kept apart from
        // resolvedId, which is what actually drives the callbacks.
        this.result.weightedId = selectedId;

    }

    /**
     * Replaces the counter outright, so any decrements already made against the old counter are
     * lost.
     */
    public void setRemaining(int n) {
        remaining = new AtomicInteger(n);
    }

    @Override
    public void safelyRun() {
        if (waiting) {
            waiting = false;
            selectByWeight();
            int id = resolveSelectedAd();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Integer, String> entry : adInfoMap.entrySet()) {
                sb.append(decrypt_string.decrypt(new int[]{28832, 140})).append(entry.getValue());
            }
            // HashMap order is unspecified, so entries are not sorted by id. replaceFirst treats
            // its first argument as a regular expression and swaps only the separator placed
            // before the first entry.
            result.adInfo = sb.toString().replaceFirst(decrypt_string.decrypt(new int[]{28832, 140}), decrypt_string.decrypt(new int[]{46605}));
            // onResult always fires before onError here, so listeners see the result even on
            // failure.
            if (id == -1) {
                if (this.listener != null) {
                    this.listener.onResult(result);
                    this.listener.onError(errorCode, errorMessage);
                }
            } else {
                this.result.selectedId = String.valueOf(id);
                if (this.listener != null) {
                    // With no listener nothing is reported. The resolved id always comes from this
                    // list, so a match is found; it may be a failed response, because of the
                    // first-response fallback.
                    for (AdResponse response : responses) {
                        if (response.getSourceId() == id) {
                            if (response.isSuccess()) {
                                this.result.adData = response.getAdData();
                                this.listener.onResult(result);
                                this.listener.onAdSelected(id);
                                return;
                            } else {
                                // A failed winner is reported as unresolved even though selectedId
                                // has already been set.
                                this.result.resolvedId = -1;
                                this.listener.onResult(result);
                                this.listener.onError(errorCode, errorMessage);
                                return;
                            }
                        }
                    }

                }
            }
        }
    }

    private AdSelectResult createResult(String adPositionId, String eCPMLevel) {
        AdSelectResult result;
        result = new AdSelectResult();
        result.positionId = adPositionId;
        result.ecpmLevel = eCPMLevel;
        return result;
    }

    private void buildAdInfoMap(HashMap<Integer, T> adRequestMap) {
        if (adRequestMap != null) {
            for (Map.Entry<Integer, ?> entry : adRequestMap.entrySet()) {
                // A failure entry is put in for every requested source, using the message in
                // errorMessage at construction. onResponse overwrites it, so only sources that
                // never answer keep it.
                adInfoMap.put(entry.getKey(), String.valueOf(entry.getKey()) + decrypt_string.decrypt(new int[]{24122, 0}) + AdConstants.Status.FAILURE + decrypt_string.decrypt(new int[]{24122, 0}) + errorMessage);
            }
        }
    }

    /**
     * Repeats the level-then-weight draw of selectByWeight, but only over successful responses
     * that have a weight record. It returns -1 if there are none, or if tied weights sum below
     * 0.01.
     */
    private int pickWeightedAdId(List<AdResponse> responses) {
        if (responses != null && responses.size() > 0) {
            int minRequestCount = Integer.MAX_VALUE;
            List<EventRecord> weightResponsesList = new ArrayList<EventRecord>();
            for (AdResponse response : responses) {
                EventRecord record = adWeightMap.get(response.getSourceId());
                if (response.isSuccess() && record != null) {
                    weightResponsesList.add(record);
                    if (minRequestCount > record.level) {
                        minRequestCount = record.level;
                    }
                }
            }
            if (weightResponsesList.size() > 0) {
                float score = 0;
                List<EventRecord> recordList = new ArrayList<EventRecord>();
                for (EventRecord eventRecord : weightResponsesList) {
                    if (eventRecord.level == minRequestCount) {
                        score += eventRecord.weight;
                        recordList.add(eventRecord);
                    }
                }
                if (recordList.size() == 1) {
                    return recordList.get(0).id;
                } else if ((int) (score * 100) > 0) {
                    int value = new Random().nextInt((int) (score * 100));
                    int cumulative = 0;
                    for (EventRecord eventRecord : recordList) {
                        cumulative = (int) (cumulative + eventRecord.weight * 100);
                        if (value <= cumulative) {
                            return eventRecord.id;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Priority ids are tried in order, and the first id with a successful response wins. If none
     * matches, the weighted pick is used, and then the first response received even if it failed.
     * With no responses, the field is returned unchanged.
     */
    private int resolveSelectedAd() {
        if (responses.size() > 0) {
            int selectedId = -1;
            if (priorityIds != null && priorityIds.length > 0) {
                for (int i : priorityIds) {
                    for (AdResponse rta : responses) {
                        if (rta.isSuccess() && rta.getSourceId().intValue() == i) {
                            selectedId = rta.getSourceId();
                            break;
                        }
                    }
                    if (selectedId != -1) {
                        break;
                    }
                }
            }
            if (selectedId != -1) {
                this.result.resolvedId = selectedId;
            } else {
                this.result.resolvedId = pickWeightedAdId(responses);
                if (this.result.resolvedId == -1) {
                    this.result.resolvedId = responses.get(0).getSourceId();
                }
            }
        }
        return this.result.resolvedId;
    }

    @Override
    public void onResponse(AdResponse response) {
        if (waiting) {
            // Only the primary source's response supplies the priority list, request id, strategy
            // and position id, and empty ids don't overwrite existing values.
            if (response.getSourceId().intValue() == AdConstants.Source.PRIMARY.intValue()) {
                priorityIds = response.getPriorityIds();
                if (!TextUtils.isEmpty(response.getRequestId())) {
                    this.result.requestId = response.getRequestId();
                }
                this.result.strategy = response.getStrategy();
                if (!TextUtils.isEmpty(response.getPositionId())) {
                    this.result.positionId = response.getPositionId();
                }
            }

            String separator = decrypt_string.decrypt(new int[]{29064, 178});
            String adInfoStr;
            if (response.isSuccess()) {
                adInfoStr = response.getSourceId() + separator + AdConstants.Status.SUCCESS + decrypt_string.decrypt(new int[]{42663, 157, 135});
            } else {
                errorMessage = response.getErrorMessage();
                errorCode = response.getErrorCode();
                adInfoStr = response.getSourceId() + separator + AdConstants.Status.FAILURE + separator + response.getErrorMessage();
            }
            // Appends every response's code, successes included, in arrival order and joined by
            // the separator.
            if (TextUtils.isEmpty(this.result.errorCodes)) {
                this.result.errorCodes = String.valueOf(response.getErrorCode());
            } else {
                this.result.errorCodes = this.result.errorCodes + separator + response.getErrorCode();
            }
            adInfoMap.put(response.getSourceId(), adInfoStr);
            responses.add(response);

            // The last expected response triggers selection on the caller's thread.
            // removeCallbacks first stops a pending handler post from running the task a second
            // time.
            if (remaining.decrementAndGet() == 0) {
                HandlerHolder.getInstance().getHandler().removeCallbacks(this);
                this.run();
            }
        }
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * In safelyRun, onResult always comes first, followed by onAdSelected for a successful winner
     * or onError otherwise.
     */
    public interface SelectListener {
        void onResult(AdSelectResult result);

        void onAdSelected(Integer adId);

        void onError(int code, String message);
    }

}
