package com.example.www.momokaola.api;

import com.example.www.momokaola.bean.UpLoadEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Uploads files to the server as one multipart request; the answer lists their server paths.
 */
public class UpLoadFactory {

    public interface UpLoadApi {
        @Multipart
        @POST("file/upload.do")
        Observable<UpLoadEntity> upLoadFiles(@PartMap Map<String, RequestBody> params);
    }

    public static UpLoadApi getInstance() {
        return RetrofitFactory.getRetrofit().create(UpLoadApi.class);
    }
}
