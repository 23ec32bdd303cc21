/*
 * Splits a sample stream into stretches of high window power and turns each into a list of
 * booleans read at a regular step. detect scans 73-sample windows through findAcSegment and passes
 * stretches of at least 500 samples to sampleIndicators, which pairs sign runs with findSegments,
 * derives the step with estimatePeriod, then at each step compares DFT bin 3 over 73 samples with
 * the window power. The samples field is set by detect and read by every helper, so detect must
 * run first.
 */
package com.zaldador.period;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Math.sqrt;

public class PeriodDetector extends Detector {

    private short[] samples;

    class Segment {
        public int start;
        public int finish;

        public int length() {
            return finish - start;
        }

    }

    // Walks through the candidate segments with the mean segment length as step,
    // re-aligning to each segment start, and derives the bit period from it.
    private double estimatePeriod(List<Segment> candidateSegments, int start, int end) {
        // No segments gives a fallback step of 73.5 samples, three times 24.5.
        if (candidateSegments.size() == 0) {
            return 24.5 * 3;
        }
        int sl = 0;
        for (Segment s: candidateSegments) {
            sl += s.length();
        }
        double sampleLength = ((double)sl) / candidateSegments.size();
        // E.g. a first segment 30 samples after start gives 30 % 24.5 = 5.5, so the walk begins at
        // start + 5.
        double offset = (candidateSegments.get(0).start - start) % 24.5;
        int offset1 = start + (int)offset;
        double index = offset1;
        int i = 0;
        int total = 0;
        while (index < end) {
            // Within 12 samples (73 / 6) of the next segment start, the walk snaps to that start,
            // so drift cannot build up past a segment.
            if (i < candidateSegments.size() && index >= candidateSegments.get(i).start - WINDOW_SIZE / 6) {
                index = candidateSegments.get(i).start;
                ++i;
            }
            index += sampleLength;
            ++total;
        }
        // Three times the mean step: one 24-sample segment at start with end = start + 60 walks to
        // 24, 48, 72 in three steps, giving 72 / 3 * 3 = 72.
        return (index - offset1) / total * 3;
    }

    public static final int WINDOW_SIZE = 73;
    public static final long AC_POWER_THRESHOLD = 5368381;
    public static final double RATIO_THRESHOLD = 0.25;

    // Finds the next block of windows whose AC power stays at or above the threshold.
    private Segment findAcSegment(int start) {
        int newStart = -1;
        int i;
        for (i = start; i < samples.length - WINDOW_SIZE; i += WINDOW_SIZE) {
            long ac = PowerUtil.acPower(samples, i, WINDOW_SIZE);
            if (ac >= AC_POWER_THRESHOLD) {
                if (logger != null) {
                    logger.log("start ac power: " + ac);
                }
                newStart = i;
                break;
            }
        }

        start = newStart;
        int finish = -1;

        // Resumes at the starting window itself, which is already above the threshold, so finish
        // is the first weak window after it.
        for (; i < samples.length - WINDOW_SIZE; i += WINDOW_SIZE) {
            long ac = PowerUtil.acPower(samples, i, WINDOW_SIZE);
            if (ac < AC_POWER_THRESHOLD) {
                if (logger != null) {
                    logger.log("finish ac power: " + ac);
                }
                finish = i;
                break;
            }
        }

        // If power never drops, finish is the last window start checked; when that is also the
        // only strong window, finish equals start and the segment is rejected below.
        if (finish == -1) {
            finish = i - WINDOW_SIZE;
        }

        if (start == -1 || finish <= start) {
            return null;
        }

        if (logger != null) {
            logger.log("start: %d; finish: %d", start, finish);
        }
        Segment ret = new Segment();
        ret.start = start;
        ret.finish = finish;
        return ret;
    }

    private List<Boolean> sampleIndicators(int start, int finish) {

        List<Segment> segments = findSegments(samples, start, finish, true);
        double period = estimatePeriod(segments, start, finish);
        if (logger != null) {
            logger.log("period: %.4f", period);
        }

        List<Boolean> ret = new ArrayList<Boolean>();

        double index = start;
        while (index < 0) {
            index += period;
        }
        if (logger != null) {
            logger.log("index: %.4f", index);
        }
        while (index < finish) {
            // 73 / 24 is integer 3, three cycles per 73 samples; index stays below finish, itself
            // under samples.length - WINDOW_SIZE, so the window fits.
            DftUtil.Complex dft = DftUtil.windowedDft(samples, (int)index, 73 / 24);
            double mag = dft.magnitude();
            double acPower = PowerUtil.power(samples, (int) index, WINDOW_SIZE);
            // True when the bin magnitude, scaled by the square root of window power times 73, is
            // under 0.25, i.e. that component is weak.
            double rms = (mag / sqrt(acPower * WINDOW_SIZE));
            ret.add(rms < RATIO_THRESHOLD);
            index += period;
        }
        if (logger != null) {
            logger.log("index: %.4f", index);
        }
        return ret;
    }

    // Collects spans of two consecutive sign runs of 9..15 samples each.
    private List<Segment> findSegments(short[] samples, int start, int finish, boolean onlyQuartets) {
        List<Segment> segments = new ArrayList<Segment>();
        boolean sign = samples[0] > 0;
        int lastChange = 0;
        boolean quartet = false;
        int quartetStart = -1;

        for (int i = start; i < finish; ++i) {
            boolean nextSign = samples[i] > 0;
            if (nextSign ^ sign) {
                int len = i - lastChange;
                if (len >= 24 * 3 / 8 && len <= 15) {
                    // A segment spans the previous run and the one just ending, both 9 to 15
                    // samples (24 * 3 / 8 is 9); with onlyQuartets the ending run must be
                    // non-positive and the pair must cover 23 samples, so 9 + 9 is rejected while
                    // 12 + 12 is kept.
                    if (quartet && !sign == onlyQuartets && (i - quartetStart >= 23)) {
                        Segment seg = new Segment();
                        seg.start = quartetStart;
                        seg.finish = i;
                        segments.add(seg);
                    }
                    quartet = true;
                } else {
                    quartet = false;
                }
                sign = !sign;
                quartetStart = lastChange;
                lastChange = i;
            }
        }
        return segments;
    }

    @Override
    public List<List<Boolean>> detect(short[] samples) {
        this.samples = samples;

        List<List<Boolean>> result = new ArrayList<List<Boolean>>();

        int i = 0;
        while (true) {
            if (i >= samples.length - WINDOW_SIZE) {
                break;
            }

            Segment s = findAcSegment(i);
            if (s == null) {
                break;
            }

            // Stretches under 500 samples and indicator lists under 22 are dropped; scanning
            // resumes one window past finish.
            if (s.length() >= 500) {
                List<Boolean> indicators = sampleIndicators(s.start, s.finish);
                if (indicators.size() >= 22) {
                    result.add(indicators);
                }
            }
            i = s.finish + WINDOW_SIZE;
        }

        return result;
    }

    @Override
    public String getName() {
        return "period3v6";
    }
}
