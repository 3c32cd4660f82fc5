package `fun`.harshit.keelbrowser.media

import kotlinx.serialization.json.JsonPrimitive

/**
 * Override lookup walks the hostname from most to least specific and stops before the last label.
 * For "a.b.example.com" it tries "a.b.example.com", "b.example.com", then "example.com"; the first
 * hit wins. In the monitor script, live() ignores muted, zero-volume and ended elements and clips
 * shorter than 1.5 s. fid is a random 8-character id per frame, used as the key of
 * Tab.audioFrames.
 */
object MediaJs {
    /**
     * Script prefix that returns early unless background audio is allowed for
     * the page: the JS mirror of [MediaLogic.allowed], using the page's most
     * specific host override.
     */
    private fun allowedJs(mode: String, overrides: Map<String, Boolean>): String =
        "var MODE=" + lit(mode) + ",S={" +
        overrides.entries.joinToString(",") { lit(it.key) + ":" + it.value } +
        "};var h=location.hostname.toLowerCase(),ov;var p=h.split('.');" +
        "for(var i=0;i<p.length-1;i++){var k=p.slice(i).join('.');if(Object.prototype.hasOwnProperty.call(S,k)){ov=S[k];break}}" +
        "var ok=MODE!=='off'&&(MODE==='site'?ov===true:ov!==false);if(!ok)return;"

    // JSON string literal with U+2028/U+2029 escaped so it is also valid JS.
    private fun lit(s: String): String = JsonPrimitive(s).toString()
        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")

    /**
     * Makes the page always appear visible and focused, and swallows
     * visibility/freeze/pagehide/blur events; gated by [allowedJs] and
     * installed once per page.
     */
    fun spoofVisibility(mode: String, overrides: Map<String, Boolean>): String =
        "(function(){try{if(window.__keelVis)return;" + allowedJs(mode, overrides) +
        "window.__keelVis=1;" +
        "var d=document;var def=function(o,n,v){try{Object.defineProperty(o,n,{configurable:true,get:function(){return v}})}catch(e){}};" +
        "def(d,'hidden',false);def(d,'webkitHidden',false);" +
        "def(d,'visibilityState','visible');def(d,'webkitVisibilityState','visible');" +
        "try{d.hasFocus=function(){return true}}catch(e){}" +
        "var stop=function(e){e.stopImmediatePropagation()};" +
        "['visibilitychange','webkitvisibilitychange','freeze','pagehide'].forEach(function(n){window.addEventListener(n,stop,true);d.addEventListener(n,stop,true)});" +
        "window.addEventListener('blur',function(e){if(e.target===window||e.target===d)e.stopImmediatePropagation()},true);" +
        "}catch(e){}})();"

    /** Script that sends one transport command to the page's media bridge. */
    fun command(c: String, value: Double = 0.0): String {
        // The whitelist matters because c is placed into a JS string literal without escaping; any
        // other name throws IllegalArgumentException.
        require(c in listOf("play", "pause", "seek", "seekto", "speed"))
        // A Double renders as a numeric literal, e.g. 10.0. This is a no-op in a frame where the
        // monitor has not installed window.__keelMedia. With no media element in the top frame,
        // run forwards the command to its iframes.
        return "(function(){try{var m=window.__keelMedia;if(m)m.cmd('$c',$value)}catch(e){}})();"
    }

    /**
     * Injected into each frame. Reports the playback state of the most relevant
     * media element to native via `KeelMedia.postMessage` as a JSON string, and
     * runs inbound transport commands.
     *
     *  - Media events trigger a report after a 200 ms debounce; `timeupdate` on
     *    the current element reports at most every 4 s.
     *  - Target selection: the element that last started playing while still
     *    connected, else the first live one, else the first element.
     *  - `cmd(c, v)`: play / pause / seek (relative secs) / seekto (absolute
     *    secs) / speed (rate). With no media element in this frame, the command
     *    is forwarded to each iframe as '__keelMedia:<c>:<v>'; a frame runs such
     *    messages only when they come from its parent.
     *  - Installs once per frame (`window.__keelMon`); errors are swallowed.
     */
    fun monitor(): String =
        "(function(){try{if(window.__keelMon)return;window.__keelMon=1;" +
        "var fid=Math.random().toString(36).slice(2,10),cur=null,t=0,lastPost=0;" +
        "var all=function(){return Array.prototype.slice.call(document.querySelectorAll('video,audio'))};" +
        "var live=function(m){return m&&!m.paused&&!m.ended&&!m.muted&&m.volume>0&&!(isFinite(m.duration)&&m.duration<1.5)};" +
        "var pick=function(){if(cur&&cur.isConnected)return cur;var a=all();for(var i=0;i<a.length;i++)if(live(a[i]))return a[i];return a[0]||null};" +
        "var post=function(force){var now=Date.now();if(!force&&now-lastPost<4000)return;lastPost=now;try{var m=pick(),md=null;try{md=navigator.mediaSession&&navigator.mediaSession.metadata}catch(e){}" +
        "KeelMedia.postMessage(JSON.stringify({fid:fid,playing:!!live(m)," +
        "title:(md&&md.title)||'',artist:(md&&md.artist)||''," +
        "pos:m?m.currentTime:0,dur:m&&isFinite(m.duration)?m.duration:-1,rate:m?m.playbackRate:1}))}catch(e){}};" +
        "var soon=function(){clearTimeout(t);t=setTimeout(function(){post(true)},200)};" +
        "['play','playing','pause','ended','emptied','volumechange','durationchange','ratechange','seeked'].forEach(function(n){" +
        "document.addEventListener(n,function(e){var x=e.target;if(x&&(x.tagName==='VIDEO'||x.tagName==='AUDIO')){if(n==='play'||n==='playing')cur=x;soon()}},true)});" +
        "document.addEventListener('timeupdate',function(e){var x=e.target;if(x&&x===cur)post(false)},true);" +
        "var run=function(c,v){var m=pick();if(m){try{" +
        "if(c==='play'){var p=m.play();if(p&&p.catch)p.catch(function(){})}" +
        "else if(c==='pause')m.pause();" +
        "else if(c==='seek')m.currentTime=Math.max(0,m.currentTime+v);" +
        "else if(c==='seekto')m.currentTime=Math.max(0,v);" +
        "else if(c==='speed')m.playbackRate=v" +
        "}catch(e){}return}" +
        "var f=document.querySelectorAll('iframe');" +
        "for(var i=0;i<f.length;i++){try{f[i].contentWindow.postMessage('__keelMedia:'+c+':'+v,'*')}catch(e){}}};" +
        "window.__keelMedia={cmd:run};" +
        "window.addEventListener('message',function(e){var d=e.data;" +
        "if(typeof d==='string'&&d.indexOf('__keelMedia:')===0&&e.source===window.parent){" +
        "var p=d.split(':');run(p[1],parseFloat(p[2]))}" +
        "});" +
        "}catch(e){}})();"
}
