#!/usr/bin/env bash
# Unpacks the Android libraries (.aar) that Maven copied, puts their classes on the class path and
# runs Debian's aapt over the app's and the libraries' resources: it writes the R classes and the
# resource package that Robolectric loads (named in test_config.properties).
# Usage: prepare-android.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
aars=$out/aar
classes=$out/classes
gen=$out/generated-sources/r
mkdir -p "$aars" "$classes" "$gen" "$out/test-classes/com/android/tools"

res_args=()
# The dialog library in src/main/java reads the app's resources through an R of its own package.
packages=(com.training.dialog)
for aar in "$out"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes" -x "META-INF/*" 2>/dev/null || true
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$gen" \
    -F "$out/resources.ap_" \
    ${extra:+--extra-packages "$extra"}

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.meltetra.absexercisesathome
PROPS
