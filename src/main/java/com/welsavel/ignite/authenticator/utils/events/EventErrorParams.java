/*
 * Turns an exception and an optional event code into a flat array of alternating keys and values
 * for event dispatch. It collects the exception class's simple name, its message and, when it is
 * not empty, the printed stack trace, and then the code's description when a code is given. A null
 * exception throws at the first getClass call.
 */
package com.welsavel.ignite.authenticator.utils.events;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.EventCode;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/** Utilities for building error parameters for event dispatch. */
public final class EventErrorParams {

  /** Builds a flat key/value array describing the exception and the optional error code. */
  public static Object[] buildErrorParams(final Exception exception, EventCode errCode) {
    // Three is only a starting capacity; with a stack trace and a code the list holds four pairs.
    List<Pair<String, String>> errParams = new ArrayList<>(3);

    String exception_name = decrypt_string.decrypt(new int[]{15168, 37, 56, 35, 37, 48, 52, 41, 47, 46, 31, 46, 33, 45, 37});

    errParams.add(new Pair<>(exception_name, exception.getClass().getSimpleName()));

    String MESSAGE = decrypt_string.decrypt(new int[]{1433, 253, 252, 234, 250, 235, 240, 233, 237, 240, 246, 247});
    String message = exception.getMessage();

    // A null message is kept as a pair with a null value rather than dropped, so the key is still
    // present in the output.
    errParams.add(
        new Pair<>(MESSAGE, message == null ?
            null :
            message));
    String stack_trace = decrypt_string.decrypt(new int[]{4454, 21, 18, 7, 5, 13, 57, 18, 20, 7, 5, 3});
    String stack = null;
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);

    // Printing into a StringWriter captures the whole trace, including causes, as one string.
    exception.printStackTrace(pw);
    stack = sw.getBuffer().toString();

    if(!TextUtils.isEmpty(stack)) {
      errParams.add(
          new Pair<>(stack_trace, stack));
    }

    if (errCode != null) {
      final String errParamDescKey = decrypt_string.decrypt(new int[]{13000, 173, 186, 186, 167, 186, 151, 171, 167, 172, 173});
      final String errParamDescVal = errCode.getDescription();
      errParams.add(new Pair<>(errParamDescKey, errParamDescVal));
    }

    // Each pair takes two slots, key then value; with four pairs the array has eight slots, and
    // the third pair goes to slots 4 and 5.
    Object[] params = new Object[errParams.size()*2];
    int valueIndex = 1;
    int keyIndex = 0;
    for(int index = 0; index < errParams.size(); index ++) {
      Pair<String, String> param = errParams.get(index);
      params[keyIndex] = param.first;
      params[valueIndex] = param.second;
      keyIndex = keyIndex + 2;
      valueIndex = valueIndex + 2;
    }
    return params;
  }
}
