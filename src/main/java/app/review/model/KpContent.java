/*
 * Plain holder tying a KpId to a Sentence, a list of VideoInfo and an Exclusions array; all fields
 * start null.
 */
package app.review.model;

import app.content.model.Sentence;
import app.content.model.VideoInfo;

import java.util.List;

public class KpContent {

    public String KpId;

    public Sentence Sentence;

    public List<VideoInfo> Videos;

    public String[] Exclusions;
}
