/*
 * Sends one eCPM report through AdEventReporter for an ad model, but only when the model's eCPM
 * report mode is nonzero and the injected ExtraCondition does not pass. Callers supply the slot
 * id, eCPM value and extra entries through the setters before loadWithCallback runs. The extra map
 * goes into the report and gains one flag entry just before it is sent.
 */
package com.bytedance.sdk.openadsdk.core.action.handler.report;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class EcpmReportHandler extends BaseEventHandler{

    private String slotId ;
    private Double ecpm;

    private Map<String,Object> extraMap ;
    ExtraCondition listener ;

    public void setListener(ExtraCondition listener) {
        this.listener = listener;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Adopts the given map itself when no extra map exists yet, which only happens after the
     * no-argument constructor. Otherwise it merges the entries in, and new values replace old ones
     * on duplicate keys.
     */
    public void addExtraInfo(Map<String,Object> rpt){
        if(extraMap == null){
            extraMap = rpt;
        }else{
            extraMap.putAll(rpt);
        }
    }

    public void setEcpm(Double ecpm) {
        this.ecpm = ecpm;
    }

    public EcpmReportHandler(){}

    public EcpmReportHandler(AdModel adModel, Context c){
        this.adModel = adModel;
        context = c;
        extraMap = new HashMap<>();
    }

    /**
     * A missing model, a zero report mode or a missing listener skips the report. The method
     * returns false on every path, whether or not it reported.
     */
    @Override
    public boolean loadWithCallback(Map<String, Object> localInfo) {
        if(adModel==null||adModel.getEcpmReportMode()==0){
            return false;
        }
        if(listener==null){
            return false;
        }
        // a passing condition skips the report
        if(listener.check()){
            return false;
        }
        extraMap.put(decrypt_string.decrypt(new int[]{53914,233,242,245,237,197,233,255,244,254,197,238,227,234,255}),1);

        AdEventReporter.reportEcpm(adModel,slotId,extraMap,ecpm);
        return false;
    }

    public interface ExtraCondition{

        boolean check();
    }

}
