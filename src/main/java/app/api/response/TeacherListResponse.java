/*
 * Response whose data is a FairyBean list, empty on construction.
 */
package app.api.response;

import java.util.ArrayList;
import java.util.List;

import app.base.net.BaseResponse;
import app.data.bean.FairyBean;

public class TeacherListResponse extends BaseResponse {
    public List<FairyBean> data = new ArrayList<>();
}
