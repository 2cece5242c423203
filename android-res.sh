#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources).
# usage: android-res.sh <basedir> <build dir> <extra R packages, colon separated or "">
# In:  <build>/aar/main/*.aar (app AARs), <build>/aar/test/*.aar (test-only AARs)
# Out: AAR classes.jar (+ libs/*.jar) unpacked into <build>/classes (main) or <build>/test-classes (test),
#      <build>/generated-sources/r/**/R.java (app package + every library package + extras),
#      <build>/resources.ap_ (binary resources for Robolectric),
#      <build>/test-classes/com/android/tools/test_config.properties
set -euo pipefail
base=$1 build=$2 extra=${3:-}
framework=/usr/share/android-framework-res/framework-res.apk   # Debian package android-framework-res
manifest=$base/src/main/AndroidManifest.xml

unpack_classes() {  # $1 = exploded aar dir, $2 = class output dir
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

rm -rf "$build/aar-x" "$build/generated-sources/r"
mkdir -p "$build/aar-x" "$build/generated-sources/r" "$build/classes" "$build/test-classes/com/android/tools"

# Placeholder art is kept as base64 text (src/main/art/NAME.png.b64) and the font asset is a copy of
# Debian's DejaVu Sans (fonts-dejavu-core) under the name the code opens.
rm -rf "$build/art-res" "$build/assets"
mkdir -p "$build/art-res/drawable" "$build/assets/fonts"
for art in "$base"/src/main/art/*.b64; do
  base64 -d "$art" > "$build/art-res/drawable/$(basename "$art" .b64)"
done
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$build/assets/fonts/aletter_font.ttf"

res_args=() packages=$extra
for aar in "$build"/aar/main/*.aar; do
  dir=$build/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unpack_classes "$dir" "$build/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    packages=$packages${packages:+:}$pkg
  fi
done
for aar in "$build"/aar/test/*.aar; do
  dir=$build/aar-x/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unpack_classes "$dir" "$build/test-classes"
done

aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$base/src/main/res" -S "$build/art-res" -A "$build/assets" "${res_args[@]}" \
  -I "$framework" \
  -J "$build/generated-sources/r" ${packages:+--extra-packages "$packages"} \
  -F "$build/resources.ap_"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$build/resources.ap_
PROPS
