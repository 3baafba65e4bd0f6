/*
 * Formats a pattern that uses '%' escapes. split turns the format into literal text blocks and
 * escape tokens, and createItems builds one evaluator per argument. render walks the tokens, uses
 * the next argument for each argument token and sends the assembled text to the callback. Any
 * change reported by an argument Expression or ExpressionNode runs render again. The ready flag
 * blocks renders triggered while the arguments are still being created.
 */
package com.zk.adengine.lk_expression;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenController;

import java.util.ArrayList;

public class TemplateExpression implements Expression.ExpressionListener, ExpressionNode.ResultListener {
  private LockScreenController sdk;
  private ArrayList<String> parts;
  private ArrayList<Object> values;
  private boolean ready;
  private ExpressionNode.ResultListener callback;

  public TemplateExpression(LockScreenController pSdk, String pFormat, String pArgs, ExpressionNode.ResultListener pCallback) {
    sdk = pSdk;
    callback = pCallback;
    parts = split(pFormat);
    values = createItems(pArgs);
    ready = true;
    render();
  }

  private static ArrayList<String> split(String pFormat) {
    ArrayList<String> result = new ArrayList<String>();
    int len = pFormat.length();
    // block collects literal characters; it is flushed whenever '%' is met, even if nothing was
    // collected, and once more at the end unless it equals blank.
    String blank = decrypt_string.decrypt(new int[]{60015});
    String block = blank;
    boolean escaped = false;
    for (int i = 0; i < len; i++) { // creates a list of tokens
      char ch = pFormat.charAt(i);
      if (!escaped && ch != '%') {
        block += ch;
      }
      else if (!escaped && ch == '%') {
        result.add(block);
        block = blank;
        escaped = true;
      }
      else {
        // The character after '%' picks a token for 'd', '%' or 's'; any other character adds
        // nothing and is dropped along with the '%'.
        if (ch == 'd') { result.add(decrypt_string.decrypt(new int[]{46554, 255, 190})); }
        else if (ch == '%') { result.add(decrypt_string.decrypt(new int[]{14305, 196})); }
        else if (ch == 's') { result.add(decrypt_string.decrypt(new int[]{6512, 85, 3})); }
        escaped = false;
      }
    }
    if (!block.equals(blank)) {
      result.add(block);
    }
    return result;
  }

  private void render() {
    if (!ready) { return; }
    int idx = 0;
    StringBuffer buffer = new StringBuffer();
    buffer.append(decrypt_string.decrypt(new int[]{29833}));
    for (String token : parts) {
      if (token.equals(decrypt_string.decrypt(new int[]{43366, 67, 2}))) {
        // Each argument token consumes the next entry in values in order; the entry must be of the
        // type cast to here, which createItems decides by its marker test.
        Expression expression = (Expression)values.get(idx);
        int value = (int)expression.getValue();
        // For an Expression whose text matches either of two fixed names, a value of 100 or more
        // is replaced by a fixed string instead of the number.
        if (expression.text != null && (expression.text.equals(decrypt_string.decrypt(new int[]{32548, 7, 87, 73, 87, 123, 81, 74, 86, 65, 69, 64, 123, 71, 75, 81, 74, 80})) ||
             expression.text.equals(decrypt_string.decrypt(new int[]{33221, 230, 166, 164, 169, 169, 154, 168, 172, 182, 182, 160, 161, 154, 166, 170, 176, 171, 177}))) && value >= 100) {
          buffer.append(decrypt_string.decrypt(new int[]{12708, 157, 157, 143}));
        }
        else {
          buffer.append(value);
        }
      }
      else if (token.equals(decrypt_string.decrypt(new int[]{50931, 214, 128}))) {
        String value = ((ExpressionNode)values.get(idx)).getResult();
        buffer.append(value);
      }
      else {
        buffer.append(token);
        // Literal tokens skip idx++, so tokens [text, arg, text, arg] read values 0 and 1.
        continue; // skips increment
      }
      idx++;
    }
    // The callback receives the full string on every render, including the one at the end of
    // construction.
    callback.onResult(buffer.toString());
  }

  private ArrayList<Object> createItems(String args) {
    ArrayList<Object> list = new ArrayList<Object>();
    if (args != null) {
      ArrayList<String> argList = Expression.parse(args);
      for (String arg : argList) {
        Object item;
        // Arguments containing the marker become ExpressionNode objects that report to onResult;
        // all others become numeric Expression objects that report to onValueChanged.
        if (arg.contains(decrypt_string.decrypt(new int[]{1307, 91}))) {
          item = new ExpressionNode(sdk, arg, this);
        }
        else {
          item = new Expression(sdk, null, arg, 0.0F, this, false);
        }
        list.add(item);
      }
    }
    return list;
  }

  @Override
  public void onValueChanged(String pName, float pValue) {
    render();
  }

  @Override
  public void onResult(String pValue) {
    render();
  }

}
