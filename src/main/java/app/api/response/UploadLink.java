/*
 * Link holder whose private templated flag is read only by toString.
 */
package app.api.response;

public class UploadLink {
    public String rel;
    public String href;

    private boolean templated;


    @Override
    public String toString() {
        // For example, href "a" and rel "b" print UploadResponse{href='a', rel='b',
        // templated=false}.
        return "UploadResponse{" +
                "href='" + href + "', " +
                "rel='" + rel + "', " +
                "templated=" + templated +
                "}";
    }
}
