/*
 * Declares the server's HTTP endpoints as a Retrofit interface, and each call returns an RxJava
 * Observable that emits the parsed bean. Login posts a map as the request body, and the code
 * request puts the phone number in the path. The other four calls send the given string as the
 * Authorization header.
 */
package com.velsarix.ihycDriver.api;

import com.velsarix.ihycDriver.model.bean.LoginBean;
import com.velsarix.ihycDriver.model.bean.OrderBean;
import com.velsarix.ihycDriver.model.bean.TakeOrderBean;
import com.velsarix.ihycDriver.model.bean.VerifyBean;
import com.velsarix.ihycDriver.model.bean.ViewLocationBean;
import com.velsarix.ihycDriver.model.bean.WaybillBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ApiService {

    @POST("/api/oauth/CarNumberLogin")
    Observable<LoginBean> postlogin(@Body Map<String,Object> map);

    @GET("/api/oauth/sendCode/{phoneNumber}")
    Observable<VerifyBean> verify(@Path("phoneNumber") String phoneNumber);

    @GET("/api/transportdriver/CurrentEntrust")
    Observable<OrderBean> getorder(@Header("Authorization") String authorization);

    @GET("/api/transportdriver/TallySheets")
    Observable<WaybillBean> wayBill(@Header("Authorization") String authorization);

    @GET("/api/transportdriver/Fences")
    Observable<ViewLocationBean> getViewlocation(@Header("Authorization") String authorization);

    /**
     * Unlike the other calls, this one uses PUT and sends no body, only the header.
     */
    @PUT("/api/vechile/receiveOrder")
    Observable<TakeOrderBean> takeOrder(@Header("Authorization") String authorization);

}
