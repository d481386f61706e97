/*
 * Declares a listener that receives changed text along with a position.
 */
package evaluate.callback;

public interface TextCallback {

    public void onTextChanged(int position, String text);
}
