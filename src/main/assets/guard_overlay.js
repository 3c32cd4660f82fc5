/*
 * Keel Guard hidden-layer detector. Injected at document start in every frame (Guard.registerScript).
 * Talks to the app through the KeelGuard bridge: posts {op:"hello"} for the config, {op:"cand"} when a
 * tap lands on a suspicious layer, {op:"layer",host} when it removed a hijacking layer; the app's "n"
 * neutralises the last candidate. window.__keelGuardUndo() restores every removed layer.
 * The rules mirror guard/OverlayClassifier.kt and guard/OverlayRules.kt; keep them in step.
 */
(function () {
  if (window.__keelGuard || typeof KeelGuard === 'undefined') return;
  window.__keelGuard = 1;

  var PSL = /*PSL*/[]/*END*/;
  var VIEWPORT_RATIO = 0.25, BENEATH_RATIO = 0.6, INVISIBLE_OPACITY = 0.05, INVISIBLE_ALPHA = 0.05, HIGH_Z = 100;
  var LAYERED = { fixed: 1, absolute: 1, sticky: 1 };
  var SUF = {}, ADS = {};
  for (var i = 0; i < PSL.length; i++) SUF[PSL[i]] = 1;
  var cfg = null, last = null, hidden = [];

  function post(o) { try { KeelGuard.postMessage(JSON.stringify(o)); } catch (e) {} }

  function hostOf(u) { try { return new URL(u, location.href).hostname.toLowerCase(); } catch (e) { return ''; } }

  // Registrable domain, as web/Domains.registrable.
  function site(h) {
    h = (h || '').toLowerCase().replace(/\.$/, '');
    if (/^\d+\.\d+\.\d+\.\d+$/.test(h)) return h;
    var p = h.split('.');
    if (p.length < 2 || SUF[h]) return null;
    var base = 2;
    for (var k = p.length - 1; k >= 2; k--) if (SUF[p.slice(-k).join('.')]) { base = k + 1; break; }
    return base > p.length ? null : p.slice(-base).join('.');
  }

  // Dot-boundary suffix match, as data/HostSet.
  function isAd(h) {
    h = (h || '').toLowerCase();
    while (h) {
      if (ADS[h]) return true;
      var d = h.indexOf('.');
      if (d < 0) return false;
      h = h.slice(d + 1);
      if (h.indexOf('.') < 0) return false;
    }
    return false;
  }

  function alpha(c) {
    if (!c || c === 'transparent') return 0;
    var m = /rgba?\(([^)]*)\)/.exec(c);
    if (!m) return 1;
    var p = m[1].split(/[,\/]/);
    return p.length > 3 ? parseFloat(p[3]) : 1;
  }

  function opacity(el) {
    var o = 1;
    for (var n = el; n && n.nodeType === 1; n = n.parentElement) o *= parseFloat(getComputedStyle(n).opacity);
    return o;
  }

  function area(r) { return Math.max(0, r.width) * Math.max(0, r.height); }

  function overlap(a, b) {
    var w = Math.min(a.right, b.right) - Math.max(a.left, b.left);
    var h = Math.min(a.bottom, b.bottom) - Math.max(a.top, b.top);
    return w > 0 && h > 0 ? w * h : 0;
  }

  // The nearest layered ancestor of the tapped element, or the element itself.
  function layerOf(el) {
    for (var n = el; n && n !== document.body && n !== document.documentElement; n = n.parentElement) {
      if (LAYERED[getComputedStyle(n).position]) return n;
    }
    return el;
  }

  // The facts OverlayClassifier.fromJson reads, for layer [el] hit at (x, y) through [target].
  function info(el, target, x, y) {
    var cs = getComputedStyle(el), r = el.getBoundingClientRect();
    var tag = el.tagName.toLowerCase();
    var a = target.closest ? target.closest('a[href]') : null;
    if (!a && el.closest) a = el.closest('a[href]');
    var list = document.elementsFromPoint ? document.elementsFromPoint(x, y) : [];
    var under = null, media = false;
    for (var i = 0; i < list.length; i++) {
      var u = list[i];
      if (u === el || el.contains(u) || u.contains(el)) continue;
      if (/^(VIDEO|IFRAME|EMBED|OBJECT|CANVAS)$/.test(u.tagName)) media = true;
      if (!under) under = u;
    }
    var ur = under ? under.getBoundingClientRect() : null;
    var role = (el.getAttribute('role') || '').toLowerCase();
    var ahost = a ? hostOf(a.href) : '';
    var src = tag === 'iframe' ? hostOf(el.src || '') : '';
    var onclick = el.getAttribute('onclick') || '';
    return {
      tag: tag,
      opacity: opacity(el),
      bgAlpha: cs.backgroundImage && cs.backgroundImage !== 'none' ? 1 : alpha(cs.backgroundColor),
      hasContent: (el.innerText || '').trim().length > 0 || !!el.querySelector('img,video,svg,canvas,picture'),
      vwRatio: area(r) / Math.max(1, innerWidth * innerHeight),
      beneathRatio: ur && area(ur) > 0 ? overlap(r, ur) / area(ur) : 0,
      position: cs.position,
      z: parseInt(cs.zIndex, 10) || 0,
      control: !!(target.closest && target.closest('button,input,select,textarea,label,summary')),
      dialog: tag === 'dialog' || role === 'dialog' || role === 'alertdialog' || el.getAttribute('aria-modal') === 'true',
      inert: cs.pointerEvents === 'none' || !!el.inert,
      clickable: !!a || typeof el.onclick === 'function' || !!onclick || cs.cursor === 'pointer',
      crossHref: !!ahost && site(ahost) !== site(location.hostname),
      opensWindow: (a && a.target === '_blank') || /window\.open/.test(onclick),
      overMedia: media,
      iframe: tag === 'iframe',
      iframeAdLike: !!src && isAd(src),
      host: (a && ahost) || src || location.hostname
    };
  }

  function v(cls, cand) { return { cls: cls, cand: cand }; }

  // OverlayClassifier.classify: the first matching rule decides.
  function classify(e, aggressive, proactive) {
    if (e.inert || e.dialog) return v('Ok', false);
    var big = e.vwRatio > VIEWPORT_RATIO || e.beneathRatio > BENEATH_RATIO;
    var onTop = (LAYERED[e.position] && e.z >= HIGH_Z) || e.overMedia;
    if (e.iframe) {
      var hid = e.opacity < INVISIBLE_OPACITY;
      if (!big) return v('Ok', false);
      if (hid && (onTop || aggressive || LAYERED[e.position])) return v('Hijack', true);
      if (e.overMedia && LAYERED[e.position] && e.z >= HIGH_Z && e.iframeAdLike) return v('Hijack', true);
      return v('Ok', false);
    }
    if (e.control) return v('Ok', false);
    var visible = !(e.opacity < INVISIBLE_OPACITY) && (!(e.bgAlpha < INVISIBLE_ALPHA) || e.hasContent);
    if (visible || !big) return v('Ok', false);
    if (aggressive && e.overMedia) return v('Hijack', true);
    if (!onTop) return v('Ok', false);
    if (e.crossHref || e.opensWindow) return v('Hijack', true);
    if (e.clickable) return proactive ? v('Ok', true) : v('Suspect', true);
    return v('Ok', true);
  }

  function hide(el) {
    for (var i = 0; i < hidden.length; i++) if (hidden[i].el === el) return;
    var s = el.style;
    hidden.push({ el: el, value: s.getPropertyValue('pointer-events'), prio: s.getPropertyPriority('pointer-events') });
    s.setProperty('pointer-events', 'none', 'important');
  }

  window.__keelGuardUndo = function () {
    for (var i = 0; i < hidden.length; i++) {
      var h = hidden[i];
      if (h.value) h.el.style.setProperty('pointer-events', h.value, h.prio); else h.el.style.removeProperty('pointer-events');
    }
    hidden = [];
  };

  function onDown(ev) {
    if (!cfg || !cfg.on) return;
    var t = ev.target;
    if (!t || t.nodeType !== 1) return;
    try {
      var el = layerOf(t);
      var e = info(el, t, ev.clientX, ev.clientY);
      var r = classify(e, cfg.ag, false);
      if (r.cls === 'Hijack') {
        hide(el);
        post({ op: 'layer', host: e.host });
      } else if (r.cand) {
        last = el;
        post({ op: 'cand' });
      }
    } catch (x) {}
  }

  // Frames can't be judged from a tap inside them, so the page's frames are checked as they appear.
  var scanTimer = 0;
  function scan() {
    scanTimer = 0;
    if (!cfg || !cfg.on) return;
    var fs = document.getElementsByTagName('iframe');
    for (var i = 0; i < fs.length; i++) {
      try {
        var f = fs[i], r = f.getBoundingClientRect();
        var e = info(f, f, r.left + r.width / 2, r.top + r.height / 2);
        if (classify(e, cfg.ag, true).cls === 'Hijack' && !f.__keelHidden) {
          f.__keelHidden = 1;
          hide(f);
          post({ op: 'layer', host: e.host });
        }
      } catch (x) {}
    }
  }
  function later() { if (!scanTimer) scanTimer = setTimeout(scan, 500); }

  document.addEventListener('pointerdown', onDown, true);
  // A click that still reaches a removed layer is swallowed.
  document.addEventListener('click', function (ev) {
    for (var i = 0; i < hidden.length; i++) {
      if (hidden[i].el.contains(ev.target)) { ev.preventDefault(); ev.stopImmediatePropagation(); return; }
    }
  }, true);

  KeelGuard.onmessage = function (ev) {
    var d = ev.data;
    if (d === 'n') {
      if (last) hide(last);
      last = null;
      return;
    }
    try { cfg = JSON.parse(d); } catch (x) { return; }
    ADS = {};
    for (var i = 0; i < (cfg.ads || []).length; i++) ADS[cfg.ads[i]] = 1;
    if (!cfg.on) return;
    later();
    try { new MutationObserver(later).observe(document, { childList: true, subtree: true }); } catch (x) {}
    addEventListener('load', later);
  };

  post({ op: 'hello' });
})();
