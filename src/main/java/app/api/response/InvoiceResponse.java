/*
 * Response whose data groups String book and order details with a long date and an int payType.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class InvoiceResponse extends BaseResponse {
    /**
     * Created eagerly, so data is non-null on a new instance, unlike the other nested data objects
     * here.
     */
    public InvoiceData data = new InvoiceData();

    public static class InvoiceData {

        public String author;
        public String bookName;
        public String coverUrl;
        public String createTime;
        public long date;
        public String email;
        public String logCompany;
        public String logNum;
        public String price;
        public String publisher;
        public int payType;

    }
}
