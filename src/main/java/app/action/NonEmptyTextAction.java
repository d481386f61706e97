/*
 * An action shown only when the current text model has at least one paragraph; running it hands
 * off to the activity's handleTextAction.
 */
package app.action;

import app.reader.core.application.FBReaderApp;
import reader.core.text.view.model.BookView;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

/**
 * 正文非空时可用的动作
 */
public class NonEmptyTextAction extends ReaderAction {
	public NonEmptyTextAction(FBReader activity, FBReaderApp fbreader) {
		super(activity, fbreader);
	}

	@Override
	public boolean isVisible() {
		// The cast assumes the current view is a BookView; a null model or zero paragraphs hides
		// the action.
		final BookView textView = (BookView) application.getCurrentView();
		final ZLTextModel textModel = textView.getTextModel();
		return textModel != null && textModel.getParagraphsNumber() != 0;
	}

	@Override
	public void run(Object ... params) {
		reader.handleTextAction();
	}
}
