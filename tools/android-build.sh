#!/usr/bin/env bash
# Called by pom.xml (generate-sources): unpacks the AARs that Maven resolved, puts their classes
# on the class path (target/classes, test-only ones in target/test-classes) and makes R and
# target/resources.ap_ from the app's res/ and the AARs' res/ with Debian's aapt.
# Usage: android-build.sh <target dir> <local maven repository> <framework-res.apk>
set -euo pipefail
target=$1 repo=$2 framework=$3
res_args=() packages=()

unpack() { # <aar> <classes dir>
    local rel=${1#"$repo"/} dir out jar
    dir=$(dirname "$(dirname "$rel")")
    out=$target/aar/$(dirname "$dir" | tr / .)_$(basename "$dir")
    rm -rf "$out" && mkdir -p "$out" "$2"
    unzip -qo "$1" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
    done
    if [ -d "$out/res" ]; then
        res_args+=(-S "$out/res")
        if [ -s "$out/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
        fi
    fi
}

main_aars=$(tr ':' '\n' < "$target/aar-main.txt")
for aar in $main_aars; do
    unpack "$aar" "$target/classes"
done
for aar in $(tr ':' '\n' < "$target/aar-test.txt"); do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
