#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and compiles the app's resources with theirs into R
# and a resource APK that Robolectric reads. Run by Maven in generate-sources, from the project root.
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk
res_dirs=()
packages=()

unpack() { # $1 = folder of AARs, $2 = where their classes go, $3 = "res" to compile their resources
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    [ "${3:-}" = res ] || continue
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
}

unpack "$target/aar/main" "$target/classes" res
unpack "$target/aar/test" "$target/test-classes"

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
here=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$target/resources.ap_
android_custom_package=com.dalvenor.david_pc.officebuddy_raa
PROPS
