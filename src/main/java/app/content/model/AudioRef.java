/*
 * Holder for one audio file name, null until assigned.
 */
package app.content.model;

public class AudioRef {
    public String audioFileName;

    public AudioRef() {

    }
}
