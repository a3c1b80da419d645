#!/usr/bin/env python3
"""Build step (tools/aapt.sh): an R class for each library package, holding the symbols that the
library's own R.txt names, with the values that aapt gave them in the app's R.txt (as the Android
build does for libraries).   Usage: lib_r.py APP_R_TXT BUILD_SRC AAR_DIR..."""
import os, re, sys

app_txt, build_src, aar_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
values = {}
for line in open(app_txt):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    values[(typ, name)] = (kind, value)

for d in aar_dirs:
    r_txt, manifest = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if not (os.path.isfile(r_txt) and os.path.isfile(manifest)):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    types = {}
    for line in open(r_txt):
        parts = line.split(' ', 3)
        if len(parts) != 4:
            continue
        typ, name = parts[1], parts[2]
        if (typ, name) not in values and typ == 'styleable' and '_android_' in name:
            # An API 30+ framework attr that aapt (API 29) drops, e.g. ColorStateListItem_android_lStar:
            # the index of the library's own attr of that name stands in.
            alias = name.replace('_android_', '_', 1)
            if (typ, alias) in values:
                values[(typ, name)] = values[(typ, alias)]
        if (typ, name) in values:
            types.setdefault(typ, []).append(name)
    if not types:
        continue
    out = ['package %s;' % package, '', 'public final class R {']
    for typ in sorted(types):
        out.append('  public static final class %s {' % typ)
        for name in types[typ]:
            kind, value = values[(typ, name)]
            out.append('    public static final %s %s = %s;' % (kind, name, value.replace('{', 'new int[] {') if kind == 'int[]' else value))
        out.append('  }')
    out.append('}')
    path = os.path.join(build_src, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(out) + '\n')
