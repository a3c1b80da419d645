#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): Debian's aapt makes R for the app and for every package whose
# resources are linked, BuildConfig, the resource package that Robolectric loads, and Robolectric's
# test_config.properties.   Usage: tools/aapt.sh AAR_DIR BUILD_SRC TARGET_DIR
set -euo pipefail
aar_dir=$1 build_src=$2 target=$3
root=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
libres=$target/libres
mkdir -p "$libres" "$build_src"

# Each AAR that maven-dependency-plugin copied to target/aar-files: classes.jar, libs/, res/ and its manifest.
for f in "$target"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  d=$aar_dir/$(basename "$f" .aar)
  [ -f "$d/AndroidManifest.xml" ] || python3 - "$f" "$d" <<'PY'
import sys, zipfile
z = zipfile.ZipFile(sys.argv[1])
names = [n for n in z.namelist() if n in ('classes.jar', 'AndroidManifest.xml', 'R.txt') or n.startswith(('libs/', 'res/'))]
z.extractall(sys.argv[2], names)
PY
done

# Library res, made readable by aapt v1 once (tools/sanitize_lib_res.py says what it rewrites).
[ -s "$target/framework_attrs.txt" ] || aapt dump resources "$fw" | sed -n 's/.*android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$target/framework_attrs.txt"
res_args=() libs=()
for d in "$aar_dir"/*/; do
  name=$(basename "$d")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  [ -d "$libres/$name" ] || FRAMEWORK_ATTRS="$target/framework_attrs.txt" python3 "$root/tools/sanitize_lib_res.py" "$d/res" "$libres/$name"
  res_args+=(-S "$libres/$name")
  libs+=("$d")
done

# The app's R stands again under the packages whose R the code reads for the app's own resources.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$fw" -J "$build_src" --extra-packages io.repro.android:jp.melrovio.streaksplayer:jp.melrovio.offline_log_tracker.android \
  --output-text-symbols "$target" -F "$target/resources.ap_"
python3 "$root/tools/lib_r.py" "$target/R.txt" "$build_src" "${libs[@]}"

cat > "$build_src/jp/obnovio/android/BuildConfig.java" <<JAVA
package jp.obnovio.android;

/** Written by tools/aapt.sh, as the Android build writes it for the debug variant that unit tests run. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "jp.obnovio.android";
}
JAVA

mkdir -p "$target/robolectric/com/android/tools"
cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=jp.obnovio.android
PROPS
