/*
 * WebView client that keeps navigation inside the view. App and external schemes are swallowed,
 * other URLs load in place, and after each page a script stubs out window.open, silences blur
 * handling and forces links to open in the same view.
 */
package com.altaren.tv.ui

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class InternalWebViewClient internal constructor() : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // Returning true without loading drops these URLs, so no outside app is launched.
        if (listOf("intent:","market:","whatsapp:","telegram:","mailto:","tel:",
                "fb:","twitter:").any { url.startsWith(it) }) return true
        view.loadUrl(url); return true
    }
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The MutationObserver reapplies the _self target to anchors added later, so links
        // inserted after load also stay here.
        view?.evaluateJavascript("""(function(){
    window.open=function(){return{focus:function(){},close:function(){}};}
    window.onblur=null; document.onblur=null;
    window.addEventListener('blur',function(e){e.stopImmediatePropagation();},true);
    function fx(){document.querySelectorAll('a[target]').forEach(function(a){a.setAttribute('target','_self');});}
    fx(); new MutationObserver(fx).observe(document.body,{childList:true,subtree:true});
})();""", null)
    }
}
