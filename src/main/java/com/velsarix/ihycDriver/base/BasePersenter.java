package com.velsarix.ihycDriver.base;

public  class BasePersenter {

    public BaseView baseView;
    /**
     * Clears the view reference and always returns null.
     */
    public BaseView disBaseView(){

        return baseView=null;
    }
    public void setBaseView (BaseView baseView){
        this.baseView=baseView;
    }
}
