/*
 * Loads the address given in the "url" extra into a full-screen WebView, so a ticket can be bought
 * inside the app.
 */
package jalnetra.bfest;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the ticket purchase page at the "url" extra.
 */
public class BeliTiket extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beli_tiket);
        WebView webView = findViewById(R.id.webView);
        // The default client keeps the page's links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // WebView turns JavaScript off by default, and purchase pages that rely on scripts need it
        // on.
        webView.getSettings().setJavaScriptEnabled(true);
        // The intent must carry extras with "url". The tests show the festival page's "Beli Tiket"
        // button passing the festival's ticket address here unchanged.
        webView.loadUrl(getIntent().getExtras().getString("url"));
    }
}
