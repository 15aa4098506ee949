/*
 * Pairs a start and end time with a list of per-user stats.
 */
package app.content.model;

import java.util.List;

public class StatsRange {
    public long start_time;
    public long end_time;
    public List<UserStats> info;
}
