package d.n.a.k.q.e;

import app.config.ServerConfig;
import app.reading.main.common.web.url.UrlBuilder;
import app.webpath.WebAppPaths;

/**
 * Turns a page address sent by a web page into one the container loads: a path relative to the
 * web app folder gets the asset prefix (a full http or file address stays), then the common params
 * are appended, and for the app's own pages (file addresses and the app's server) the token and
 * user params too.
 */
public class ReviewUrlBuilder {

    public String buildUrl(String path) {
        String url = path == null ? "" : path;
        if (!url.contains("://") && !url.startsWith(WebAppPaths.assetPrefix)) {
            url = WebAppPaths.assetPrefix + WebAppPaths.webAppDirName + "/" + (url.startsWith("/") ? url.substring(1) : url);
        }
        if (url.contains("://") && !url.startsWith("file:") && !url.startsWith(ServerConfig.SERVER_APP_ADDRESS + "/")) {
            return new UrlBuilder(url).appendCommonParams().toString();
        }
        return new UrlBuilder(url)
                .appendCommonParams()
                .appendTokenParams()
                .appendUserParams()
                .toString();
    }

    public String build(String url) {
        return buildUrl(url);
    }
}
