/*
 * Precomputes sin and cos of 2πj/24 for DftUtil.dftSamplesAlt. Indices 0 to 23 and every even
 * index up to 46 hold values, odd indices 25 to 45 stay 0.0, and 47 or more is out of range.
 */
package com.zaldador.period;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public class SinCosTable24 {

    private static int N = 24;

    private static int A = 1, B = 2;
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
