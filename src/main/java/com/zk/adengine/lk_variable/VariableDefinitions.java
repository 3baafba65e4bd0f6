package com.zk.adengine.lk_variable;

import java.util.HashMap;

/**
 * The definitions a scene's variable blocks declare, kept by name: a value with its shapes, node,
 * paths, default, ratio and indexed values, and the four indexed items of a shape.
 */
public class VariableDefinitions {

    /** One definition as its tag gives it. */
    public static class Definition {
        public final String[] shapes;
        public final String nodeName;
        public final String[] paths;
        public final String defaultName;
        public final String dimensionRatio;
        public final String[] indices;
        public final String[] values;

        Definition(String[] shapes, String nodeName, String[] paths, String defaultName,
                   String dimensionRatio, String[] indices, String[] values) {
            this.shapes = shapes;
            this.nodeName = nodeName;
            this.paths = paths;
            this.defaultName = defaultName;
            this.dimensionRatio = dimensionRatio;
            this.indices = indices;
            this.values = values;
        }
    }

    private final HashMap<String, Definition> definitions = new HashMap<>();
    private final HashMap<String, String[]> items = new HashMap<>();

    public synchronized void define(String name, String[] shapes, String nodeName, String[] paths,
                                    String defaultName, String dimensionRatio, String[] indices, String[] values) {
        definitions.put(name, new Definition(shapes, nodeName, paths, defaultName, dimensionRatio, indices, values));
    }

    public synchronized void defineItems(String shapeName, String[] shapeItems) {
        items.put(shapeName, shapeItems);
    }
}
