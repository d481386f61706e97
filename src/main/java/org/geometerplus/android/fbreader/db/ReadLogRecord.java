package org.geometerplus.android.fbreader.db;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal model for the reading-log level a user chose; one row per userId.
 */
public class ReadLogRecord extends LitePalSupport {
    public String userId;
    public String code;
}
