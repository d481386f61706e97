// Stand-in for the MuPDF viewer's launch request (not served by any registry): what PDFReader.launch
// opens, the page to start on and the settings that keep the reading progress (may be null).
package app.core.reader.viewer;

import android.content.Context;

public class LaunchRequest {
    public Context context;
    public String path;
    public int pageIndex;
    public Settings settings;

    public LaunchRequest(Context context, String path, int pageIndex, Settings settings) {
        this.context = context;
        this.path = path;
        this.pageIndex = pageIndex;
        this.settings = settings;
    }

    public interface Settings {
        void saveProgress(int pageIndex, int lastPageIndex);

        void countDown();
    }
}
