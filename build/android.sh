#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and makes R with Debian's aapt:
# one set of ids in the manifest package, the detail page's second R package and each AAR's package.
set -euo pipefail
target=$1
for kind in aar aar-test; do
    [ -d "$target/$kind" ] || continue
    out=$target/classes; [ "$kind" = aar-test ] && out=$target/test-classes
    mkdir -p "$out"
    for f in "$target/$kind"/*.aar; do
        d=${f%.aar}
        rm -rf "$d"; unzip -qo "$f" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
    done
done
packages=com.rm2020.huifushangcheng
res=()
for d in "$target"/aar/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
