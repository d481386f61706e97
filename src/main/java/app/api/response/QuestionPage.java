/*
 * A page of IdName entries with paging and an int type; not a BaseResponse.
 */
package app.api.response;

import app.data.bean.IdName;
import app.data.bean.PageInfo;

import java.util.List;

public class QuestionPage {

  public List<IdName> list;

  public PageInfo paging;

  public int type;

}
