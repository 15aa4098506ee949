// Stand-in for the handwriting recogniser's result (com.teltatro.handwriting, a native library not served here), with the fields WriteHanziFragment reads.
package com.teltatro.handwriting;

/**
 * How one written stroke compares with the expected stroke.
 */
public class Result {
    /** 1 when the stroke is accepted as the expected one, else 0. */
    public int h;
    /** Direction: 2 when the stroke was written backwards, 1 when forwards, 0 when not judged. */
    public int a;
    /** Hook: 2 when the expected stroke ends in a hook the written one lacks, 1 when not, 0 when not judged. */
    public int d;
}
