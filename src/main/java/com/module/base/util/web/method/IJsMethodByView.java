package com.module.base.util.web.method;

/**
 * Bridge calls that act on the session, on the other tabs and on the hosting page.
 */
public interface IJsMethodByView {
    void exitLogin();

    void reLogin();

    void refreshBookShelfIndex();

    void refreshMineIndex();

    void refreshTaskIndex();

    void refreshWebLayout();

    void updateTitle(String newTitle);
}
