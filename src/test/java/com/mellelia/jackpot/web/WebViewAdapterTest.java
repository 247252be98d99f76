/*
 * Drives WebViewAdapter against a local MockWebServer under Robolectric, checking which headers a
 * page request carries and which messages reach the game through UnityPlayer's recorded messages.
 * Robolectric's WebView loads nothing, so loadLastUrl plays the page engine. It takes the URL and
 * headers the adapter last handed to the WebView, fetches them over HTTP, and calls the adapter's
 * WebViewClient with start, then finish or error. setUp must configure Config before the adapter
 * is built, and the adapter's WebView is then found as the newest child of the activity's content
 * view.
 */
package com.mellelia.jackpot.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewAdapterTest {
    /**
     * Bound to loopback with port 0 in setUp, so each test gets a free port and builds its URLs
     * through server.url.
     */
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    private WebViewAdapter adapter;
    private WebView webView;

    @Before
    public void setUp() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the adapter is built; clearMessages empties the record that messages() reads,
        // so indexes in the assertions count from this test's first message.
        UnityPlayer.currentActivity = activity;
        UnityPlayer.clearMessages();
        // User agent and allowed URL are set before the adapter is constructed, because the
        // assertions expect this user agent both on the request and in the WebView settings, and
        // the server's root URL is registered as allowed.
        Config.setUserAgent("JackpotTest/1 Chrome", "JackpotTest/1");
        Config.addAllowingUrl(server.url("/").toString());
        adapter = new WebViewAdapter("WebView");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The adapter's WebView is taken as the last child of the content view, so nothing else
        // may be added there between construction and this line.
        webView = (WebView) content.getChildAt(content.getChildCount() - 1);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /** The page engine that Robolectric's WebView lacks: fetches its last URL and reports to its client. */
    private void loadLastUrl() {
        ShadowWebView shadow = shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        WebViewClient client = shadow.getWebViewClient();
        // Follows the order a real engine would: onPageStarted before any network traffic, then
        // exactly one of onPageFinished or onReceivedError.
        client.onPageStarted(webView, url, null);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Replays the extra headers the adapter passed to loadUrl, such as User-Agent, so the
            // server sees what the adapter asked for.
            for (Map.Entry<String, String> header : shadow.getLastAdditionalHttpHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Opening the input stream sends the request; a refused connection throws IOException
            // here and is reported as ERROR_CONNECT.
            connection.getInputStream().close();
            client.onPageFinished(webView, url);
        } catch (IOException e) {
            client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, e.toString(), url);
        }
    }

    private List<String> messages() {
        List<String> list = new ArrayList<>();
        for (String[] m : UnityPlayer.getMessages()) {
            list.add(m[0] + " " + m[1] + " " + m[2]);
        }
        return list;
    }

    @Test
    public void aPageLoadsWithTheDefaultHeadersAndTheGameHearsStartAndSuccess() throws Exception {
        server.enqueue(new MockResponse().setBody("<html><body>hi</body></html>"));
        String url = server.url("/page").toString();
        adapter.loadUrl(url);
        loadLastUrl();

        assertEquals("JackpotTest/1 Chrome", server.takeRequest().getHeader("User-Agent"));
        assertEquals("JackpotTest/1 Chrome", webView.getSettings().getUserAgentString());
        assertEquals(List.of("WebView HandleStartLoad " + url, "WebView HandleSuccessLoad " + url), messages());

        // The port is read before shutdown, so the URL points at a closed local port and the fetch
        // fails with a connection error.
        String dead = "http://127.0.0.1:" + server.getPort() + "/gone";
        server.shutdown();
        adapter.loadUrl(dead);
        loadLastUrl();
        // Index 3 because the first load left two messages and the failed load adds
        // HandleStartLoad at index 2 before its failure.
        assertEquals("WebView HandleFailureLoad " + dead, messages().get(3));
    }

    @Test
    public void linksLoadAgainWithHeadersOrLeaveForAnOutsideApp() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String page = server.url("/next").toString();
        // A link into the allowed server is loaded again in the same WebView with the configured
        // User-Agent header; returning true keeps the WebView from following the link itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, page));
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertEquals("JackpotTest/1 Chrome", shadowOf(webView).getLastAdditionalHttpHeaders().get("User-Agent"));

        // A URL outside the allowed list also returns true, but goes out as an ACTION_VIEW intent
        // for another app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/elsewhere"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/elsewhere", outside.getDataString());

        // A scheme that no app handles is dropped.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "jackpot-plugin://message"));
    }
}
