/*
 * Declares Retrofit multipart calls that post parts to /rest/upload/values under a userId path
 * segment, plus a tableName segment in one variant, and emit the parsed list of
 * LinkResource.LinkData. One GET passes cityId as a query parameter.
 */
package app.evaluation.api;

import app.api.response.LinkResource;
import app.api.response.QuestionPage;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UploadService {

    @Multipart
    @POST("/rest/upload/values/{userId}/{tableName}")
    Observable<List<LinkResource.LinkData>> uploadValuesForTable(@Path("userId") String userId, @Path("tableName") String tableName, @PartMap Map<String,RequestBody> fileParams);

    /**
     * Without a leading slash, this path resolves relative to the base URL's own path, unlike the
     * other paths here.
     */
    @GET("rest/admin/getCities")
    Observable<QuestionPage> getCities(@Query("cityId") String cityId);

    @Multipart
    @POST("/rest/upload/values/{userId}")
    Observable<List<LinkResource.LinkData>> uploadValueParts(@Path("userId") String userId, @Part() List<MultipartBody.Part> files);


    @Multipart
    @POST("/rest/upload/values/{userId}")
    Observable<List<LinkResource.LinkData>> uploadFormValues(@Path("userId") String userId, @PartMap Map<String,RequestBody> fileParams);

}
