/*
 * Wraps a list of reader BookReadProgress records; the list is null until assigned.
 */
package app.api.response;

import app.base.net.BaseResponse;

import java.util.List;

import org.geometerplus.android.fbreader.db.BookReadProgress;

public class ReadProgressResponse extends BaseResponse {

  public ReadProgressData data;

  public static class ReadProgressData {
    public List<BookReadProgress> list;
  }

}
