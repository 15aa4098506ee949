/*
 * Contract returning a String-to-String map through getPictureResource.
 */
package app.question.contract;

import java.util.Map;

public interface HasPictureResource {

    Map<String, String> getPictureResource();

}
