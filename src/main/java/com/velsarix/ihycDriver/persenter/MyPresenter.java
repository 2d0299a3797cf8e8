/*
 * Turns each driver-app request into an asynchronous network call. Every method gets an observable
 * from the shared RetrofitManager's API service, subscribes on the RxJava io scheduler, and
 * delivers callbacks on the Android main thread. Each subscription's Disposable goes into the
 * inherited disposables collection, so in-flight calls are held in one place and can be disposed
 * together. A result is passed to baseView.Success, and a failure is passed as text to
 * baseView.Error. All six methods follow the same pattern and differ only in the API call and the
 * argument they pass through. baseView must be set before a response arrives, because the
 * callbacks dereference it.
 */
package com.velsarix.ihycDriver.persenter;

import android.util.Log;

import com.velsarix.ihycDriver.base.BasePersenter;
import com.velsarix.ihycDriver.model.utils.RetrofitManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MyPresenter extends BasePersenter implements contract.Contract {

    @Override
    public void CarNumberLogin(Map<String, Object> map) {
        // The map is passed unchanged to postlogin. subscribeOn keeps the request off the main
        // thread, and observeOn moves the callbacks back to it so baseView can update the UI.
        RetrofitManager.getRetrofitManager().getApiService().postlogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is added before any item can arrive, so the call can
                        // still be cancelled through disposables while it is in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The response is handed on as a raw Object, so the view must cast it to
                        // whatever type postlogin emits.
                        baseView.Success(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", String.valueOf(e));
                        // The view receives the exception's toString, such as its class name and
                        // message, rather than a structured error. The same text is also logged
                        // under the tag error.
                        baseView.Error(String.valueOf(e));
                    }

                    // Nothing is done on completion, because each response has already been fully
                    // handled in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void verifyLogin(String s) {
        // The same pipeline as the login call is used, but the single string argument goes to
        // verify.
        RetrofitManager.getRetrofitManager().getApiService().verify(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        baseView.Success(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", String.valueOf(e));
                        baseView.Error(String.valueOf(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getOrder(String s) {
        // The same pipeline is used here; the string goes to getorder and the raw result goes to
        // baseView.Success.
        RetrofitManager.getRetrofitManager().getApiService().getorder(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        baseView.Success(o);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", String.valueOf(e));
                        baseView.Error(String.valueOf(e));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void takeOrder(String s) {
        // The same pipeline is used here; only the API call differs, and it passes s to takeOrder.
        RetrofitManager.getRetrofitManager().getApiService().takeOrder(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        baseView.Success(o);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", String.valueOf(e));
                        baseView.Error(String.valueOf(e));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void wayBill(String s) {
        // The same pipeline is used here with wayBill; errors reach the view as text, exactly as
        // in the other methods.
        RetrofitManager.getRetrofitManager().getApiService().wayBill(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        baseView.Success(o);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", String.valueOf(e));
                        baseView.Error(String.valueOf(e));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void viewlocation(String s) {
        // The same pipeline is used here; the string is forwarded to getViewlocation.
        RetrofitManager.getRetrofitManager().getApiService().getViewlocation(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        baseView.Success(o);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", String.valueOf(e));
                        baseView.Error(String.valueOf(e));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
