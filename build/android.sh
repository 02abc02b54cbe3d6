#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path, and runs Debian's aapt over the app's, the stand-ins' and the AARs' resources. It
# writes R.java (for the app and every AAR package), target/resources.ap_ and Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar/unpacked $T/aar/test-classes $T/generated-sources/r $T/test-classes/com/android/tools

res_args=(-S src/main/res)
[ -d stubs/res ] && res_args+=(-S stubs/res)
# R for the ad SDK, the Flutter plugin and the AntUI stand-in (stubs/res) comes from the same run.
packages=(com.ab.ads com.brinovel.flutter_adbright com.alipay.mobile.antui)

unpack() { # $1 = aar, $2 = where its classes go
  local name; name=$(basename "$1" .aar)
  local dir=$T/aar/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    # Debian's aapt refuses <id name="x"/>.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
  fi
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' >/dev/null
  echo "$dir"
}

for aar in $T/aar/main/*.aar; do
  dir=$(unpack "$aar" $T/classes)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
  fi
done
for aar in $T/aar/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" $T/aar/test-classes >/dev/null
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK" \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.brinovel.starlove
PROPS
