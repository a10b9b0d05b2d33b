/*
 * Shows the page named by the link intent extra in a JavaScript-enabled WebView, and supports
 * pages that go full screen, such as HTML5 video. CustomWebChromeClient swaps the WebView for
 * fullscreenContainer when a custom view is shown and swaps back when it is hidden, sharing the
 * customView and customViewCallback fields with the activity. The back key first leaves full
 * screen, then walks the WebView history, and only then falls through to the default. onStop
 * blanks the page and finishes the activity, so leaving the screen ends it.
 */
package rich.wifiroutersetuppage.app.AppContent;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import rich.wifiroutersetuppage.app.R;

public class URL_Loader extends AppCompatActivity {
    String currentUrl;
    private FrameLayout fullscreenContainer;
    /**
     * Non-null exactly while a fullscreen custom view sits in fullscreenContainer, and
     * isCustomViewShowing and both chrome-client callbacks rely on this.
     */
    private View customView;
    /**
     * Kept so that onHideCustomView can tell the WebView the custom view has been hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WebView webView;
    private CustomWebViewClient webViewClient;
    private CustomWebChromeClient chromeClient;
    final Handler handler = new Handler();

    public URL_Loader() {
        super();
    }

    private boolean isCustomViewShowing() {
        return this.customView != null;
    }

    /**
     * Reached when onKeyDown does not consume back, and finish is called after the default
     * handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Expects a "link" string extra.
        this.currentUrl = this.getIntent().getStringExtra("link");
        this.setTitle("Router Setup Speed Tester");
         // setStatusBarColor exists only from API 21, hence the version guard.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             Window window = this.getWindow();
             // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
             window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
             window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

             // finally change the color
             window.setStatusBarColor(this.getResources().getColor(R.color.statusBAR));
         }
        this.fullscreenContainer = (FrameLayout) this.findViewById(R.id.customViewContainer);
        this.webView = (WebView) this.findViewById(R.id.webView);
        this.webViewClient = new CustomWebViewClient();
        this.webView.setWebViewClient(this.webViewClient);
        this.chromeClient = new CustomWebChromeClient();
        this.webView.setWebChromeClient(this.chromeClient);
        // JavaScript, the app cache and form-data saving are switched on before loadUrl, so the
        // first page already loads with them.
        this.webView.getSettings().setJavaScriptEnabled(true);
         this.webView.getSettings().setAppCacheEnabled(true);
         this.webView.getSettings().setSaveFormData(true);
        this.webView.loadUrl(this.currentUrl);
    }

    /**
     * Back is consumed in priority order: with a video full screen it only exits full screen,
     * otherwise it goes back one page if the WebView has history, and only with neither does the
     * default handling run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.isCustomViewShowing()) {
                this.chromeClient.onHideCustomView();
                return true;
            }

            if (this.customView == null && this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
        // Pause and resume keep the page that the user went on to.
        this.webView.onPause();
    }

    protected void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    /**
     * The custom view is hidden first so its callback is notified, about:blank then replaces the
     * page to stop its content, and finish ends the activity so a later return starts a fresh
     * screen.
     */
    protected void onStop() {
        super.onStop();
        if (this.isCustomViewShowing()) {
            this.chromeClient.onHideCustomView();
        }

        this.webView.loadUrl("about:blank");
        this.finish();
    }

    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, after onStop has already blanked it.
        this.webView.destroy();
        super.onDestroy();
    }

    final class CustomWebChromeClient extends WebChromeClient {
        private  View progressView;

        CustomWebChromeClient() {
            super();
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one custom view is allowed, so a second request is refused at once by reporting
            // it hidden.
            if (URL_Loader.this.customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The view and callback are recorded and the WebView is hidden, so the custom view
            // takes the visible place in the container.
            URL_Loader.this.customView = view;
            URL_Loader.this.webView.setVisibility(View.GONE);
            URL_Loader.this.fullscreenContainer.setVisibility(View.VISIBLE);
            URL_Loader.this.fullscreenContainer.addView(view);
            URL_Loader.this.customViewCallback = callback;
        }

        /**
         * This orientation overload ignores requestedOrientation and takes the same path as the
         * two-argument version.
         */
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            this.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // If nothing is showing, the method returns right after super, so calls from onKeyDown
            // and onStop do nothing more in that case.
            super.onHideCustomView();
            if (URL_Loader.this.customView == null) {
                return;
            }

            URL_Loader.this.webView.setVisibility(View.VISIBLE);
            URL_Loader.this.fullscreenContainer.setVisibility(View.GONE);
            URL_Loader.this.customView.setVisibility(View.GONE);
            URL_Loader.this.fullscreenContainer.removeView(URL_Loader.this.customView);
            URL_Loader.this.customViewCallback.onCustomViewHidden();
            // Cleared last, after the callback, so isCustomViewShowing reports false only once the
            // swap back is complete.
            URL_Loader.this.customView = null;
        }

        public View getVideoLoadingProgressView() {
            // Inflated on the first request and reused for every later video.
            if (progressView == null) {
                LayoutInflater inflater = LayoutInflater.from(URL_Loader.this);
                progressView = inflater.inflate(R.layout.video_progress, null);
            }
            return progressView;
        }
    }

    final class CustomWebViewClient extends WebViewClient {
        CustomWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default WebViewClient decision, under which the WebView loads the link
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
