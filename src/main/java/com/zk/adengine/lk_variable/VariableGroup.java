/*
 * Lets several variables each pick one entry from a shared list of values through a numeric index
 * expression. parse registers or reuses the named variables and collects literal and
 * expression-backed values in order. At the end tag it creates one Expression per variable, with
 * this group as listener. onValueChanged then copies values[index] into the variable named by the
 * expression. When an expression-backed value changes, onResult refreshes that entry and
 * re-applies every binding.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.ExpressionNode;
import com.zk.adengine.lk_sdk.LockScreenController;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VariableGroup
implements Expression.ExpressionListener,
ExpressionNode.ResultListener {
    /**
     * names runs parallel to variables, with names[i] holding the index-expression text for
     * variables[i].
     */
    private ArrayList<String> names;
    /**
     * values runs parallel to expressions, where expressions[i] is null for a literal entry.
     */
    private ArrayList<String> values;
    private String name;
    private LockScreenController sdk;
    private ArrayList<ExpressionNode> expressions;
    private ArrayList<Expression> bindings;
    private ArrayList<Variable> variables;

    public VariableGroup(LockScreenController controller) {
        this.sdk = controller;
        this.variables = new ArrayList<>();
        this.names = new ArrayList<>();
        this.values = new ArrayList<>();
        this.expressions = new ArrayList<>();
        this.bindings = new ArrayList<>();
    }

    // The float selects an entry of values for the variable named before the last '.'
    @Override
    public void onValueChanged(String expression, float value) {
        // 46 is the char code of '.'; everything from the last '.' on is stripped to recover the
        // variable name. A name without '.' gives -1, and substring throws.
        int dotPos = expression.lastIndexOf(46);
        expression = expression.substring(0, dotPos);
        for (Variable variable : this.variables) {
            // Fractions are truncated: with 3 values, 2.9 selects index 2, while 3.0 or any
            // negative value is ignored. Only the first variable with a matching name is updated.
            if (variable.getName().equals(expression) && value >= 0.0f && value < this.values.size()) {
                variable.setValue(this.values.get((int) value));
                break;
            }
        }
    }

    public boolean parse(XmlPullParser parser) {
        String tag = decrypt_string.decrypt(new int[]{30030, 58, 55, 62, 43});
        this.name = parser.getAttributeValue(null, tag);
        int evt = 0;
        try {
            while ((evt = parser.next()) != XmlPullParser.END_DOCUMENT) {
                switch (evt) {
                    case XmlPullParser.START_TAG: {
                        tag = parser.getName();
                        if (tag.equals(decrypt_string.decrypt(new int[]{24946, 36, 19, 0}))) {
                            tag = decrypt_string.decrypt(new int[]{14159, 33, 46, 34, 42});
                            tag = parser.getAttributeValue(null, tag);
                            // An existing variable is reused so that other references share the
                            // same instance. Assigning the group below usually makes it non-root.
                            Variable variable = this.sdk.variables.find(tag);
                            if (variable == null) {
                                variable = new Variable(this.sdk, tag);
                                this.sdk.variables.register(variable);
                            }
                            variable.group = this.name;
                            this.variables.add(variable);
                            // A missing attribute adds null here, which is later passed as
                            // expression text to Expression.
                            this.names.add(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{11177, 192, 199, 205, 204, 209})));
                            break;
                        }
                        tag = parser.getName();
                        String valueTag = decrypt_string.decrypt(new int[]{42360, 49, 12, 29, 21});
                        if (!tag.equals(valueTag)) break;
                        tag = decrypt_string.decrypt(new int[]{19693, 155, 140, 129, 152, 136});
                        tag = parser.getAttributeValue(null, tag);
                        String selectTag = decrypt_string.decrypt(new int[]{20537, 121});
                        // Values containing a fixed marker become ExpressionNodes; the rest are
                        // stored literally. A missing attribute leaves tag null, so contains
                        // throws and parse returns false.
                        if (!tag.contains(selectTag)) {
                            this.values.add(tag);
                            this.expressions.add(null);
                            break;
                        }
                        ExpressionNode expr = new ExpressionNode(this.sdk, tag, this);
                        // The slot starts with the node's current result; onResult replaces it
                        // when the node reports a change.
                        this.values.add(expr.getResult());
                        this.expressions.add(expr);
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        tag = parser.getName();
                        String endTag = decrypt_string.decrypt(new int[]{21504, 86, 97, 114, 65, 114, 114, 97, 121});
                        if (!tag.equals(endTag)) break;
                        // Bindings are built only at the end tag, once every variable and value is
                        // known. Each binding's name is the variable name plus a constant suffix,
                        // which onValueChanged strips again.
                        for (int i = 0; i < this.variables.size(); ++i) {
                            Variable variable = this.variables.get(i);
                            tag = variable.getName() + decrypt_string.decrypt(new int[]{44559, 33, 102, 97, 107, 106, 119});
                            String valueName = this.names.get(i);
                            this.bindings.add(new Expression(this.sdk, tag, valueName, 0.0f, this, false));
                        }
                        return true;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
        catch (XmlPullParserException ex) {
            ex.printStackTrace();
            return false;
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public void onResult(String value) {
        int index = 0;
        for (ExpressionNode node : this.expressions) {
            // The slot is found by comparing each node's current result with the reported value,
            // and only the first match is rewritten. Remove followed by add at the same index
            // amounts to a replacement.
            if (node != null && node.getResult().equals(value)) {
                this.values.remove(index);
                this.values.add(index, value);
                break;
            }
            ++index;
        }
        // Every binding is re-applied so that any variable pointing at the changed index picks up
        // the new value; Variable.setValue ignores values that are unchanged.
        for (Expression expression : this.bindings) {
            this.onValueChanged(expression.name, expression.getValue());
        }
    }
}
