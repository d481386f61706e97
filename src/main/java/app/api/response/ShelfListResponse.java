/*
 * Holds a list of LevelBean in a field named list rather than data; it starts empty.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.LevelBean;

import java.util.ArrayList;
import java.util.List;

public class ShelfListResponse extends BaseResponse {

 public List<LevelBean> list = new ArrayList<>();
}
