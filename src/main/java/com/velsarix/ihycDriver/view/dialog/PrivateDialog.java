/*
 * Shows the app's bundled privacy page in a dialog 90% as wide as the screen, and reports the
 * user's choice through the listener given to the constructor. The exit button passes false, the
 * agree button passes true, and each then closes the dialog.
 */
package com.velsarix.ihycDriver.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.view.activity.LoginActivity;

public class PrivateDialog extends Dialog {
    private Button cancelBtn;
    private Button commitBtn;
    private WebView webView;
    private boolean detailIsCheck;
    private Context context;
    private LoginActivity.PrivateListener privateListener;
    public PrivateDialog(Context context,boolean detailIsCheck, LoginActivity.PrivateListener privateListener){
        super(context);
        this.context=context;
        this.detailIsCheck = detailIsCheck;
        this.privateListener = privateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private);
        int screenWidth = getScreenWidth();
        // The width is cast down from 90% of the display width in pixels, so a 1080-pixel screen
        // gives 972. Height follows the content.
        getWindow().setLayout((int) (screenWidth * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        cancelBtn=findViewById(R.id.exit);
        commitBtn=findViewById(R.id.agree);
        //获取控件
        webView=findViewById(R.id.webview);

        //支持Js
        WebSettings mWebSettings=webView.getSettings();
        // This lets scripts inside the privacy page run.
        mWebSettings.setJavaScriptEnabled(true);

        String fileUrl = "file:///android_asset/privacy.html";
        webView.loadUrl(fileUrl);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is reported and the dialog dismissed only when a listener exists.
                // With a null listener, the click leaves the dialog open.
                if(privateListener!=null){
                    privateListener.onDataPassed(false);
                    dismiss();
                }
            }
          });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(privateListener!=null){
                    privateListener.onDataPassed(true);
                    dismiss();
                }
            }
          });
    }

    /**
     * Reads the default display's width in pixels through the stored context's window manager.
     * Returns 0 if that service is unavailable.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        }
        return 0;
    }
}
