/*
 * Builds a multipart/form-data body: header entries first, then whatever parts the subclass adds
 * in addBodyParts.
 */
package app.upload.request;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class FormRequest extends BaseUploadRequest {
    @Override
    public RequestBody buildRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (headers != null && headers.size() > 0) {
            for (String headerKey : headers.keySet()) {
                String headerValue = headers.get(headerKey);
                // Each header entry becomes a text form field, not an HTTP header.
                builder.addFormDataPart(headerKey, headerValue);
            }
        }
        addBodyParts(builder);
        return builder.build();
    }

    public abstract void addBodyParts(MultipartBody.Builder builder);
}
