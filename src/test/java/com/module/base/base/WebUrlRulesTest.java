/*
 * Checks the exact form of the addresses WebAppUrls and ReviewUrlBuilder build after a login. Each
 * is the page path, then baseUrl with the encoded server address, identity for the role, the token
 * where present, and the ids. The first test compares whole strings, so any change in parameter
 * order or encoding breaks it. The second checks that a relative page path is placed under the web
 * app folder and that an absolute address is kept.
 */
package com.module.base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ServerConfig;
import app.user.data.UserInfo;
import app.webpath.WebAppPaths;
import app.webpath.WebAppUrls;
import d.n.a.k.q.e.ReviewUrlBuilder;

/** The addresses the web features load: the page, then the user's role, backend, token and ids, encoded. */
@RunWith(RobolectricTestRunner.class)
public class WebUrlRulesTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppStart.server();
    }

    @Test
    public void pageAddressCarriesTheLoggedInUser() throws Exception {
        UserInfo teacher = AppStart.logIn("teacher1");
        assertTrue(teacher.token.length() > 0);
        // URLEncoder with UTF-8 turns : and / into %3A and %2F. The builders must encode baseUrl
        // the same way for the strings to match.
        String backend = java.net.URLEncoder.encode(ServerConfig.SERVER_APP_ADDRESS, "UTF-8");
        assertTrue(ServerConfig.SERVER_APP_ADDRESS.startsWith("http://127.0.0.1:"));
        // The teacher index path already carries its query start, so parameters follow directly
        // with no added ?. This address has no Authorization parameter.
        assertEquals(WebAppPaths.teaIndexUrl + "baseUrl=" + backend + "&identity=tea&userId=" + teacher.userId
                + "&schoolId=" + teacher.schoolId + "&status=expired", WebAppUrls.buildTeaIndexByStatus("expired"));
        // a page path without a query gets one; values are URL-encoded
        assertEquals(WebAppPaths.bookDetailUrl + "?baseUrl=" + backend + "&identity=tea&Authorization=" + teacher.token
                        + "&userId=" + teacher.userId + "&schoolId=" + teacher.schoolId + "&bookId=a%26b&fromPage=1",
                WebAppUrls.buildBookDetailUrl("a&b"));
        // Only the tail is checked here: opt holds the teacher's full name, URL-encoded.
        assertTrue(WebAppUrls.buildExperienceUrl().endsWith("&opt=" + java.net.URLEncoder.encode(teacher.fullname, "UTF-8")));
    }

    @Test
    public void pathsFromPagesResolveUnderTheWebAppFolder() {
        UserInfo student = AppStart.logIn("student1");
        // A relative path gets the asset prefix and the web app folder in front. Its own query,
        // type=2, is kept, and the user parameters follow after &.
        String url = new ReviewUrlBuilder().buildUrl("webapp_hybrid/views/homepage/allBooks.html?type=2");
        assertTrue(url.startsWith(WebAppPaths.assetPrefix + WebAppPaths.webAppDirName + "/webapp_hybrid/views/homepage/allBooks.html?type=2&baseUrl="));
        assertTrue(url.contains("&identity=stu&Authorization=" + student.token + "&userId=" + student.userId));
        // An address with a scheme is kept as it is and, having no query, gets ? before baseUrl.
        assertTrue(new ReviewUrlBuilder().build("http://other.example/p.html").startsWith("http://other.example/p.html?baseUrl="));
    }
}
