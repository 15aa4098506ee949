// Stand-in for the speech scorer com.oralkungfu.VoiceScore (a native library not served here): scores a recording from its loudness and length, not from pronunciation.
package com.oralkungfu;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Scores a recording on the scale the speaking exercise reads (0 to 5; 3 passes, 4 is perfect).
 * The recording is 16-bit big-endian mono PCM at 16 kHz, as app.audio.VoiceRecorder writes it.
 * The spoken part (from the first to the last 20 ms frame louder than {@link #SILENCE_DB}) is cut
 * into one equal piece per character; a piece scores by how much of it is voiced and how loud it
 * is, and the whole is scaled down when the speech is shorter than {@link #MIN_SECONDS_PER_CHAR}
 * a character. It does not judge pronunciation.
 */
public class VoiceScore {

    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME = SAMPLE_RATE / 50;
    private static final double SILENCE_DB = -45.0;
    private static final double FULL_DB = -20.0;
    private static final double MIN_SECONDS_PER_CHAR = 0.2;
    private static final float MAX_SCORE = 5f;

    public VoiceScore(Context context) {
    }

    /**
     * Scores the recording at path. scores gets one score per character (its length is the
     * character count); the overall score is returned. acoustics, the sentence's acoustic data,
     * is not used. A missing, empty or silent recording scores 0.
     */
    public float c(String path, String acoustics, float[] scores) {
        double[] frameDb = frameLoudness(path);
        int first = -1;
        int last = -1;
        for (int i = 0; i < frameDb.length; i++) {
            if (frameDb[i] > SILENCE_DB) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        int chars = scores.length;
        if (first < 0 || chars == 0) {
            java.util.Arrays.fill(scores, 0f);
            return 0f;
        }
        int spoken = last - first + 1;
        float sum = 0f;
        for (int c = 0; c < chars; c++) {
            int from = first + spoken * c / chars;
            int to = Math.max(from + 1, first + spoken * (c + 1) / chars);
            int voiced = 0;
            double loudness = 0;
            for (int i = from; i < to; i++) {
                if (frameDb[i] > SILENCE_DB) {
                    voiced++;
                    loudness += frameDb[i];
                }
            }
            float score = 0f;
            if (voiced > 0) {
                double level = (loudness / voiced - SILENCE_DB) / (FULL_DB - SILENCE_DB);
                score = (float) (MAX_SCORE * voiced / (to - from) * Math.min(1.0, Math.max(0.0, level)));
            }
            scores[c] = score;
            sum += score;
        }
        double seconds = spoken * (double) FRAME / SAMPLE_RATE;
        double lengthFactor = Math.min(1.0, seconds / (MIN_SECONDS_PER_CHAR * chars));
        return (float) (sum / chars * lengthFactor);
    }

    /** The loudness (dB below full scale) of each 20 ms frame of the recording; none if unreadable. */
    private static double[] frameLoudness(String path) {
        java.util.List<Double> frames = new java.util.ArrayList<>();
        if (path != null) {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
                boolean end = false;
                while (!end) {
                    double energy = 0;
                    int n = 0;
                    while (n < FRAME) {
                        try {
                            short sample = in.readShort();
                            energy += (double) sample * sample;
                            n++;
                        } catch (EOFException e) {
                            end = true;
                            break;
                        }
                    }
                    if (n > 0) {
                        double rms = Math.sqrt(energy / n);
                        frames.add(rms > 0 ? 20 * Math.log10(rms / 32768.0) : -120.0);
                    }
                }
            } catch (IOException e) {
                frames.clear();
            }
        }
        double[] db = new double[frames.size()];
        for (int i = 0; i < db.length; i++) {
            db[i] = frames.get(i);
        }
        return db;
    }
}
