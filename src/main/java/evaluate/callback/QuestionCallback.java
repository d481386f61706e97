/*
 * Declares a listener that receives a changed QuestionResult along with a position.
 */
package evaluate.callback;

import app.data.bean.QuestionResult;

public interface QuestionCallback {

    public void onItemChanged(int position, QuestionResult questionResult);

}
