/*
 * Precomputes sin and cos of 2πj/73 for the transforms in DftUtil. Slots at multiples of 3 up to
 * 216 or of 6 up to 432 hold values and all others stay 0.0, so a 73-sample window at bin 3,
 * reaching index 216, reads only filled slots.
 */
package com.zaldador.period;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public final class SinCosTable73 {

    private static int N = 73;
    private static int A = 3, B = 6;
    private static int len = (N - 1) * B + 1;

    private static double sinTable[] = new double[len];
    private static double cosTable[] = new double[len];

    // Only the entries at multiples of A and B are filled.
    static {
        for (int k = 0; k < N; ++k) {
            double arg = 2 * PI * k;

            double sinA = sin(A * arg / N);
            double sinB = sin(B * arg / N);
            double cosA = cos(A * arg / N);
            double cosB = cos(arg * B / N);

            sinTable[k * A] = sinA;
            sinTable[k * B] = sinB;
            cosTable[k * A] = cosA;
            cosTable[k * B] = cosB;
        }
    }

    public static double sinAt(int i) {
        return sinTable[i];
    }

    public static double cosAt(int i) {
        return cosTable[i];
    }
}
