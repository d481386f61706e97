// Stands in for AgentWeb's WebViewClient (com.just.agentweb, not served by Maven): the page callbacks a host hands to the builder.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
