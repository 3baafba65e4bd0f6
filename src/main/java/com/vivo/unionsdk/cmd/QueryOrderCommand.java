package com.vivo.unionsdk.cmd;

/** Asks for orders that were paid but not yet delivered. */
public class QueryOrderCommand extends BaseCommand {
    public static final int KEY = 10029;

    public QueryOrderCommand() {
        super(KEY);
    }
}
