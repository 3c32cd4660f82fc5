package `fun`.harshit.keelbrowser.web

// Page-world scripts. The capture script listens (capturing) for three
// triggers — native submit, a click on a submit button, Enter in the
// password field — ignores repeats within 1.5 s, and posts the login to
// KeelCred. It also rescans the page (debounced, via MutationObserver)
// and posts a "form" message when a visible password field appears.
internal object CredJs {
    /**
     * The __kc flag stops a second copy in the same window from adding its listeners again. last
     * is shared by all three triggers, so a click followed by the form's own submit posts once.
     * The user field is the last text, email or tel input with a value that comes before the
     * password; with no such field nothing is posted. scan posts "form" once per appearance: seen
     * resets when no visible password field is left, so a field that reappears is reported again.
     */
    const val CAPTURE =
        "(function(){if(window.__kc)return;window.__kc=1;var last=0;\n" +
        "function vis(e){try{var r=e.getBoundingClientRect();return r.width>0&&r.height>0}catch(x){return false}}\n" +
        "function pwOf(root){var l=root.querySelectorAll('input[type=password]');for(var i=0;i<l.length;i++){if(l[i].value&&vis(l[i]))return l[i]}return null}\n" +
        "function userOf(p,root){var c=root.querySelectorAll('input');var best=null;for(var i=0;i<c.length;i++){var e=c[i];var t=(e.type||'text').toLowerCase();if(e===p||['text','email','tel',''].indexOf(t)<0||!e.value)continue;if(e.compareDocumentPosition(p)&4)best=e}return best}\n" +
        "function send(root){var p=pwOf(root);if(!p)return;var u=userOf(p,root);if(!u)return;var n=Date.now();if(n-last<1500)return;last=n;try{KeelCred.postMessage(JSON.stringify({t:'submit',u:u.value,p:p.value}))}catch(x){}}\n" +
        "document.addEventListener('submit',function(e){var f=e.target;if(f&&f.querySelectorAll)send(f)},true);\n" +
        "document.addEventListener('click',function(e){var b=e.target&&e.target.closest&&e.target.closest('button,input[type=submit],input[type=image]');if(!b||b.type==='button'||b.type==='reset')return;send(b.form||document)},true);\n" +
        "document.addEventListener('keydown',function(e){if(e.key==='Enter'&&e.target&&e.target.type==='password')send(e.target.form||document)},true);\n" +
        "var seen=false;function scan(){var l=document.querySelectorAll('input[type=password]');var v=false;for(var i=0;i<l.length;i++){if(vis(l[i])){v=true;break}}if(v&&!seen){seen=true;try{KeelCred.postMessage('{\"t\":\"form\"}')}catch(x){}}else if(!v)seen=false}\n" +
        "var tm=0;function later(){clearTimeout(tm);tm=setTimeout(scan,400)}\n" +
        "document.addEventListener('DOMContentLoaded',later);window.addEventListener('load',later);\n" +
        "try{new MutationObserver(later).observe(document,{childList:true,subtree:true})}catch(x){}\n" +
        "})();"

    // The fill script: sets the first visible password field and the
    // user field before it through the native value setter and fires
    // input/change events. Both strings are quoted before substitution.
    fun fill(user: String, pass: String): String =
        "(function(u,p){function vis(e){var r=e.getBoundingClientRect();return r.width>0&&r.height>0}\n" +
            "function set(e,v){var d=Object.getOwnPropertyDescriptor(HTMLInputElement.prototype,'value');d.set.call(e,v);e.dispatchEvent(new Event('input',{bubbles:true}));e.dispatchEvent(new Event('change',{bubbles:true}))}\n" +
            "var pw=null,l=document.querySelectorAll('input[type=password]');for(var i=0;i<l.length;i++){if(vis(l[i])){pw=l[i];break}}\n" +
            "var root=pw?(pw.form||document):document,us=null,c=root.querySelectorAll('input');\n" +
            "for(var j=0;j<c.length;j++){var e=c[j],t=(e.type||'text').toLowerCase();if(e===pw||['text','email','tel',''].indexOf(t)<0||!vis(e))continue;if(!pw||(e.compareDocumentPosition(pw)&4))us=e}\n" +
            "if(us&&u)set(us,u);if(pw)set(pw,p)})(${quote(user)},${quote(pass)});"

    // Quotes a string as a JS string literal; <, >, &, U+2028, U+2029
    // and control characters are written as \u escapes.
    fun quote(s: String): String {
        val b = StringBuilder("\"")
        for (c in s) when {
            c == '"' -> b.append("\\\"")
            c == '\\' -> b.append("\\\\")
            c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029' -> b.append("\\u%04x".format(c.code))
            c.code < 0x20 -> b.append("\\u%04x".format(c.code))
            else -> b.append(c)
        }
        return b.append('"').toString()
    }
}
