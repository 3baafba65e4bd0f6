package com.vivo.unionsdk;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Commands waiting, per target package, for the client service to be bound. They are sent in
 * order once it is, or dropped when the package is released.
 */
public class PackageRegistry {

    private static final PackageRegistry INSTANCE = new PackageRegistry();

    private final Map<String, List<BaseCommand>> pending = new HashMap<>();

    private PackageRegistry() {
    }

    public static PackageRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String packageName, BaseCommand command) {
        List<BaseCommand> list = pending.get(packageName);
        if (list == null) {
            list = new ArrayList<>();
            pending.put(packageName, list);
        }
        list.add(command);
    }

    /**
     * Hands over and forgets the commands waiting for the package.
     */
    public synchronized List<BaseCommand> take(String packageName) {
        List<BaseCommand> list = pending.remove(packageName);
        return list == null ? new ArrayList<BaseCommand>() : list;
    }

    public synchronized void release(String packageName) {
        pending.remove(packageName);
    }
}
