/*
 * Fixed audio format constants: 16 kHz, 128000 bit rate, two channels, 16-bit samples.
 */
package app.config2;

public class AudioConfig {
    public static final int SAMPLE_RATE = 16000;
    public static final int BIT_RATE = 128000;
    public static final int CHANNEL_COUNT = 2;                            //mono = 1, stereo = 2
    public static final int BITS_PER_SAMPLE = 16;
}
