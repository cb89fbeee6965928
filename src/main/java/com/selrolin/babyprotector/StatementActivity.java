/*
 * Shows a web page with a matching title, chosen by the "type" string extra. "0" loads the
 * disclaimer and "1" loads the service agreement. Any other value, or no extra, leaves the title
 * unchanged and the web view empty. The back icon closes the screen.
 */
package com.selrolin.babyprotector;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.comm.Constant;

public class StatementActivity extends ActivitySupport {
    private ImageView back;
    private TextView title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statement);
        this.webView = (WebView) findViewById(R.id.baby_web);
        this.title = (TextView) findViewById(R.id.tv_title);
        this.back = (ImageView) findViewById(R.id.btn_back);
        String type = getIntent().getStringExtra("type");
        // Checking for null first avoids a crash when the intent carries no "type" extra.
        if (type != null && type.equals("0")) {
            this.title.setText("免责声明");
            this.webView.loadUrl(Constant.DISCLAIMER_B);
        } else if (type != null && type.equals("1")) {
            this.title.setText("用户协议");
            this.webView.loadUrl(Constant.SERVICE_B);
        }
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                StatementActivity.this.finish();
            }
        });
    }
}
