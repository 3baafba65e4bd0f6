/*
 * Turns a JSON layout string into a tree of NodeInfo objects. parse reads the text, then parseNode
 * walks each object recursively. It pulls out and checks a fixed set of keys, sends the child,
 * animation, component and element arrays to parseNode, parseItem, parseComponent and
 * parseElement, and turns every other key into an expression or array value. One StringBuilder is
 * passed through the whole recursion and collects string fragments from every node in visiting
 * order, and the root gets the result as its content. The public errorCode field records the
 * latest outcome, and the parse methods remove keys from the JSON objects they are given.
 */
package com.qq.e.dl.config;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonUtils;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.expr.ArrayValue;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.expr.Expression;
import com.qq.e.dl.expr.ExpressionParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LayoutParser {

  /**
   * Set by parse and parseNode: 100 for text that is not JSON, 101 after parsing and before node
   * checks, 102 to 106 for a rejected node, and 107 when a node finishes. Because each finishing
   * node writes 107, a non-null result always leaves 107, even if some children were rejected.
   */
  public int errorCode;

  /**
   * Returns value unless it is zero; for example firstNonZero(0, 4) gives 4 and firstNonZero(3, 4)
   * gives 3.
   */
  private int firstNonZero(int value, int fallback) {
    return value != 0 ? value : fallback;
  }

  /**
   * Copies recognised keys into an animation builder and ignores unknown and empty keys. A
   * non-numeric value read through optInt becomes 0, except for the one key read with a fallback
   * of 1.
   */
  private AnimationParams parseItem(JSONObject json) {
    AnimationParams.ItemConfigBuilder builder = new AnimationParams.ItemConfigBuilder();

    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
      String key = it.next();

      if (TextUtils.isEmpty(key)) {
        continue;
      }
      if (key.equals(decrypt_string.decrypt(new int[]{13549, 223, 212}))) {
        builder.type = json.optInt(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{29614, 157, 159}))) {
        builder.size = json.optInt(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{48451, 112, 113}))) {
        builder.mode = json.optInt(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{26402, 17, 22}))) {
        builder.weight = json.optInt(key, 1);
      } else if (key.equals(decrypt_string.decrypt(new int[]{56751, 156, 156}))) {
        builder.count = json.optInt(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{33111, 100, 98}))) {
        builder.flags = json.optInt(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{57106, 32, 42}))) {
        // we should retrieve for string even there is no string value defined
        builder.title = json.optString(key, AnimationParams.tertiaryLoader);
      } else if (key.equals(decrypt_string.decrypt(new int[]{3281, 226, 225}))) {
        // Array-valued keys are kept as raw JSONArray objects; optJSONArray yields null when the
        // value is not an array.
        builder.items = json.optJSONArray(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{49729, 114, 119}))) {
        builder.options = json.optJSONArray(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{61568, 179, 185}))) {
        builder.limit = json.optInt(key);
      }
    }
    return builder.build();
  }

  /**
   * Builds one node from json and mutates it by removing the keys it checks. On a failed check it
   * sets errorCode and returns null before any child is parsed. depth is stored on the node, and
   * sb receives this node's fragment before any fragment from its descendants.
   */
  private NodeInfo parseNode(JSONObject json, int depth, StringBuilder sb) {
    // The name is required: an absent key gives 102, and a value whose text is empty gives 103.
    Object nameValue = json.remove(decrypt_string.decrypt(new int[]{64760, 201}));
    String name = nameValue != null ? nameValue.toString() : null;
    if (TextUtils.isEmpty(name)) {
      errorCode = nameValue == null ? 102 : 103;
      return null;
    }
    Object typeValue = json.remove(decrypt_string.decrypt(new int[]{61080, 171, 160}));
    // If present, this value must be a number that equals 2 after truncation to int; 2.5 passes,
    // while a string such as "2" fails with 104.
    if (typeValue != null
        && (!(typeValue instanceof Number) || ((Number) typeValue).intValue() != 2)) {
      errorCode = 104;
      return null;
    }
    Object depValue = json.remove(decrypt_string.decrypt(new int[]{44887, 99, 100}));
    if (depValue != null) {
      // Accepted only as a number no larger than 16; 16 passes, while 17 or a string gives 105.
      if (!(depValue instanceof Number) || ((Number) depValue).intValue() > 16) {
        errorCode = 105;
        return null;
      }
    }
    Object minValue = json.remove(decrypt_string.decrypt(new int[]{5280, 148, 148}));
    if (minValue != null) {
      // Accepted only as a number of at least 16; 15 or a string gives 106.
      if (!(minValue instanceof Number)
          || ((Number) minValue).intValue() < 16) {
        errorCode = 106;
        return null;
      }
    }
    NodeInfo.Builder infoCfg = new NodeInfo.Builder();
    infoCfg.name = name;
    Object dataValue = json.remove(decrypt_string.decrypt(new int[]{18357, 223, 212, 195, 212, 230,
        214, 199, 220, 197, 193}));
    // A string fragment is appended to the shared builder, followed by a fixed suffix unless the
    // fragment already ends with it.
    if (dataValue instanceof String) {
      String data = (String) dataValue;
      sb.append(data);
      String charsToAppend = decrypt_string.decrypt(new int[]{22641, 74});
      if (!data.endsWith(charsToAppend)) {
        sb.append(charsToAppend);
      }
    }
    infoCfg.depth = depth;
    // A numeric value becomes the node's level, which replaces depth for its children when it is
    // non-zero.
    Object levelObj = json.remove(decrypt_string.decrypt(new int[]{23106, 116, 122}));
    if (levelObj instanceof Number) {
      infoCfg.level = ((Number) levelObj).intValue();
    }
    // Only keys not removed above reach this loop; empty keys and keys with no value are skipped.
    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
      String key = it.next();

      if (TextUtils.isEmpty(key)) {
        continue;
      }
      Object value = json.opt(key);

      if (value == null) {
        continue;
      }
      if (key.equals(decrypt_string.decrypt(new int[]{20787, 87, 86, 81, 70, 84, 122, 93, 85, 92}))) {
        // this key is neither a child list nor a value to evaluate
        continue;
      } else if (key.equals(decrypt_string.decrypt(new int[]{11239, 213}))) {
        // A value that is not a JSONArray makes this cast throw ClassCastException, which
        // propagates out of parseNode.
        JSONArray childArray = (JSONArray) value;

        int length = childArray.length();

        if (length > 0) {
          NodeInfo[] nodes = new NodeInfo[length];
          int index = 0;
          // Children get this node's level if it is set, otherwise this node's own depth; with
          // level 0 and depth 2, each child is parsed at depth 2.
          int finalDepth = firstNonZero(infoCfg.level, depth);
          for (int i = 0; i < length; ++i) {
            JSONObject childJson = childArray.optJSONObject(i);
            // An entry that is not an object, or whose parse fails, takes no slot; with 5 entries
            // and 2 dropped, the array is trimmed to 3.
            NodeInfo child = childJson != null ? parseNode(childJson, finalDepth, sb) : null;
            if (child != null) {
              nodes[index++] = child;
            }
          }
          if (index != length) {
            NodeInfo[] tmp = new NodeInfo[index];
            System.arraycopy(nodes, 0, tmp, 0, index);
            nodes = tmp;
          }
          infoCfg.children = nodes;
        }
      } else if (key.equals(decrypt_string.decrypt(new int[]{61109, 135, 130}))) {
        JSONArray animations = (JSONArray) value;

        int animationCount = animations.length();
        if (animationCount > 0) {
          // Entries that are not objects are left out, and the array is shrunk.
          infoCfg.animations = new AnimationParams[animationCount];
          int n = 0;
          for (int i = 0; i < animationCount; i++) {
            JSONObject animationItem = animations.optJSONObject(i);
            if (animationItem != null) {
              infoCfg.animations[n++] = parseItem(animationItem);
            }
          }
          infoCfg.animations = Arrays.copyOf(infoCfg.animations, n);
        }
      } else if (key.equals(decrypt_string.decrypt(new int[]{41121, 147, 144}))) {
        JSONArray components = (JSONArray) value;

        int componentCount = components.length();

        if (componentCount > 0) {
          // Entries that are not objects are skipped and the array is trimmed to the number kept,
          // as with the animation list.
          infoCfg.configs = new NodeConfig[componentCount];
          int n = 0;
          for (int i = 0; i < componentCount; ++i) {
            JSONObject componentJson = components.optJSONObject(i);
            if (componentJson != null) {
              infoCfg.configs[n++] = parseComponent(componentJson);
            }
          }
          infoCfg.configs = Arrays.copyOf(infoCfg.configs, n);
        }
      } else if (key.equals(decrypt_string.decrypt(new int[]{37737, 95, 88}))) {
        JSONArray elements = (JSONArray) value;

        int elementCount = elements.length();

        if (elementCount > 0) {
          // Uses the same skip-and-trim handling as components, with each object parsed by
          // parseElement.
          infoCfg.elements = new ElementConfig[elementCount];
          int n = 0;
          for (int i = 0; i < elementCount; ++i) {
            JSONObject elementJson = elements.optJSONObject(i);
            if (elementJson != null) {
              infoCfg.elements[n++] = parseElement(elementJson);
            }
          }
          infoCfg.elements = Arrays.copyOf(infoCfg.elements, n);
        }
      } else {
        // Any other key is parsed as a value; a result that is neither an Expression nor an
        // ArrayValue is dropped.
        Evaluable parsed = ExpressionParser.fromValue(value);
        if (parsed instanceof Expression) {
          infoCfg.expressions.put(key, (Expression) parsed);
        } else if (parsed instanceof ArrayValue) {
          infoCfg.arrays.put(key, (ArrayValue) parsed);
        }
      }
    }

    // Reached only when this node passed every check; it overwrites any code left by a rejected
    // child.
    errorCode = 107;

    return infoCfg.build();
  }

  /**
   * Moves known keys from the nested object onto the component builder and accepts each one only
   * with the expected Java type; the object is mutated as keys are taken.
   */
  private void parseComponentFields(JSONObject jsonObject, NodeConfig.Builder builder) {
    if (JsonUtils.isEmpty(jsonObject)) {
      return;
    }
    Object sourceObj = jsonObject.remove(decrypt_string.decrypt(new int[]{18883, 176, 162, 164}));
    if (sourceObj instanceof String) {
      builder.source = (String) sourceObj;
    }

    Object dataObj = jsonObject.remove(decrypt_string.decrypt(new int[]{42468, 134, 150, 128}));
    if (dataObj instanceof JSONObject) {
      builder.data = (JSONObject) dataObj;
    }

    Object styleObj = jsonObject.remove(decrypt_string.decrypt(new int[]{46795, 169, 184, 175}));
    if (styleObj instanceof JSONObject) {
      builder.style = (JSONObject) styleObj;
    }

    Object enabledObj = jsonObject.remove(decrypt_string.decrypt(new int[]{31417, 215, 213}));
    // Only an Integer counts, so 1 gives true and 0 gives false; a value parsed as a Long or
    // Double leaves the builder default.
    if (enabledObj instanceof Integer) {
      builder.enabled = ((Integer) enabledObj) == 1;
    }

    Object typeObj = jsonObject.remove(decrypt_string.decrypt(new int[]{41680, 163, 177, 182}));
    if (typeObj instanceof String) {
      builder.type = (String) typeObj;
    }

    Object valueObj = jsonObject.remove(decrypt_string.decrypt(new int[]{14041, 187, 169, 189}));
    if (valueObj instanceof String) {
      builder.value = (String) valueObj;
    }

    // When nothing is left after the known keys, no expression map is created.
    if (JsonUtils.isEmpty(jsonObject)) {
      return;
    }
    builder.expressions = new HashMap<>();
    for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
      String key = it.next();
      if (TextUtils.isEmpty(key)) {
        continue;
      }
      Object value = jsonObject.opt(key);
      // Keys that convert to an expression are moved into the map and removed from the object
      // through the iterator; the rest stay behind.
      Expression exp = ExpressionParser.asExpression(value);
      if (exp == null) {
        continue;
      }
      builder.expressions.put(key, exp);
      it.remove();
    }
    // Whatever could not be interpreted is kept as the JSON text of the remaining object.
    if (jsonObject.length() > 0) {
      builder.description = jsonObject.toString();
    }
  }

  /**
   * Follows the same pattern as parseComponentFields, but for elements: known keys go to the
   * builder, keys that convert to expressions become attributes, and leftovers are serialised into
   * text.
   */
  private void parseElementFields(JSONObject jsonObject, ElementConfig.ElementConfigBuilder builder) {
    if (JsonUtils.isEmpty(jsonObject)) {
      return;
    }
    Object sourceValue = jsonObject.remove(decrypt_string.decrypt(new int[]{10224, 131, 145, 151}));
    if (sourceValue instanceof String) {
      builder.source = (String) sourceValue;
    }
    Object styleValue = jsonObject.remove(decrypt_string.decrypt(new int[]{45104, 82, 66, 84}));
    if (styleValue instanceof JSONObject) {
      builder.style = (JSONObject) styleValue;
    }
    Object eventsValue = jsonObject.remove(decrypt_string.decrypt(new int[]{64270, 108, 125, 106}));
    if (eventsValue instanceof JSONObject) {
      builder.events = (JSONObject) eventsValue;
    }
    if (JsonUtils.isEmpty(jsonObject)) {
      return;
    }
    // The map may end up empty if no key converts; ElementConfig then stores null.
    builder.attributes = new HashMap<>();
    for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
      String key = it.next();
      if (TextUtils.isEmpty(key)) {
        continue;
      }
      Object value = jsonObject.opt(key);
      Expression exp = ExpressionParser.asExpression(value);
      if (exp == null) {
        continue;
      }
      builder.attributes.put(key, exp);
      it.remove();
    }
    if (jsonObject.length() > 0) {
      builder.text = jsonObject.toString();
    }
  }

  /**
   * Reads top-level component keys and hands the nested object to parseComponentFields;
   * optJSONObject yields null for a value that is not an object.
   */
  private NodeConfig parseComponent(JSONObject json) {
    NodeConfig.Builder builder = new NodeConfig.Builder();
    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
      String key = it.next();
      if (TextUtils.isEmpty(key)) {
        continue;
      }
      if (key.equals(decrypt_string.decrypt(new int[]{38827, 153, 153}))) {
        builder.index = json.optInt(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{22496, 210, 211}))) {
        builder.name = json.optString(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{31677, 143, 137}))) {
        builder.label = json.optString(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{32319, 13, 10}))) {
        JSONObject jsonObject = json.optJSONObject(key);
        this.parseComponentFields(jsonObject, builder);
      }
    }
    return builder.build();
  }

  /**
   * Element counterpart of parseComponent: it reads the type and tag keys and passes the nested
   * object to parseElementFields.
   */
  private ElementConfig parseElement(JSONObject json) {
    ElementConfig.ElementConfigBuilder builder = new ElementConfig.ElementConfigBuilder();
    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
      String key = it.next();
      if (TextUtils.isEmpty(key)) {
        continue;
      }
      if (key.equals(decrypt_string.decrypt(new int[]{5004, 186, 190}))) {
        builder.type = json.optInt(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{27218, 100, 97}))) {
        // optString replaces the builder's default tag with the value's text.
        builder.tag = json.optString(key);
      } else if (key.equals(decrypt_string.decrypt(new int[]{50375, 241, 243}))) {
        JSONObject jsonObject = json.optJSONObject(key);
        this.parseElementFields(jsonObject, builder);
      }
    }
    return builder.build();
  }

  /**
   * Returns the root node with its content set to the joined fragments, or null when the text is
   * too short, is not JSON, is an empty object, or has a rejected root.
   */
  public NodeInfo parse(String structure) {
    // Input shorter than 9 characters returns null without changing errorCode.
    if (structure == null || structure.length() < 9) {// too short to parse
      return null;
    }

    JSONObject json;
    try {
      json = new JSONObject(structure);
    } catch (JSONException e) {
      errorCode = 100;
      // The exception is logged and the code stays 100.
      Logger2.log(decrypt_string.decrypt(new int[]{ 32081, 33, 48, 35, 34, 52, 113, 37, 52, 60, 33, 61, 48, 37, 52, 113, 52, 35, 35, 62, 35 }), e);
      return null;
    }
    // 101 is set here so that an empty object returns with it; a successful node parse later
    // replaces it.
    errorCode = 101;
    if (json.length() == 0) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    // Parsing starts at depth 0, with one StringBuilder shared by the whole tree.
    NodeInfo nodeInfo = parseNode(json, 0, sb);
    if (nodeInfo != null) {
      nodeInfo.content = sb.toString();
    }
    return nodeInfo;
  }
}
