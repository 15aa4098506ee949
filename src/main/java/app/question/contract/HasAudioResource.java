/*
 * Contract returning a String-to-String map through getAudioResource.
 */
package app.question.contract;

import java.util.Map;

public interface HasAudioResource {
    Map<String, String> getAudioResource();
}
