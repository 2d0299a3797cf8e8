package com.velsarix.ihycDriver.base;

import io.reactivex.disposables.CompositeDisposable;

public  class BasePersenter {

    public BaseView baseView;
    /** Requests still running for this view; disBaseView disposes them. */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Disposes the running requests, so no reply reaches the view, clears the view reference and
     * always returns null.
     */
    public BaseView disBaseView(){
        disposables.clear();
        return baseView=null;
    }
    public void setBaseView (BaseView baseView){
        this.baseView=baseView;
    }
}
