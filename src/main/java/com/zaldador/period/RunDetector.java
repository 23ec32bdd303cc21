/*
 * Decodes bits from the lengths of same-sign sample runs: runs of 9 to 15 samples count towards a
 * false bit and runs of 4 to 8 towards a true bit, gapLimit and runLimit setting how many make one
 * bit. detect asks findNextStart for the next run of 4 to 15 samples, then collectPattern reads
 * runs from there until an invalid run or a mix. Both advance the shared position field, and
 * patterns under 22 bits are dropped.
 */
package com.zaldador.period;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public abstract class RunDetector extends Detector {

    private short[] samples;
    private int position;

    private int gapLimit;
    private int runLimit;

    public RunDetector(int gapLimit, int runLimit) {
        this.gapLimit = gapLimit;
        this.runLimit = runLimit;
    }

    private static final int MIN_RUN = 4;
    private static final int MID_RUN = 9;
    private static final int MAX_RUN = 15;


    // Number of consecutive samples starting at offset that share the same sign.
    private int runLength(short[] samples, int offset) {
        boolean sign = samples[offset] > 0;
        int length = 1;
        for (int i = offset + 1; i < samples.length; ++i) {
            boolean nextSign = samples[i] > 0;
            if (nextSign != sign) {
                break;
            }
            ++length;
        }
        return length;
    }

    public static void main(String[] args) {
        BitSet bits = new BitSet();
        bits.set(bits.length());
        bits.set(bits.length());

        System.out.println("length: " + bits.length());
    }

    private boolean isValidRun(int len) {
        return len >= MIN_RUN && len <= MAX_RUN;
    }

    // Long runs count towards a false bit, short runs towards a true bit;
    // mixing them before a bit is complete ends the pattern.
    private List<Boolean> collectPattern() {
        List<Boolean> ret = new ArrayList<Boolean>();

        // midGaps starts at 1, so a short first run ends the pattern at once and the first false
        // bit needs gapLimit - 1 long runs, two when gapLimit is 3.
        int midGaps = 1;
        int midRuns = 0;
        boolean stop = false;
        while (!stop && position < samples.length) {
            int len = runLength(samples, position);
            // Advancing before the check means a run that ends the pattern is never read again.
            position += len;
            if (!isValidRun(len)) {
                break;
            }
            // The breaks leave only this block, skipping the long-run counting below; stop is what
            // ends the outer loop.
            do {
                if (len >= MID_RUN && len <= MAX_RUN) {
                    if (midRuns > 0) {
                        stop = true;
                        break;
                    }
                } else {
                    if (midGaps > 0) {
                        stop = true;
                        break;
                    }
                    midRuns++;
                    if (midRuns == runLimit) {
                        ret.add(true);
                        midRuns = 0;
                        break;
                    } else {
                        break;
                    }
                }

                midGaps++;
                if (midGaps == gapLimit) {
                    ret.add(false);
                    midGaps = 0;
                }
            } while (false);
        }
        return ret;
    }

    private int findNextStart() {
        while (position < samples.length) {
            int len = runLength(samples, position);
            if (isValidRun(len)) {
                // Returns without advancing, so collectPattern reads this run as its first, which
                // guarantees each detect pass consumes at least one run.
                return position;
            }
            position += len;
        }
        return -1;
    }

    @Override
    public List<List<Boolean>> detect(short[] samples) {
        this.samples = samples;
        position = 0;


        List<List<Boolean>> ret = new ArrayList<List<Boolean>>();

        while (position < samples.length) {
            int startIndex = findNextStart();
            if (startIndex == -1) {
                break;
            }
            if (logger != null) {
                logger.log("startIndex: " + startIndex);
            }
            List<Boolean> pattern = collectPattern();
            if (pattern.size() >= 22) {
                ret.add(pattern);
            }
        }

        return ret;
    }
}
