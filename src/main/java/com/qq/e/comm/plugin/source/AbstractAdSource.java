/*
 * Builds a string for a numeric type by merging a freshly created result with a pending one, then
 * serializing the merge through a ConfigCodec. Subclasses supply the two results through
 * createSource and getSource, which getValue calls in that order.
 */
package com.qq.e.comm.plugin.source;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config2.AdResult;
import com.qq.e.comm.plugin.config2.DefaultConfigCodec;

public abstract class AbstractAdSource implements AdSourceApi {

  private final ConfigCodec selector = new DefaultConfigCodec();

  @Override
  public String getValue(int type) {
    AdResult generated = createSource(type);
    AdResult primary = getSource();
    // mergeConfig takes the created result first, the pending one second, and the text "-999" as
    // its third argument.
    AdResult source = selectSource(generated, primary);
    String value = toString(source, type);

    // Only for type 2, when the merged result's mode equals a fixed string, the serialized value
    // is also sent in stat event 9300004.
    if (type == 2 && source != null) {
      String source2 = source.mode;
      if (decrypt_string.decrypt(new int[]{48578, 243}).equals(source2)) {
        ReportParams2 params = new ReportParams2();
        params.put(decrypt_string.decrypt(new int[]{35685, 8, 22, 2}), value);
        StatReporter.report(9300004, null, 0, params);
      }
    }

    return value;
  }

  private String toString(AdResult source, int type) {
    // A null merge result yields a fixed fallback string instead of serialized JSON.
    if (selector == null || source == null) {
      return decrypt_string.decrypt(new int[]{41812});
    }

    return selector.toJson(source, type);
  }

  private AdResult selectSource(AdResult generated, AdResult primary) {
    if (selector != null) {
      return selector.mergeConfig(generated, primary, String.valueOf(-999));
    }
    return null;
  }

  protected abstract AdResult createSource(int type);

  protected abstract AdResult getSource();
}
