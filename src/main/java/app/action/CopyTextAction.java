/*
 * Copies the reader's current text selection to the system clipboard, clears the selection, then
 * shows a confirmation message built from the localized "selection" resources. When there is no
 * selection, it returns without changing the clipboard or showing a message.
 */
package app.action;

import android.content.Context;
import android.text.ClipboardManager;

import app.reader.android.util.MessageUtil;
import app.reader.core.application.FBReaderApp;
import core.reader.ReaderApp;
import app.reader.core.text.SelectedText;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class CopyTextAction extends ReaderAction {
    public CopyTextAction(FBReader reader, FBReaderApp fbReaderApp) {
        super(reader, fbReaderApp);
    }

    @Override
    public void run(Object... params) {
        // The selection comes from the ReaderApp returned by ApplicationHolder, not from the
        // FBReaderApp passed to the constructor.
        final ReaderApp fbReaderApp = ApplicationHolder.getReaderApp();
        final SelectedText selectedText = fbReaderApp.getSelectedText();
        if (selectedText == null) {
            return; // sth wrong with current selection
        }

        // The text is read before clearSelection, so the copied string is the selection that was
        // just checked.
        final String text = selectedText.getText();
        fbReaderApp.clearSelection();
        final ClipboardManager clipboard = (ClipboardManager)reader.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        final ZLResource resource = ZLResource.resource("selection");
        // The "%s" placeholder in the textInBuffer message is replaced with the text the clipboard
        // now holds.
        MessageUtil.showMessage(reader, resource.getResource("textInBuffer").getValue().replace("%s", clipboard.getText()));
    }
}
