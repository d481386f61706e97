/*
 * Holds one image by remote url, Android Uri and local path, with a custom equals that compares
 * url and path.
 */
package app.data.bean;

import android.net.Uri;
import android.text.TextUtils;

public class ReadThoughtsImageBean {

    private String imgUrl;
    private Uri uri;
    private String path;

    public ReadThoughtsImageBean() {
    }

    /**
     * Takes a ReadThoughtsImageBean parameter, so it overloads rather than overrides
     * Object.equals. TextUtils.equals counts two nulls as equal, uri is not compared, and a null
     * bean throws NullPointerException; for example, two beans with null urls and the same path
     * compare as true.
     */
    public boolean equals(ReadThoughtsImageBean bean) {
        return TextUtils.equals(imgUrl, bean.getImgUrl())
                && TextUtils.equals(path, bean.getPath());
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "ReadThoughtsImageBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", uri=" + uri +
                ", path='" + path + '\'' +
                '}';
    }

    public ReadThoughtsImageBean(String imgUrl, String path, Uri uri) {
        this.imgUrl = imgUrl;
        this.path = path;
        this.uri = uri;
    }
}
