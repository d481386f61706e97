/*
 * Response whose data holds a user's school binding: userId, province, city and county ids,
 * fullName, and school, grade and class names.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class SchoolBindingResponse extends BaseResponse {
    public SchoolBindingData data;
    public static class SchoolBindingData{
        public String userId;
        public String provinceId;
        public String countyId;
        public String cityId;
        public String fullName;
        public String schoolId;
        public String schoolName;
        public String gradeName;
        public String className;

    }

}
