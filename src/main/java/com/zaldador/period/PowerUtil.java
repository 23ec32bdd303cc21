/*
 * Static, stateless helpers over the half-open window from start to start + length.
 */
package com.zaldador.period;

/**
 * Energy of a window of samples: the sum of their squares, or of their squared distances from the
 * window's mean (the AC part, without any DC offset).
 */
public class PowerUtil {

    /**
     * Sums in double throughout, so no window length overflows the total.
     */
    public static double power(short[] samples, int start, int length) {
        double sum = 0;
        for (int i = start; i < start + length; ++i) {
            sum += (double) samples[i] * samples[i];
        }
        return sum;
    }

    public static long acPower(short[] samples, int start, int length) {
        long sum = 0;
        for (int i = start; i < start + length; ++i) {
            sum += samples[i];
        }
        // Integer division truncates the mean, and a length of 0 throws ArithmeticException.
        // Example: samples 1 and 2 give mean 1, so the power is 0 + 1 = 1.
        long mean = sum / length;
        long power = 0;
        for (int i = start; i < start + length; ++i) {
            long d = samples[i] - mean;
            power += d * d;
        }
        return power;
    }
}
