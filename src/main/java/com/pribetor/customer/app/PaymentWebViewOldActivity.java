package com.pribetor.customer.app;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribetor.customer.app.utils.Globals;

/**
 * Shows the invoice's payment page from the "payment_url" extra. When the gateway answers, with a
 * page address that carries its status and message, the message goes to Globals.urlMessage and
 * the result code 2 goes back. Back before an answer returns no result.
 */
public class PaymentWebViewOldActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initViews() {
        webView = findViewById(R.id.webView);
    }

    @Override
    protected void manipulateViews() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getQueryParameter("status") == null) {
                    return false;
                }
                Globals.urlMessage = uri.getQueryParameter("message");
                setResult(2);
                finish();
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("payment_url"));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_payment_webview;
    }
}
