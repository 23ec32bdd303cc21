/*
 * Base for detectors that turn 16-bit samples into lists of bits. Subclasses implement detect and
 * getName and may trace through logger.
 */
package com.zaldador.period;

import java.util.List;

/**
 * Finds the data bits carried in a block of audio samples: each list of the result is one
 * transmission, its bits in order.
 */
public abstract class Detector {

    /**
     * Receives the detector's trace lines, formatted as by String.format.
     */
    public interface Logger {
        void log(String format, Object... args);
    }

    /**
     * Null until setLogger is called, so subclasses must check it before logging.
     */
    protected Logger logger;

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public abstract List<List<Boolean>> detect(short[] samples);

    public abstract String getName();
}
