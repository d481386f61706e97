/*
 * Contract for checking, failing and clearing login attempts keyed by a tag.
 */
package app.verify;

public interface LoginVerifier {
    boolean verify(String tag);

    void verifyFail(String tag);

    void verifySuccess(String tag);
}
