/*
 * Receives a picking outcome as a Result of Uris plus, for camera captures, the file path; album
 * results leave path null, and camera results may be null.
 */
package app.image.picker.source;

import android.net.Uri;

import java.util.List;

public interface SelectorCallback {
    /**
     * 选择回调
     *
     * @param result 结果
     */
    void onSelected(Result result);

    class Result {
        private List<Uri> uris;
        private String path;

        public Result(List<Uri> uris) {
            this.uris = uris;
        }

        public Result(List<Uri> uris, String path) {
            this.uris = uris;
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public List<Uri> getUris() {
            return uris;
        }
    }
}
