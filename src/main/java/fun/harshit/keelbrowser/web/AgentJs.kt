package `fun`.harshit.keelbrowser.web

/** JS builders for the accessibility snapshot and refs-by-live-element acts. */
object AgentJs {
        /** Visibility test and payment-page detection shared by the snapshot and the acts. */
        private const val COMMON =
            "function vis(e){try{var r=e.getBoundingClientRect(),s=getComputedStyle(e);return r.width>1&&r.height>1&&s.visibility!=='hidden'&&s.display!=='none'}catch(x){return false}}\n" +
                "function payPage(){return !!document.querySelector('input[autocomplete^=\"cc-\"],input[name*=\"cardnumber\" i],input[name*=\"card_number\" i],input[id*=\"cardnumber\" i],input[name*=\"cvv\" i],input[name*=\"cvc\" i]')}"

        /** Collects up to 80 visible interactive elements (also in same-origin iframes, two levels deep),
         *  keeps them in window.__keelRefs for later acts and returns them with the page text as JSON. */
        val SNAPSHOT =
            "(function(){" + COMMON + "\n" +
                "var els=[];\nfunction lab(e){var l=e.getAttribute('aria-label')||e.getAttribute('title')||e.getAttribute('placeholder')||'';if(!l&&e.labels&&e.labels[0])l=e.labels[0].innerText;if(!l)l=(e.innerText||e.value||e.alt||'');return String(l).replace(/\\s+/g,' ').trim().slice(0,80)}\n" +
                "function role(e){var t=e.tagName.toLowerCase(),ty=(e.type||'').toLowerCase(),r=e.getAttribute('role');if(t==='a')return 'link';if(t==='button'||ty==='submit'||ty==='button'||ty==='reset')return 'button';if(t==='select')return 'select';if(t==='textarea')return 'textbox';if(t==='input'){if(ty==='checkbox')return 'checkbox';if(ty==='radio')return 'radio';return 'textbox'}return r||'clickable'}\n" +
                "function walk(doc,d){var q=doc.querySelectorAll('a[href],button,input:not([type=hidden]),select,textarea,[role=button],[role=link],[role=checkbox],[role=tab],[role=menuitem],[role=option],[onclick],[contenteditable=true],summary');\n" +
                "for(var i=0;i<q.length&&els.length<80;i++){if(vis(q[i]))els.push(q[i])}\n" +
                "if(d<2){var f=doc.querySelectorAll('iframe');for(var j=0;j<f.length;j++){try{var cd=f[j].contentDocument;if(cd&&cd.location&&cd.location.origin===location.origin)walk(cd,d+1)}catch(x){}}}}\n" +
                "walk(document,0);window.__keelRefs=els;\n" +
                "var out=els.map(function(e){var ty=(e.type||'').toLowerCase();var v=ty==='password'?'':(e.value!==undefined&&ty!=='checkbox'&&ty!=='radio'?String(e.value).slice(0,60):(e.checked?'checked':''));\n" +
                "return {role:role(e),label:lab(e),value:v,href:e.tagName==='A'?e.href:null,type:ty,disabled:!!e.disabled}});\n" +
                "var txt=(document.body?document.body.innerText:'').replace(/\\s+/g,' ').trim().slice(0,1500);\n" +
                "return JSON.stringify({url:location.href,title:document.title,els:out,text:txt,pay:payPage()})})();"

    /** JS that tells whether the page's text contains [text], ignoring case. */
    fun hasText(text: String) =
        "(function(t){return (document.body&&document.body.innerText||'').toLowerCase().indexOf(t.toLowerCase())>=0})(" +
            quote(text) + ")"

    fun quote(s: String) = CredJs.quote(s)

    /** JS that acts on the snapshot ref [idx] (or the focused element / the page when negative);
     *  with [dry] it only describes the target element. */
    fun act(kind: String, idx: Int, a: String, b: Boolean, dry: Boolean) =
        "(function(idx,kind,a,b,dry){" + COMMON + "\n" +
            "var e=idx<0?document.activeElement:(window.__keelRefs||[])[idx];\n" +
            "if(kind==='scroll'&&idx<0){var h=window.innerHeight*0.8;if(a==='up')window.scrollBy(0,-h);else if(a==='top')window.scrollTo(0,0);else if(a==='bottom')window.scrollTo(0,document.documentElement.scrollHeight);else window.scrollBy(0,h);return JSON.stringify({ok:true,pay:payPage(),label:'',role:'page',type:'',submit:false,pw:false,card:false,formPw:false})}\n" +
            "if(!e||(idx>=0&&!e.isConnected))return JSON.stringify({ok:false,err:'stale ref, take a new browser_snapshot',pay:payPage()});\n" +
            "var t=e.tagName.toLowerCase(),ty=(e.type||'').toLowerCase(),f=e.form||(e.closest&&e.closest('form'));\n" +
            "var lab=String(e.getAttribute('aria-label')||e.innerText||e.value||e.title||e.placeholder||'').replace(/\\s+/g,' ').trim().slice(0,80);\n" +
            "var ac=(e.getAttribute('autocomplete')||'').toLowerCase(),nm=((e.name||'')+' '+(e.id||'')).toLowerCase();\n" +
            "var card=ac.indexOf('cc-')===0||/card.?num|cvv|cvc|cardnumber/.test(nm);\n" +
            "var d={ok:true,label:lab,role:t,type:ty,pw:ty==='password',card:card,pay:payPage(),submit:ty==='submit'||ty==='image'||(t==='button'&&ty!=='button'&&ty!=='reset'&&!!f),formPw:!!(f&&f.querySelector('input[type=password]'))};\n" +
            "if(dry)return JSON.stringify(d);\n" +
            "function ev(n,T,o){var x=new T(n,Object.assign({bubbles:true,cancelable:true,composed:true,view:window},o||{}));e.dispatchEvent(x);return x}\n" +
            "try{\n" +
            "if(kind==='click'){e.scrollIntoView({block:'center',inline:'center'});var r=e.getBoundingClientRect(),o={clientX:r.left+r.width/2,clientY:r.top+r.height/2,button:0};\n" +
            "if(window.PointerEvent)ev('pointerdown',PointerEvent,o);ev('mousedown',MouseEvent,o);if(e.focus)e.focus();if(window.PointerEvent)ev('pointerup',PointerEvent,o);ev('mouseup',MouseEvent,o);ev('click',MouseEvent,o)}\n" +
            "else if(kind==='type'){e.scrollIntoView({block:'center'});e.focus();var proto=t==='textarea'?HTMLTextAreaElement.prototype:HTMLInputElement.prototype;var set=Object.getOwnPropertyDescriptor(proto,'value');\n" +
            "if(e.isContentEditable){e.textContent=a;ev('input',InputEvent,{data:a,inputType:'insertText'})}else{set.set.call(e,'');ev('input',Event);var cur='';for(var i=0;i<a.length;i++){var ch=a[i];ev('keydown',KeyboardEvent,{key:ch});ev('keypress',KeyboardEvent,{key:ch});cur+=ch;set.set.call(e,cur);ev('input',InputEvent,{data:ch,inputType:'insertText'});ev('keyup',KeyboardEvent,{key:ch})}ev('change',Event)}\n" +
            "if(b){ev('keydown',KeyboardEvent,{key:'Enter',code:'Enter',keyCode:13});ev('keypress',KeyboardEvent,{key:'Enter',code:'Enter',keyCode:13});if(f&&f.requestSubmit)f.requestSubmit();ev('keyup',KeyboardEvent,{key:'Enter',code:'Enter',keyCode:13})}}\n" +
            "else if(kind==='select'){var ok=false;if(t==='select'){for(var k=0;k<e.options.length;k++){var op=e.options[k];if(op.value===a||op.text.trim()===a){e.value=op.value;ok=true;break}}if(!ok)return JSON.stringify({ok:false,err:'no such option'});ev('input',Event);ev('change',Event)}else return JSON.stringify({ok:false,err:'not a select'})}\n" +
            "else if(kind==='press'){var key=a;ev('keydown',KeyboardEvent,{key:key,code:key});if(key.length===1)ev('keypress',KeyboardEvent,{key:key});ev('keyup',KeyboardEvent,{key:key,code:key});if(key==='Enter'&&f&&t==='input'&&f.requestSubmit)f.requestSubmit()}\n" +
            "else if(kind==='scroll'){e.scrollIntoView({block:'center'})}\n" +
            "}catch(x){return JSON.stringify({ok:false,err:String(x).slice(0,100)})}\n" +
            "return JSON.stringify({ok:true})})(" +
            idx + "," + quote(kind) + "," + quote(a) + "," + b + "," + dry + ");"
}
