#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that copy-dependencies put in target/aars
# (and target/test-aars), puts their classes on the main (test) class path, and has Debian's aapt
# make R for the app, its ad library and every AAR, and the resource APK that Robolectric loads.
set -euo pipefail
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/exploded" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # <aar> <classes dir>
    local d="$T/exploded/$(basename "$1" .aar)"
    [ -d "$d" ] && return
    unzip -qo "$1" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    # aapt v1 does not know aapt2's short form of an id resource.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
}

res=(-S src/main/res)
packages=com.milator.huxter.core:com.envision.huxter.mopub:com.envision.huxter.tapdaq
for aar in "$T"/aars/*.aar; do
    unpack "$aar" "$T/classes"
    d="$T/exploded/$(basename "$aar" .aar)"
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
for aar in "$T"/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK" "${res[@]}" --custom-package com.milator.duducarolvideos \
    --extra-packages "$packages" -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.milator.duducarolvideos
PROPS
