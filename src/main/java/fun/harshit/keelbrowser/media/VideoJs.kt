package `fun`.harshit.keelbrowser.media

/** Playback-speed choices and a press-and-hold gesture that plays an HTML5 video at 2x while held. */
object VideoJs {
    /**
     * Listed in ascending order, with 1.0 as normal speed.
     */
    val SPEEDS = listOf(0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 3.0)
    /**
     * Whole values drop the decimal part and others keep it, so 2.0 gives "2x" and 0.75 gives
     * "0.75x". The long-press gesture waits 500 ms, is cancelled by a move over 20 px, and
     * restores the previous rate on release.
     */
    fun label(v: Double): String { val s = if (v == v.toLong().toDouble()) "${v.toLong()}" else "$v"; return "${s}x" }

    /** YouTube is excluded. Installed once per page, guarded by window.__keelVid; the context menu is
     * suppressed only while the gesture is active. */
    const val LONG_PRESS =
        "(function(){try{if(window.__keelVid)return;window.__keelVid=1;" +
        "if(/(^|\\.)youtube\\.com\$/.test(location.hostname))return;" +
        "var tm=null,vid=null,prev=1,sx=0,sy=0,on=false,badge=null;" +
        "var vidAt=function(x,y){var l=document.elementsFromPoint?document.elementsFromPoint(x,y):[];" +
        "for(var i=0;i<l.length;i++)if(l[i].tagName==='VIDEO')return l[i];" +
        "return null};" +
        "var show=function(){try{badge=document.createElement('div');badge.textContent='2x';" +
        "badge.setAttribute('style','position:fixed;top:12px;left:50%;transform:translateX(-50%);" +
        "z-index:2147483647;background:rgba(0,0,0,.7);color:#fff;font:600 14px sans-serif;" +
        "padding:4px 12px;border-radius:12px;pointer-events:none');" +
        "(document.body||document.documentElement).appendChild(badge)}catch(e){}};" +
        "var end=function(){clearTimeout(tm);if(on&&vid){try{vid.playbackRate=prev}catch(e){}}" +
        "on=false;vid=null;if(badge){try{badge.remove()}catch(e){}badge=null}};" +
        "document.addEventListener('touchstart',function(e){end();if(e.touches.length!==1)return;" +
        "var t=e.touches[0];sx=t.clientX;sy=t.clientY;" +
        "var v=vidAt(sx,sy);if(!v||v.paused)return;" +
        // Leave the control strip of a video with native controls alone.
        "var r=v.getBoundingClientRect();if(v.controls&&sy>r.bottom-r.height*0.18)return;" +
        "tm=setTimeout(function(){on=true;vid=v;prev=v.playbackRate;v.playbackRate=2;show()},500)" +
        "},{passive:true,capture:true});" +
        "document.addEventListener('touchmove',function(e){var t=e.touches[0];" +
        "if(t&&!on&&(Math.abs(t.clientX-sx)>20||Math.abs(t.clientY-sy)>20))clearTimeout(tm)" +
        "},{passive:true,capture:true});" +
        "['touchend','touchcancel'].forEach(function(n){document.addEventListener(n,end,{passive:true,capture:true})});" +
        "document.addEventListener('contextmenu',function(e){if(on)e.preventDefault()},true);" +
        "}catch(e){}})();"
}
