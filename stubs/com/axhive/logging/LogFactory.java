// Stand-in for the com.axhive.logging library, which no registry serves: gives the one shared Log.
package com.axhive.logging;

public class LogFactory {

    private static final Log LOG = new Log();

    public static Log get() {
        return LOG;
    }
}
