package com.altaren.tv.ui

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class InternalWebViewClient internal constructor() : WebViewClient() {
    override fun shouldOverrideUrlLoading(v: WebView, r: WebResourceRequest): Boolean {
        val u = r.url.toString()
        // Links with these app schemes are swallowed; returning true keeps the WebView from
        // opening them.
        if (listOf("intent:","market:","whatsapp:","telegram:","mailto:","tel:",
                "fb:","twitter:").any { u.startsWith(it) }) return true
        // Every other link reloads inside this same WebView.
        v.loadUrl(u); return true
    }
    override fun onPageFinished(v: WebView?, u: String?) {
        super.onPageFinished(v, u)
        // After each load, window.open returns a dummy, blur events are stopped, and targeted
        // links open in place, including ones added later.
        v?.evaluateJavascript("""(function(){
    window.open=function(){return{focus:function(){},close:function(){}};}
    window.onblur=null; document.onblur=null;
    window.addEventListener('blur',function(e){e.stopImmediatePropagation();},true);
    function fx(){document.querySelectorAll('a[target]').forEach(function(a){a.setAttribute('target','_self');});}
    fx(); new MutationObserver(fx).observe(document.body,{childList:true,subtree:true});
})();""", null)
    }
}
