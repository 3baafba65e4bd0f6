package com.vivo.unionsdk.check;

/**
 * A manifest component (service, provider or the like), known by its class name.
 */
public class ComponentEntry {

    private final String name;

    public ComponentEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ComponentEntry{" + name + "}";
    }
}
