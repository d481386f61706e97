/*
 * Outer class with no members of its own, holding only the nested LinkData of three Strings.
 */
package app.api.response;

public class LinkResource {
    public static class LinkData {
        public String rel;
        public String href;
        public String templated;
    }
}
