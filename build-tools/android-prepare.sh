#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied into <build>/aar,
# puts their classes on the class path (<build>/classes), makes R from src/main/res and each AAR's res
# with aapt2 from Debian's aapt package (the ids that the first commit gives as numbers follow aapt2's
# type order), and writes Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
mkdir -p "$out/aar-x" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res_args=()  # -R <flat.zip> pairs
pkgs=(com.hd.patrolsdk com.brirador.delegate cn.alrebex.it.hdtoolkits)
shopt -s nullglob
for aar in "$out"/aar/*.aar "$out"/aar/*.apklib; do
  name=$(basename "${aar%.*}")
  dir="$out/aar-x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir"
    # an apklib carries its sources: they join the build (its WebView pieces use android.util.FloatMath, gone from the SDK)
    if [ -d "$dir/src" ]; then
      mkdir -p "$out/generated-sources/apklib"; cp -r "$dir/src/." "$out/generated-sources/apklib/"
      find "$out/generated-sources/apklib" -name 'PullToRefreshWebView*.java' -delete
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$dir/res.flat.zip" ] || "$AAPT2" compile --dir "$dir/res" -o "$dir/res.flat.zip"
    # overlays: the later wins, so the support libraries' base pieces go first
    case "$name" in *support-*|android.arch*) res_args=(-R "$dir/res.flat.zip" "${res_args[@]}") ;;
                    *) res_args+=(-R "$dir/res.flat.zip") ;; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$out/generated-sources/r" "$out/app-res.flat.zip"; mkdir -p "$out/generated-sources/r"
"$AAPT2" compile --dir "$root/src/main/res" -o "$out/app-res.flat.zip"
# The installed app's id is BuildConfig.APPLICATION_ID (the first commit's BuildConfig and Manifest); R stays in
# the manifest's package.
app_id=$(sed -n 's/.*APPLICATION_ID = "\([^"]*\)".*/\1/p' "$root/src/main/java/com/brirador/wygljava/BuildConfig.java")
mkdir -p "$out/merged"
sed "s/package=\"com.brirador.wygljava\"/package=\"$app_id\"/" "$root/src/main/AndroidManifest.xml" > "$out/merged/AndroidManifest.xml"
"$AAPT2" link --auto-add-overlay \
  --manifest "$out/merged/AndroidManifest.xml" --custom-package com.brirador.wygljava \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" -R "$out/app-res.flat.zip" \
  $( [ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets" ) \
  --extra-packages "$extra" \
  --java "$out/generated-sources/r" -o "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$out/merged/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.brirador.wygljava
PROPS
