#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that pom.xml copies into target/aars, puts their
# classes on the class path (androidx.test ones on the test class path) and makes R for the app and
# for every library package with Debian's aapt.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $(find $t/aars -name '*.aar' | sort); do
    d=$t/aar/${aar#$t/aars/}
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    out=$t/classes
    case $aar in */androidx/test/*) out=$t/test-classes ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    # The androidx resources clash with support 28's under aapt v1; their R still comes from the rest.
    case $aar in */androidx/*) ;; *) if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi ;; esac
done
aapt package -f -m --no-crunch --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
