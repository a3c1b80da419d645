#!/usr/bin/env python3
"""Copy an AAR's res/ tree and rewrite the few constructs that aapt v1 (Debian aapt 10.0.0)
rejects. Usage: sanitize_lib_res.py SRC_RES DST_RES
Fixes:
 1. <attr name="android:X" format="..."> inside <declare-styleable>: aapt v1 treats the format as a
    re-definition of a framework attr ("Attribute android:X has already been defined"). The format
    (and any enum/flag children) is dropped, keeping a plain reference.
 2. Resource folders whose qualifier needs a platform newer than framework-res (API 29) are dropped
    (e.g. values-v31, color-v31), since they use attrs like android:lStar unknown to API 29.
 3. <macro> elements (AGP 7.2+, e.g. material >= 1.8) are expanded: every @macro/NAME is replaced
    by the macro's value, then the <macro> elements are removed.
 6. <dimen name="X">NN%</dimen> (a fraction inside a dimen, aapt2 only) becomes
    <item name="X" type="dimen" format="fraction">NN%</item>.
 5. @id/NAME references in files under layout*/drawable*/color*/xml*/anim*/animator* become
    @+id/NAME: aapt2 accepts an id that is only referenced, aapt v1 does not.
 7. <id name="X"/> becomes <item type="id" name="X"/>.
 4. <attr name="android:X"/> references (and android:X="..." attributes in XML files) naming an
    attr that framework-res.apk (API 29) does not define, e.g. android:lStar (API 31), are removed.
    The list comes from FRAMEWORK_ATTRS (one name a line), made with
    aapt dump resources framework-res.apk | grep 'android:attr/'.
"""
import re, sys, os, shutil
src, dst = sys.argv[1], sys.argv[2]
MAX_API = int(os.environ.get('MAX_API', '29'))
FW = set(open(os.environ.get('FRAMEWORK_ATTRS', 'framework_attrs.txt')).read().split())
if os.path.exists(dst): shutil.rmtree(dst)
for d in sorted(os.listdir(src)):
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) > MAX_API:
        continue
    shutil.copytree(os.path.join(src, d), os.path.join(dst, d))
MACROS = {}
for root, _, files in os.walk(dst):
    for f in files:
        if f.endswith('.xml') and os.path.basename(root).startswith('values'):
            for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(os.path.join(root, f), encoding='utf-8').read(), re.S):
                MACROS[m.group(1)] = m.group(2).strip()
def expand(s, depth=0):
    if depth > 10: return s
    n = re.sub(r'@macro/([\w.]+)', lambda m: MACROS.get(m.group(1), m.group(0)), s)
    return n if n == s else expand(n, depth + 1)
for root, _, files in os.walk(dst):
    for f in files:
        if not f.endswith('.xml'): continue
        p = os.path.join(root, f)
        t = open(p, encoding='utf-8').read(); o = t
        # 1: <attr ... name="android:..." format="..."/> and <attr ...>...</attr> with android: name
        def fix_attr(m):
            s = m.group(0)
            return re.sub(r'\s+format="[^"]*"', '', s)
        t = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*/>', fix_attr, t)
        t = re.sub(r'<attr\b([^>]*?name="android:[^"]+"[^>]*?)(?<!/)>((?:(?!<attr\b).)*?)</attr>',
                   lambda m: '<attr' + re.sub(r'\s+format="[^"]*"', '', m.group(1)) + '/>', t, flags=re.S)
        t = re.sub(r'<macro\b.*?</macro>', '', t, flags=re.S)
        if '@macro/' in t: t = expand(t)
        t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%p?)\s*</dimen>',
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        if re.match(r'(layout|drawable|color|xml|anim|animator|transition)', os.path.basename(root)):
            t = t.replace('"@id/', '"@+id/')
        t = re.sub(r'<attr\b[^>]*name="android:(\w+)"[^>]*/>',
                   lambda m: m.group(0) if m.group(1) in FW else '', t)
        t = re.sub(r'\s+android:(\w+)="[^"]*"',
                   lambda m: m.group(0) if m.group(1) in FW or m.group(1) in ('name',) else '', t)
        # 7: <id name="X"/> (aapt2 shorthand) is <item type="id" name="X"/> for aapt v1
        t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        if t != o: open(p, 'w', encoding='utf-8').write(t)
