package com.welsavel.ignite.authenticator.entities;

/** Whether an entity of the wanted type was found, with the entity's name. */
public final class EntityResult {

    public final boolean found;

    public final String name;

    public EntityResult(boolean found, String name) {
        this.found = found;
        this.name = name;
    }
}
