#!/bin/bash
# aapt-gen.sh APP_BASEDIR TARGET_DIR AAR_RES_ROOT
# Generates R.java (app package + every AAR package) and a binary resource apk for Robolectric.
set -euo pipefail
base=$1; target=$2; aarres=$3
FW=/usr/share/android-framework-res/framework-res.apk
out=$target/generated-sources/aapt; rm -rf "$out"; mkdir -p "$out" "$target/test-classes/com/android/tools"
args=(-S "$base/src/main/res"); pkgs=()
for d in "$aarres"/*/; do
  a=$(basename "$d")
  [ -n "$(ls -A "$d")" ] && args+=(-S "$d")
  # package of that AAR, from its manifest, so that aapt writes R for it too
  m=$(dirname "$aarres")/aars/$a/AndroidManifest.xml
  [ -f "$m" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$out" -M "$base/src/main/AndroidManifest.xml" -A "$base/src/main/assets" \
  -I "$FW" "${args[@]}" ${extra:+--extra-packages "$extra"} -F "$target/res.ap_" 2>&1 | grep -v 'nothing matches overlay file' || true
test -f "$out/jp/ne/wi2/tjwifi/R.java"
# the app keeps its own Manifest.java (permission names) in src/main/java
rm -f "$out/jp/ne/wi2/tjwifi/Manifest.java"
# fixres.py dropped android:lStar (API 31) from ColorStateListItem; androidx.core bytecode still reads
# R.styleable.ColorStateListItem_android_lStar, so alias it to the library's own lStar index.
for r in $(grep -rl 'ColorStateListItem_lStar = ' "$out"); do
  sed -i -E 's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$r"
done
# Robolectric reads this file from the test class path to find the manifest and the compiled resources
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/res.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=jp.ne.wi2.tjwifi
P
