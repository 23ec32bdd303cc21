/*
 * Computes discrete Fourier transform bins by summing each sample times a cosine and times a
 * negated sine read from precomputed tables, accumulating into a mutable Complex. windowedDft,
 * dftSamples and dftAt take angles from SinCosTable73, dftSamplesAlt from SinCosTable24 and
 * transformBytes from the byte-scaled SineTable, so every product index i * freq must land on a
 * table slot that holds a value. dftAll builds a whole spectrum by calling dftAt once per bin, n
 * squared terms in all.
 */
package com.zaldador.period;

import static com.zaldador.period.SinCosTable73.cosAt;
import static com.zaldador.period.SinCosTable73.sinAt;
import static java.lang.Math.sqrt;

public class DftUtil {


    /**
     * The arithmetic methods change this object and return it, so chained calls accumulate into
     * one instance instead of producing new values.
     */
    public static class Complex {
        public float re, im;

        public Complex(float re, float im) {
            this.re = re;
            this.im = im;
        }

        public double magnitude() {
            return sqrt(re * re + im * im);
        }

        public Complex add(float re, float im) {
            this.re += re;
            this.im += im;
            return this;
        }

        public Complex addComplex(Complex param) {
            re += param.re;
            im += param.im;
            return this;
        }

        public Complex multiply(Complex param) {
            float newRe = re * param.re - im * param.im;
            float newIm = re * param.im + im * param.re;
            re = newRe;
            im = newIm;
            return this;
        }
    }

    /**
     * Reads 24 bytes from beginIndex; the real part uses the table row shifted a quarter turn and
     * the imaginary part the unshifted row, both at i * skip, which must stay below the table's 54
     * rows (skip 2 reaches 46).
     */
    public static Complex transformBytes(byte[] samples, int beginIndex, int skip) {
        Complex sum = new Complex(0, 0);

        for (int i = 0; i < 24; ++i) {
            sum.add(SineTable.sampleWrapped(i * skip, samples[beginIndex + i]), SineTable.sampleAt(i * skip, samples[beginIndex + i]));
        }
        return sum;
    }


    public static Complex dftAt(Complex[] input, int freq) {
        int n = input.length;

        Complex result = new Complex(0, 0);
        for (int t = 0; t < n; ++t) {
            int angle = t * freq;

            // Cos minus i times sin of the same angle is the forward-transform factor; with freq 3
            // and up to 73 inputs the angle tops out at 216, inside the table's filled multiples
            // of 3.
            Complex term = new Complex((float) cosAt(angle), (float) -sinAt(angle)).multiply(input[t]);
            result.addComplex(term);
        }
        return result;
    }

    public static Complex dftOfShorts(short[] samples, int freq) {
        Complex[] input = new Complex[samples.length];
        for (int i = 0; i < input.length; ++i) {
            input[i] = new Complex(samples[i], 0);
        }
        return dftAt(input, freq);
    }

    public static Complex windowedDft(short[] samples, int startIndex, int freq) {
        Complex sum = new Complex(0, 0);

        for (int i = 0; i < PeriodDetector.WINDOW_SIZE; ++i) {
            sum.add(
                (float) (cosAt(i * freq) * samples[i + startIndex]),
                (float) (- sinAt(i * freq) * samples[i + startIndex])
                );
        }
        return sum;
    }

    public static Complex dftSamples(short[] samples, int freq) {
        Complex sum = new Complex(0, 0);

        for (int i = 0; i < samples.length; ++i) {
            sum.add(
                (float)(cosAt(i * freq) * samples[i]),
                (float)(- sinAt(i * freq) * samples[i])
                );
        }

        return sum;
    }

    public static Complex dftSamplesAlt(short[] samples, int freq) {
        Complex sum = new Complex(0, 0);

        for (int i = 0; i < samples.length; ++i) {
            sum.add(
                (float)(SinCosTable24.cosAt(i * freq) * samples[i]),
                (float)(-SinCosTable24.sinAt(i * freq) * samples[i])
            );
        }

        return sum;
    }

    public static Complex[] dftAll(Complex[] input) {
        int n = input.length;
        Complex[] ret = new Complex[n];

        for (int i = 0; i < n; ++i) {
            ret[i] = dftAt(input, i);
        }

        return ret;
    }

    public static void main(String[] args) {
        System.out.println("hello in main");
    }
}
