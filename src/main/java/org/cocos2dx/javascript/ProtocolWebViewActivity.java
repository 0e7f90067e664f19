/*
 * Full-screen page that shows one protocol document in a WebView, chosen by an int extra on the
 * launch intent, with a close button that finishes the activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.busyvocationlife.busyvocationlife.R;

public class ProtocolWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_web_view);
        WebView view = findViewById(R.id.webtest);
        findViewById(R.id.webClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing extra defaults to 1 (user agreement), 2 selects the privacy policy, and any
        // other value falls through to the contact page.
        int protocolType = getIntent().getIntExtra("protocolType", 1);
        if (protocolType == 1) {
            //用户协议
            view.loadUrl("");
            setTitle("用户协议");
        } else if (protocolType == 2) {
            //隐私政策
            view.loadUrl("http://www.policy-site.example/private.html");
            setTitle("隐私政策");

        } else {
            //联系我们
            view.loadUrl("");
            setTitle("联系我们");

        }

    }
}
