#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support-library aars onto the class
# path, runs Debian's aapt to make R and the resource package, and writes Robolectric's
# test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out="$target/classes"
  [ "$name" = monitor ] && out="$target/test-classes"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
done

aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.recyclerview \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" \
  -S "$target/aar/recyclerview-v7/res" \
  -S "$target/aar/appcompat-v7/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=taltanex.thi.io
PROPS
