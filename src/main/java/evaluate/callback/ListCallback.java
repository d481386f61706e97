/*
 * Declares a listener that receives a changed string list along with a position.
 */
package evaluate.callback;

import java.util.List;

public interface ListCallback {

    void onListChanged(int position, List<String> list);

}
