/*
 * Static helper that writes a message at info level through an SLF4J logger named after this
 * class.
 */
package gg.normetro.client.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Log {
    private static final Logger LOG = LoggerFactory.getLogger(Log.class);

    private Log() {
    }

    public static void info(String message) {
        LOG.info(message);
    }
}
