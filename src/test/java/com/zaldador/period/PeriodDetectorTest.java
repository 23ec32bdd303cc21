/*
 * Builds a sampled signal from known bits and checks PeriodDetector.detect on it. A 30-bit burst
 * must come back as a single block holding the inner bits in order, and 5000 zero samples must
 * give no block at all.
 */
package com.zaldador.period;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PeriodDetectorTest {

    /**
     * Each bit lasts 73.5 samples: a false bit is three cycles of the carrier (24.5 samples each),
     * a true bit six cycles of twice its frequency; silence before and after.
     */
    private static short[] signal(boolean[] bits) {
        int lead = 300;
        // For 30 bits the array holds 300 lead samples, 300 tail samples, 2205 bit samples and one
        // more, 2806 in all.
        short[] samples = new short[lead * 2 + (int) (bits.length * 73.5) + 1];
        for (int i = 0; i < bits.length * 73.5; ++i) {
            // Bits change on half samples: sample 73 still belongs to bit 0, and sample 74 belongs
            // to bit 1.
            boolean bit = bits[(int) (i / 73.5)];
            double period = bit ? 12.25 : 24.5;
            samples[lead + i] = (short) (8000 * Math.sin(2 * Math.PI * (i + 0.5) / period));
        }
        return samples;
    }

    @Test
    public void readsTheBitsOfOneTransmission() {
        boolean[] bits = new boolean[30];
        List<Boolean> expected = new ArrayList<>();
        for (int i = 0; i < bits.length; ++i) {
            bits[i] = i % 3 == 1;
            expected.add(bits[i]);
        }
        List<List<Boolean>> result = new PeriodDetector().detect(signal(bits));
        assertEquals(1, result.size());
        // The block's edges may cut a bit at either end; the inner bits come back in order.
        assertTrue(result.get(0).toString(),
                Collections.indexOfSubList(result.get(0), expected.subList(2, bits.length - 2)) >= 0);
    }

    @Test
    public void silenceHasNoTransmission() {
        assertTrue(new PeriodDetector().detect(new short[5000]).isEmpty());
    }
}
