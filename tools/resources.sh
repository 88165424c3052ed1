#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root: unpacks the AARs that the dependency
# plugin copied into target/aar-files, puts their classes into target/classes (the compile and
# test class path), and builds R (app and libraries, constant ids) and target/resources.ap_,
# the resource APK that Robolectric reads, with Debian's aapt.
set -euo pipefail
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res=()
pkgs=()
for aar in "$out"/aar-files/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    if [ -n "$pkg" ] && [[ " ${pkgs[*]} " != *" $pkg "* ]]; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" \
    -F "$out/resources.ap_"
