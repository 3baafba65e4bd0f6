/*
 * Builds a tree of nodes from an expression string and keeps its text result current. The
 * constructor sorts the string into one of five kinds: a conditional with condition and value
 * pairs, a concatenation of child nodes, a literal, a variable lookup registered with the
 * controller, or a numeric condition evaluated by Expression. The node evaluates once at the end
 * of construction. It evaluates again whenever a bound variable, a condition Expression or a child
 * node reports a change. Each evaluation passes the new string to the parent listener, so a change
 * spreads up to the root.
 */
package com.zk.adengine.lk_expression;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_variable.VariableBinding;

import java.util.ArrayList;

public class ExpressionNode implements VariableBinding, Expression.ExpressionListener {
  /**
   * Kind codes are set once in the constructor and switched on in evaluate; STRING nodes keep the
   * result set by the constructor, so evaluate has no case for them.
   */
  private static final int OPERATION = 0; // looks up a variable
  private static final int STRING = 1;
  private static final int CONDITIONAL = 2;
  private static final int CONDITION = 3;
  private static final int CONCAT = 4; // concatinates a list of operands

  private LockScreenController sdk;
  private int kind;
  private String source;
  private ArrayList<Expression> args; // conditions of a conditional
  /**
   * Holds one entry per condition in args plus a trailing default; each entry is either a literal
   * String or a child ExpressionNode.
   */
  private ArrayList<Object> argValues;
  private Expression condition; // condition element
  private String result;
  private ResultListener parent;
  private ArrayList<ExpressionNode> children; // concat children
  private boolean initialized;

  public interface ResultListener {
    void onResult(String pValue);
  }

  public ExpressionNode(LockScreenController pSdk, String pExpression, ResultListener pParent) {
    sdk = pSdk;
    source = pExpression;
    parent = pParent;
    if (pExpression.isEmpty()) {
      result = decrypt_string.decrypt(new int[]{9859});
    }
    else {
      char ch = pExpression.charAt(0);
      if (pExpression.startsWith(decrypt_string.decrypt(new int[]{38396, 149, 154, 153, 144, 143, 153}))) {
        int s = pExpression.indexOf('(');
        String op = pExpression.substring(0, s);
        // The text between the first '(' and the final character is parsed into arguments, read as
        // alternating condition and value pairs followed by a default.
        ArrayList<String> argList = Expression.parse(pExpression.substring(s + 1, pExpression.length() - 1));
        if (op.equals(decrypt_string.decrypt(new int[]{38396, 149, 154, 153, 144, 143, 153}))) {
          kind = CONDITIONAL;
          args = new ArrayList<Expression>();
          argValues = new ArrayList<Object>();
          int end = argList.size() - 1;
          // Example: arguments [c1, v1, c2, v2, d] give end 4, so idx takes 0 and 2, pairing c1
          // with v1 and c2 with v2; d is added below as the default.
          for (int idx = 0; idx < end; idx += 2) {
            Expression expr = new Expression(sdk, null, argList.get(idx), 0.0F, this, false);
            args.add(expr);
            String item = argList.get(idx + 1);
            if (item.contains(decrypt_string.decrypt(new int[]{49940, 51}))) {
              // Items containing the marker are taken as literals with their first and last
              // characters stripped; other items become child nodes that report through
              // childListener.
              argValues.add(item.substring(1, item.length() - 1));
            }
            else {
              ExpressionNode node = new ExpressionNode(sdk, item, childListener);
              argValues.add(node);
            }
          }
          String item = argList.get(argList.size() - 1);
          if (item.contains(decrypt_string.decrypt(new int[]{49940, 51}))) {
            argValues.add(item.substring(1, item.length() - 1));
          }
          else {
            ExpressionNode node = new ExpressionNode(sdk, item, childListener);
            argValues.add(node);
          }
        }
      }
      else if (pExpression.contains(decrypt_string.decrypt(new int[]{12470, 157}))) {
        kind = CONCAT;
        // Two marker sequences are rewritten so splitChildren can cut the text into operands, each
        // of which becomes its own child node.
        pExpression = pExpression.replace(decrypt_string.decrypt(new int[]{6833, 145}), decrypt_string.decrypt(new int[]{9859}));
        pExpression = pExpression.replace(decrypt_string.decrypt(new int[]{12470, 157}), decrypt_string.decrypt(new int[]{20735, 129}));
        children = splitChildren(pExpression);
      }
      else if (ch == '\'') {
        kind = STRING;
        result = pExpression.substring(1, pExpression.length() - 1);
      }
      else if (ch == '@' || ch == '#') {
        kind = OPERATION;
        source = pExpression.substring(1);
        // Registering with the controller binds this node to the named variable, so
        // onVariableChanged re-evaluates it.
        sdk.setVariable(source, this);
      }
      else if (pExpression.contains(decrypt_string.decrypt(new int[]{41061, 70}))) {
        kind = CONDITION;
        condition = new Expression(sdk, null, pExpression, 0.0F, this, false);
      }
      else {
        kind = STRING;
        result = pExpression;
      }
    }
    // Children built above already called evaluate and notified childListener; until this flag is
    // set, those calls return early, so the first real evaluation happens here.
    initialized = true;
    evaluate();
  }

  private ArrayList<ExpressionNode> splitChildren(String pExpression) {
    ArrayList<ExpressionNode> list = new ArrayList<ExpressionNode>();
    String [] parts = pExpression.split(decrypt_string.decrypt(new int[]{15474, 12}));
    for (int i = 0; i < parts.length; i++) {
      String part = parts[i];
      ExpressionNode node = new ExpressionNode(sdk, part, childListener);
      list.add(node);
    }
    return list;
  }

  private ResultListener childListener = new ResultListener() {
    public void onResult(String pValue) {
      // The reported value is ignored; evaluate reads fresh results from all children instead.
      evaluate();
    }
  };

  private void evaluate() {
    if (!initialized) { return; }
    switch (kind) {
      case CONDITIONAL:
        evaluateConditional();
        break;
      case CONDITION:
        // The condition's float value is truncated toward zero before it becomes text, so 2.7
        // gives 2 and -1.5 gives -1.
        int value = (int)condition.getValue();
        result = decrypt_string.decrypt(new int[]{54564}) + value;
        break;
      case CONCAT:
        result = decrypt_string.decrypt(new int[]{54564});
        for (ExpressionNode child : children) {
          String val = child.getResult();
          result += val;
        }
        break;
      case OPERATION:
        result = sdk.variables.resolve(source);
        break;
    }
    // Keeps null away from the parent and getResult, for example when resolve returns null.
    if (result == null) { result = decrypt_string.decrypt(new int[]{54564}); }
    if (parent != null) {
      parent.onResult(result);
    }
  }

  private void evaluateConditional() {
    // args.size() is also the index of the default in argValues, one past the last condition's
    // value; with two conditions the default is argValues[2].
    int pos = args.size();
    Object item = argValues.get(pos); 
    result = (item instanceof String)?(String)item:((ExpressionNode)item).getResult(); // last case is default
    for (int i = 0; i < pos; i++) {
      Expression expression = args.get(i);
      // The first condition with a nonzero value wins; if none does, the default set above stays.
      if (expression.getValue() != 0) { // this is the case
        item = argValues.get(i);
        result = (item instanceof String)?(String)item:((ExpressionNode)item).getResult();
        break;
      }
    }
  }

  public String getResult() {
    return (result == null)?decrypt_string.decrypt(new int[]{25804}):result;
  }

  @Override
  public void onValueChanged(String pName, float pValue) {
    evaluate();
  }

  @Override
  public void onVariableChanged(String pName, String pValue) {
    evaluate();
  }

}
