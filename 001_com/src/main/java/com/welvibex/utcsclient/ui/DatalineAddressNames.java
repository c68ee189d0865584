package com.welvibex.utcsclient.ui;

/**
 * This convenience class returns Strings that represent dataline addresses.
 */
public final class DatalineAddressNames {

    private DatalineAddressNames() {
    }

    /**
     * Given a number of an address within a group of eight, returns the appropriate
     * dataline address as a String.
     */
    public static String formatGroup8(int address) {
        // Addresses are 1-based. Address 9 gives group 2, position 1, shown as "2.01". Address 0
        // gives "1.0-1"; callers pass 1 or more.
        int groupNumber = ((address - 1)/8) + 1;
        int st = ((address - 1) % 8) + 1;
        String zero = "";
        if (st < 10) {
            zero = "0";
        }
        return new String(groupNumber + "." + zero + st);
    }
    
    /**
     * Given a number of an address within a group of sixteen, returns the appropriate
     * dataline address as a String.
     */
    public static String formatGroup16(int address) {
        int groupNumber = ((address - 1)/16) + 1;
        int st = ((address - 1) % 16) + 1;
        // Rule for skipping addresses ...
        if (st >= 9) {
            st += 2;
        }
        String zero = "";
        if (st < 10) {
            zero = "0";
        }
        return new String(groupNumber + "." + zero + st);
    }
    
}
