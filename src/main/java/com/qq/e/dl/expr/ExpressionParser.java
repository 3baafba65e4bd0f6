/*
 * Turns JSON values and template strings into Evaluable trees, sharing one static concurrent cache
 * keyed by the source value. fromValue and asExpression check the cache first, then call
 * parseTemplate. parseTemplate cuts the text with splitTemplate into plain runs, "${...}"
 * references and ";{...}" conditional blocks, and hands each piece to parseSingle; several pieces
 * become a ConcatExpression. parseSingle builds paths through parsePath and constants through
 * literal, and both of these also fill the cache. Text that does not parse becomes a constant
 * ArrayValue in fromValue, or null in asExpression.
 */
package com.qq.e.dl.expr;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressionParser {
    /**
     * Keys are raw values (strings, numbers, arrays) and also bare path texts, so one key can map
     * to an ArrayValue, a PathExpression or another node; every reader checks the node type before
     * use. Entries are only ever added or replaced, never removed.
     */
    private static final Map<Object, Evaluable> CACHE = new ConcurrentHashMap(20);

    /**
     * Looks up a value but hides a PathExpression that parsePath stored under plain text, so a
     * non-template string is never answered with a path lookup.
     */
    private static Evaluable cached(Object value) {
        Evaluable evaluable = (Evaluable)CACHE.get(value);
        // A path is cached under its bare text, which is not itself a template.
        if (evaluable instanceof PathExpression && value instanceof String && !isExpression((String)value)) {
            return null;
        }
        return evaluable;
    }

    /**
     * JSONObject.NULL gives null and a cache hit goes through resolve(). Strings and arrays are
     * parsed as templates; anything else, and any text that fails to parse, becomes a constant
     * ArrayValue. The result is cached under the original value.
     */
    public static Evaluable fromValue(Object value) {
        if (JSONObject.NULL.equals(value)) {
            return null;
        } else {
            Evaluable evaluable = cached(value);
            if (evaluable != null) {
                return evaluable.resolve();
            } else {
                if (value instanceof String) {
                    evaluable = parseTemplate((String)value);
                }
                if (value instanceof JSONArray) {
                    // An array is parsed from its JSON text, so markers inside its elements are
                    // found the same way as in a string.
                    evaluable = parseTemplate(value.toString());
                }
                if (evaluable == null) {
                    evaluable = new ArrayValue(value);
                }
                // A freshly built node is returned as is; only later cache hits go through
                // resolve().
                CACHE.put(value, evaluable);
                return evaluable;
            }
        }
    }

    /**
     * True only for non-empty text that contains at least one of the two template markers; null or
     * empty text is never a template.
     */
    public static boolean isExpression(String value) {
        return TextUtils.isEmpty(value) ? false : value.contains(decrypt_string.decrypt(new int[]{3652, 96, 63})) || value.contains(decrypt_string.decrypt(new int[]{50804, 79, 15}));
    }

    /**
     * Like fromValue, but restricted to expressions: a cached constant gives null, and values that
     * are neither strings nor arrays, or that fail to parse, give null and are not cached.
     */
    public static Expression asExpression(Object value) {
        Evaluable evaluable = cached(value);
        if (evaluable instanceof Expression) {
            return (Expression)evaluable;
        } else if (evaluable != null) {
            return null;
        } else {
            String key = null;
            if (value instanceof String) {
                key = (String)value;
                evaluable = parseTemplate(key);
            } else if (value instanceof JSONArray) {
                key = value.toString();
                evaluable = parseTemplate(key);
            }
            if (evaluable != null) {
                CACHE.put(value, evaluable);
            }
            return (Expression)evaluable;
        }
    }

    /**
     * Keeps one PathExpression per path text, reusing a cached one and otherwise overwriting
     * whatever node was stored under that text. A null path gives null.
     */
    private static PathExpression parsePath(String path) {
        if (path == null) {
            return null;
        } else {
            Evaluable result = (Evaluable)CACHE.get(path);
            if (result instanceof PathExpression) {
                return (PathExpression)result;
            } else {
                PathExpression expression = new PathExpression(path);
                CACHE.put(path, expression);
                return expression;
            }
        }
    }

    /**
     * JSONObject.NULL gives a new NullValue. Strings and numbers are cached and shared. Any other
     * value gets a fresh ArrayValue on each call.
     */
    public static ArrayValue literal(Object value) {
        if (JSONObject.NULL.equals(value)) {
            return new NullValue();
        } else if (!(value instanceof String) && !(value instanceof Number)) {
            return new ArrayValue(value);
        } else {
            Evaluable evaluable = (Evaluable)CACHE.get(value);
            if (evaluable instanceof ArrayValue) {
                return (ArrayValue)evaluable;
            } else {
                ArrayValue result = new ArrayValue(value);
                CACHE.put(value, result);
                return result;
            }
        }
    }

    /**
     * Cuts template text into ordered pieces: plain runs, each "${...}" up to its first closing
     * brace, and each ";{...}" up to its matching brace, with the nesting depth counted in ignore.
     * Example: "a${x}b;{${y}?c:d}" gives "a", "${x}", "b", ";{${y}?c:d}". Inside a conditional
     * block, "${" is not split out but stays part of the block.
     */
    private static List<String> splitTemplate(String expr) {
        List<String> parts = new ArrayList();
        StringBuilder current = new StringBuilder();
        int length = expr.length();
        boolean inCond = false;
        int ignore = 0;
        int start = 0;

        for(int i = 0; i < length; ++i) {
            char ch = expr.charAt(i);
            int nextIndex;
            if (ch == '$' && (nextIndex = i + 1) < length && expr.charAt(nextIndex) == '{' && !inCond) {
                int end = expr.indexOf('}', i + 2);
                // With no closing brace ahead, the "$" falls through and is kept as ordinary text.
                if (end != -1) {
                    if (current.length() > 0) {
                        parts.add(current.toString());
                        current.setLength(0);
                    }
                    parts.add(expr.substring(i, end + 1));
                    i = end;
                    continue;
                }
            } else if (ch == ';' && (nextIndex = i + 1) < length && expr.charAt(nextIndex) == '{') {
                if (current.length() > 0) {
                    parts.add(current.toString());
                    current.setLength(0);
                }
                current.append(ch);
                start = i;
                inCond = true;
                continue;
            }

            if (ch == '{' && inCond) {
                ++ignore;
            } else if (ch == '}' && inCond && ignore > 1) {
                --ignore;
            } else if (ch == '}' && inCond && ignore == 1) {
                --ignore;
                current.append(ch);
                if (current.length() > 0) {
                    parts.add(expr.substring(start, i + 1));
                    current.setLength(0);
                }
                inCond = false;
                continue;
            }
            current.append(ch);
        }

        if (current.length() > 0) {
            parts.add(current.toString());
        }

        return parts;
    }

    /**
     * Non-templates give null. A single piece is parsed whole; several pieces are parsed one by
     * one and wrapped in a ConcatExpression. If any piece fails, the whole template gives null.
     */
    private static Evaluable parseTemplate(String expr) {
        if (!isExpression(expr)) {
            return null;
        } else {
            List<String> splitted = splitTemplate(expr);
            if (splitted.isEmpty()) {
                return null;
            } else if (1 == splitted.size()) {
                return parseSingle(expr);
            } else {
                List<Evaluable> nodes = new ArrayList();

                for(String sub : splitted) {
                    Evaluable node = parseSingle(sub);
                    if (node == null) {
                        return null;
                    }
                    nodes.add(node);
                }
                return new ConcatExpression(nodes);
            }
        }
    }

    /**
     * Parses one piece with a stack. "${path}" pushes a PathExpression. In ";{cond?a:b}", the
     * branches are pushed as literals and the top three entries are folded into a
     * ConditionalExpression. group saves the enclosing bracket kind while an inner "${" is open.
     * Text without a marker, or shorter than 4 characters, stays a constant. Trace of
     * ";{${y}?c:d}": push path y, push "c" at ':', push "d" at '}', then fold into one
     * conditional. The result holds only if all brackets closed and exactly one node is left.
     */
    private static Evaluable parseSingle(String node) {
        if (TextUtils.isEmpty(node)) {
            return null;
        } else if (!isExpression(node)) {
            return new ArrayValue(node);
        } else {
            int length = node.length();
            if (length < 4) {
                return new ArrayValue(node);
            } else {
                Deque<Evaluable> stack = new LinkedList();
                Deque<Character> group = new LinkedList();
                Integer start = null;
                Character seq = null;
                Character prev = null;

                for(int i = 0; i < length; ++i) {
                    char ch = node.charAt(i);
                    if (ch == '$') {
                        prev = ch;
                    } else if (ch == '?') {
                        // '?' is accepted only inside a ";{" block and only after a closed
                        // reference. Text such as ";{abc?x:y}" still has start set here and is
                        // rejected.
                        if (start != null || seq == null || seq != ';') {
                            return null;
                        }
                        start = i + 1;
                    } else if (ch == '{') {
                        // '{' opens a block only right after '$' or ';'; any other brace rejects
                        // the piece.
                        if (prev == null) {
                            return null;
                        }
                        start = i + 1;
                        if (seq != null) {
                            // Saves the outer bracket kind so that the inner reference's '}' can
                            // restore it at the end of the branch.
                            group.offerFirst(seq);
                        }
                        seq = prev;
                        prev = null;
                    } else {
                        if (ch == '}') {
                            if (seq == null) {
                                return null;
                            }
                            if ('$' == seq) {
                                // "${}", an empty path, is rejected.
                                if (start == null || start == i) {
                                    return null;
                                }
                                stack.offerFirst(parsePath(node.substring(start, i)));
                            } else if (';' == seq) {
                                // start is null here when the false branch was itself a reference
                                // that is already on the stack.
                                if (start != null) {
                                    if (start == i) {
                                        return null;
                                    }
                                    stack.offerFirst(literal(node.substring(start, i)));
                                }
                                Evaluable onFalse = (Evaluable)stack.pollFirst();
                                Evaluable onTrue = (Evaluable)stack.pollFirst();
                                Evaluable condition = (Evaluable)stack.pollFirst();
                                // The true branch may be null (from "?:"), but a missing condition
                                // or false branch rejects the piece.
                                if (condition != null && onFalse != null) {
                                    stack.offerFirst(new ConditionalExpression(condition, onTrue, onFalse, node));
                                } else {
                                    return null;
                                }
                            }
                            seq = (Character)group.pollFirst();
                            start = null;
                        } else {
                            if (ch == ':') {
                                if (seq == null || ';' != seq) {
                                    return null;
                                }
                                if (start != null) {
                                    // An empty true branch pushes null so that the three-entry
                                    // fold still lines up.
                                    stack.offerFirst(start == i ? null : literal(node.substring(start, i)));
                                }
                                start = i + 1;
                                continue;
                            }

                            // prev records ';' so the next '{' opens a conditional; any other
                            // character cancels a pending '$' or ';'.
                            if (ch == ';') {
                                prev = ch;
                            } else {
                                prev = null;
                            }
                        }
                    }
                }
                return group.isEmpty() && stack.size() == 1 ? (Evaluable)stack.pollFirst() : null;
            }
        }
    }
}
