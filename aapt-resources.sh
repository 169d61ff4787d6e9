#!/bin/bash
# Compiles app + AAR resources with Debian's aapt, generates library R classes,
# checks the hand-written R ids, and writes Robolectric's test_config.properties.
set -euo pipefail
BASE=$(cd "$(dirname "$0")" && pwd)
T="$BASE/target"
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.brilerix.punchnet
AARS="$T/aars"; GEN="$T/generated-sources/aapt"; RAW="$T/aapt-r"
rm -rf "$GEN" "$RAW" "$AARS"; mkdir -p "$GEN" "$RAW" "$AARS" "$T/aapt" "$T/classes" "$T/test-classes/com/android/tools"

# unzip each AAR; explode its classes.jar (+ libs/*.jar) into the output dir of its scope
explode() { # aar-file classes-dest
  local d="$AARS/$(basename "$1" .aar)"; mkdir -p "$d"
  unzip -q -o "$1" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -x 'module-info.class' '*/module-info.class' 'META-INF/MANIFEST.MF' -d "$2" 2>&1 | grep -v 'excluded filename not matched' || true
  done; return 0
}
for a in "$T"/aar-files/main/*.aar; do explode "$a" "$T/classes"; done
for a in "$T"/aar-files/test/*.aar; do explode "$a" "$T/test-classes"; done
# framework-res.apk from Debian is API 29: drop library resource dirs for API > 29 (they reference
# @android:color/system_* etc.), and the API-31 attr android:lStar from declare-styleables
for r in "$AARS"/*/res/*-v*; do
  v=$(basename "$r" | sed -nE 's/.*-v([0-9]+)$/\1/p'); [ -n "$v" ] && [ "$v" -gt 29 ] && rm -rf "$r"
done
find "$AARS" -path '*/res/values*/*.xml' -exec sed -i -E '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
# aapt (v1) rejects the aapt2-only <id name="x"/> tag: rewrite to <item type="id" name="x"/>
find "$AARS" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +

RES_ARGS=(-S "$BASE/src/main/res"); PKGS=()
for a in "$T"/aar-files/main/*.aar; do d="$AARS/$(basename "$a" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # every AAR gets an R class (its classes may reference R even with no res of its own)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# Debian's API-29 framework-res lacks the API-34 foregroundServiceType values: aapt gets a copy without it
sed -E 's/ android:foregroundServiceType="[^"]*"//' "$BASE/src/main/AndroidManifest.xml" > "$T/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/aapt/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FW" -J "$RAW" --extra-packages "$EXTRA" \
  -F "$T/app-resources.ap_"

# keep the library R classes, drop aapt's com.example.app.R (the hand-written one is used)
cp -r "$RAW"/. "$GEN"/; rm -f "$GEN/${APP_PKG//.//}/R.java"

# verify every id in the hand-written R.java equals what aapt assigned
python3 - "$BASE/src/main/java/${APP_PKG//.//}/R.java" "$RAW/${APP_PKG//.//}/R.java" <<'PY'
import re,sys
def ids(path):
    out={};cls=None
    for line in open(path):
        m=re.search(r'class (\w+)',line)
        if m: cls=m.group(1)
        m=re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+)',line)
        if m: out[f'{cls}.{m.group(1)}']=int(m.group(2),16)
    return out
hand,gen=ids(sys.argv[1]),ids(sys.argv[2])
bad=[(k,hex(v),hex(gen[k])) for k,v in hand.items() if k in gen and gen[k]!=v]
if bad: sys.exit('R.java ids differ from aapt: %s' % bad)
print('aapt-resources: %d of %d hand-written R ids have a resource, all at their ids' % (len(hand.keys() & gen.keys()), len(hand)))
PY

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app-resources.ap_
android_custom_package=$APP_PKG
P
echo "aapt-resources: ${#PKGS[@]} library R packages, $(( (${#RES_ARGS[@]}/2) - 1 )) library res dirs"
