/*
 * Retrofit declaration of the app's HTTP API, where every method returns an RxJava Observable and
 * the request is shaped only by annotations. Single results come wrapped in BaseEntity and paged
 * or list results in BaseLisyEntity, both typed by the generic argument that Retrofit decodes
 * into. GET methods put their arguments in the query string, FormUrlEncoded POST methods put them
 * in the form body, and Path arguments replace a placeholder so one method can reach several
 * endpoints. Paths are relative, so they resolve against whatever base URL the Retrofit instance
 * is built with.
 */
package com.example.www.momokaola.api;

import com.example.www.momokaola.bean.Article;
import com.example.www.momokaola.bean.BaseEntity;
import com.example.www.momokaola.bean.BaseLisyEntity;
import com.example.www.momokaola.bean.Illness;
import com.example.www.momokaola.bean.Label;
import com.example.www.momokaola.bean.Message;
import com.example.www.momokaola.bean.Pet;
import com.example.www.momokaola.bean.PetFamily;
import com.example.www.momokaola.bean.Races;
import com.example.www.momokaola.bean.RacesEntity;
import com.example.www.momokaola.bean.SearchEntity;
import com.example.www.momokaola.bean.User;
import com.example.www.momokaola.bean.UserInfo;
import com.example.www.momokaola.bean.find.Circle;
import com.example.www.momokaola.bean.find.FindEntity;
import com.example.www.momokaola.bean.pet.PetModule;
import com.example.www.momokaola.bean.service.Service;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation, and a call is only sent when the returned Observable is
 * subscribed; subscribing twice sends the request twice.
 */
public interface ServiceApi {

    //token
    @GET("system/guesstoken")
    Observable<BaseEntity<User>> gettoken();

    //登录
    @FormUrlEncoded
    @POST("user/login.do")
    Observable<BaseEntity<User>> tologin(
            @Field("account") String account,
            @Field("password") String password);

    //验证码
    @GET("user/sendSMS.do")
    Observable<BaseEntity> sendSMS(
            @Query("noteType") int noteType,
            @Query("phone") String phone);

    //注册
    @FormUrlEncoded
    @POST("user/regist.do")
    Observable<BaseEntity> toRegister(
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("code") String code);

    //重置密码
    @FormUrlEncoded
    @POST("user/updatePassword.do")
    Observable<BaseEntity> updatePassword(
            @Field("password") String password,
            @Field("code") String code,
            @Field("phone") String phone);

    //绑定第三方登录
    @FormUrlEncoded
    @POST("user/bindingThirdparty.do")
    Observable<BaseEntity> bindingThirdparty(
            @Field("openid") String openid,
            @Field("type") int type);

    //解除绑定第三方登录
    @FormUrlEncoded
    @POST("user/relieveThirdparty.do")
    Observable<BaseEntity> relieveThirdparty(
            @Field("type") int type);

    //授权登陆
    @FormUrlEncoded
    @POST("user/scopeLogin.do")
    Observable<BaseEntity<User>> scopeLogin(
            @Field("headimg") String headimg,
            @Field("nickname") String nickname,
            @Field("openid") String openid,
            @Field("type") int type);

    //授权登陆绑定账号
    @FormUrlEncoded
    @POST("user/bindAccount.do")
    Observable<BaseEntity<User>> bindAccount(
            @Field("account") String account,
            @Field("code") String code,
            @Field("headimg") String headimg,
            @Field("nickname") String nickname,
            @Field("openid") String openid,
            @Field("password") String password,
            @Field("type") int type);

    //游客登录
    @GET("user/visitor.do")
    Observable<BaseEntity<User>> visitor(
            @Query("deviceId") String deviceId);

    //获取会员中心信息
    @GET("user/findUserCenter.do")
    Observable<BaseEntity<UserInfo>> getUserCenterInfo();

    //粉丝等列表
    @GET("user/{type}")
    Observable<BaseLisyEntity<UserInfo>> getfollow(
            @Path("type") String type,
            @Query("pageNo") int pageNo);

    //随记草稿列表
    @GET("circle/findCircle.do")
    Observable<BaseLisyEntity<Circle>> findCircle(
            @Query("pageNo") int pageNo);

    //随记发布
    @FormUrlEncoded
    @POST("circle/addCircle.do")
    Observable<BaseEntity> addCircle(
            @FieldMap Map<String, String> options);

    //随记删除
    @FormUrlEncoded
    @POST("circle/deleteCircle.do")
    Observable<BaseEntity> deleteCircle(
            @Field("id") String id);

    //随记收藏
    @FormUrlEncoded
    @POST("circle/collectionCircle.do")
    Observable<BaseEntity<Service>> collectionCircle(@Field("id") String id);

    //随记点赞
    @FormUrlEncoded
    @POST("circle/praiseCircle.do")
    Observable<BaseEntity<Service>> praiseCircle(@Field("id") String id);

    //取消关注
    @FormUrlEncoded
    @POST("user/unfollow.do")
    Observable<BaseEntity<Service>> unfollow(@Field("id") String id);

    //获取个人信息
    @GET("user/findPersonalInfo.do")
    Observable<BaseEntity<UserInfo>> getUserInfo();

    //修改封面
    @FormUrlEncoded
    @POST("user/updateCoverImg.do")
    Observable<BaseEntity> updateCoverImg(@Field("coverImg") String coverImg);

    //修改头像
    @FormUrlEncoded
    @POST("user/updateHeadimg.do")
    Observable<BaseEntity> updateHeadimg(@Field("headimg") String headimg);

    //修改昵称
    @FormUrlEncoded
    @POST("user/updateNickname.do")
    Observable<BaseEntity> updateNickname(@Field("nickname") String nickname);

    //修改定位
    @FormUrlEncoded
    @POST("user/updateLocation.do")
    Observable<BaseEntity> updateLocation(@Field("latitude") double latitude,
                                          @Field("longitude") double longitude);
    //消息列表
    @GET("user/getMessage.do")
    Observable<BaseLisyEntity<Message>> getMessage(
            @Query("status") String status,
            @Query("pageNo") int pageNo);

    //消息是否读过
    @GET("user/readMessage.do")
    Observable<BaseEntity> readMessage(
            @Query("id") String id);

    //我的宠物列表
    @GET("pet/findMyPet.do")
    Observable<BaseLisyEntity<Pet>> findMyPet();

    //宠物种类信息+选中
    @GET("pet/findPetInfo.do")
    Observable<BaseEntity<RacesEntity>> findPetInfo();

    //宠物信息修改
    @FormUrlEncoded
    @POST("pet/updatePet.do")
    Observable<BaseEntity> updatePet(@FieldMap Map<String, String> options);

    //宠物信息新增
    @FormUrlEncoded
    @POST("pet/addPet.do")
    Observable<BaseEntity> addPet(@FieldMap Map<String, String> options);

    //宠物信息删除
    @FormUrlEncoded
    @POST("pet/deletePet.do")
    Observable<BaseEntity> deletePet(@Field("id") String id);

    //宠物详情
    @GET("pet/findPetById.do")
    Observable<BaseEntity<Pet>> findPetDetail(@Query("id") String id);

    //查询关注话题
    @GET("user/findFollowByPage.do")
    Observable<BaseLisyEntity<Circle>> findFollow(@Query("pageNo") int pageNo);

    //查询热门话题
    @GET("circle/findLabel.do")
    Observable<BaseLisyEntity<Label>> findLabel();

    /**
     * The type string is sent unchanged as the type query parameter; Retrofit leaves a null query
     * argument out of the URL.
     */
    @GET("article/getSearch.do")
    Observable<BaseEntity<SearchEntity>> getSearch(@Query("type")String type);
    /**
     * Paged search over circle posts; type, search and pageNo all go in the query string, and
     * pageNo is sent as given, so the first page number follows the server's numbering.
     */
    @GET("circle/getCircleBySearch.do")
    Observable<BaseLisyEntity<FindEntity>> getCircleBySearch(@Query("type")String type ,@Query("search")String search,@Query("pageNo") int pageNo);


    /**
     * Same parameters and list type as getBrowse below, so one parser handles both the collected
     * and the browsed lists; only the path differs.
     */
    @GET("user/getCollection.do")
    Observable<BaseLisyEntity<FindEntity>> getCollection(@Query("type")String type ,@Query("pageNo") int pageNo);

    @GET("user/getBrowse.do")
    Observable<BaseLisyEntity<FindEntity>> getBrowse(@Query("type")String type ,@Query("pageNo") int pageNo);




    /**
     * The url argument is URL-encoded and put into the path, so the caller picks the variety
     * endpoint while raceId, petAge and type go in the query string.
     */
    @GET("variety/{url}")
    Observable<BaseEntity<Illness>> getAge(@Path("url") String url,@Query("raceId") String raceId,
                                           @Query("petAge") String petAge,
                                           @Query("type") String type);

    /**
     * Takes no arguments; the whole result is one Illness inside BaseEntity.
     */
    @GET("variety/getRanking.do")
    Observable<BaseEntity<Illness>> getRank();


    /**
     * Lookup of illnesses by name within one raceId, both sent as query parameters.
     */
    @GET("variety/getIllnessByName.do")
    Observable<BaseLisyEntity<Illness>> getIllnessByName(@Query("raceId") String raceId,
                                                         @Query("name") String name);

    @GET("variety/getDartSymptomByRaceId.do")
    Observable<BaseLisyEntity<Illness>> getDartSymptom(@Query("type") String type,
                                                       @Query("raceId") String raceId);

    /**
     * The argument goes out under the query name id2.
     */
    @GET("variety/getDartSymptomNameById.do")
    Observable<BaseLisyEntity<Illness>> getDartSymptomName(@Query("id2") String id2);

    @GET("variety/getPetAgeRaceId.do")
    Observable<BaseLisyEntity<Illness>> getPetAgeRaceId(@Query("raceId") String raceId);

    @GET("variety/getModule.do")
    Observable<BaseLisyEntity<PetModule>> getModule();

    /**
     * Shares the variety/{type} template with getillDetail below but decodes a list, so type must
     * name an endpoint whose response has the BaseLisyEntity shape.
     */
    @GET("variety/{type}")
    Observable<BaseLisyEntity<Illness>> getEstimate(@Path("type") String type,@Query("raceId") String raceId);

    /**
     * The same template decoded as a single Illness; the endpoint passed in type must return one
     * object, or decoding into BaseEntity fails.
     */
    @GET("variety/{type}")
    Observable<BaseEntity<Illness>> getillDetail(@Path("type") String type,@Query("id") String id);

    /**
     * Paged article list filtered by type and petFamilyId.
     */
    @GET("article/findArticleByPage.do")
    Observable<BaseLisyEntity<Article>> findArticle(@Query("type") String type,
                                                    @Query("petFamilyId") String petFamilyId,
                                                    @Query("pageNo") int pageNo);

    @GET("variety/getFamilyByRaceId.do")
    Observable<BaseLisyEntity<PetFamily>> getFamilyByName(@Query("raceId") String raceId);

    @GET("variety/getPetRace.do")
    Observable<BaseLisyEntity<Races>> getPetRace();

    /**
     * Form POST with the id in the body; like the other collect and follow calls, the reply is
     * decoded as BaseEntity of Service.
     */
    @FormUrlEncoded
    @POST("article/collectionArticle.do")
    Observable<BaseEntity<Service>> collectionArticle(@Field("id") String id);

    /**
     * The Java parameter is named seach, but the query name sent to the server is search.
     */
    @GET("service/getServiceBySearch.do")
    Observable<BaseLisyEntity<Service>> findService(@Query("type") String type,
                                                    @Query("search") String seach,
                                                    @Query("pageNo") int pageNo);

    /**
     * type chooses the service endpoint in the path and id goes in the form body; FormUrlEncoded
     * is needed for Retrofit to accept the Field parameter.
     */
    @FormUrlEncoded
    @POST("service/{type}")
    Observable<BaseEntity<Service>> collectionService(@Path("type") String type,
                                                      @Field("id") String id);

    /**
     * Follows the user with the given id; the id travels in the form body.
     */
    @FormUrlEncoded
    @POST("user/followUser.do")
    Observable<BaseEntity<Service>> followUser(@Field("id") String id);

}
