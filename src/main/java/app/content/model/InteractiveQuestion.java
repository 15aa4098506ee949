/*
 * Serializable holder pairing a Time value with a list of TextItem options.
 */
package app.content.model;

import java.io.Serializable;
import java.util.List;

public class InteractiveQuestion implements Serializable {
    public int Time;
    public List<TextItem> Options;
}
