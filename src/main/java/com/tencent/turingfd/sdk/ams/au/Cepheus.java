package com.tencent.turingfd.sdk.ams.au;

public class Cepheus {
    /** The state column's value for a listening socket. */
    private static final String LISTEN = "0A";

    /**
     * Reads one line of the TCP socket table (/proc/net/tcp, Constants.SCAN_FILE): for a listening
     * socket, its local port in decimal; null for the header, any other state or a line that does
     * not parse. "0: 0100007F:69A2 00000000:0000 0A ..." gives "27042".
     */
    public static String parseLine(String line) {
        String[] fields = line.trim().split("\\s+");
        if (fields.length < 4 || !LISTEN.equals(fields[3])) {
            return null;
        }
        int colon = fields[1].lastIndexOf(':');
        try {
            return String.valueOf(Integer.parseInt(fields[1].substring(colon + 1), 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
