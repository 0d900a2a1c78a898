#!/bin/sh
# Unpacks the support AARs into the build and runs Debian's aapt: it makes R (final ids) and the
# resource table that Robolectric reads (named in test_config.properties).
set -e
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=""
PKGS="com.belnenix.lib"
for a in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*'); fi
  fi
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then PKGS="$PKGS:$p"; fi
done
# AARs that only the tests use (Robolectric's androidx.test): their classes go to the test classes.
for a in "$T"/aar-test/*.aar; do
  n=$(basename "$a")
  if [ ! -f "$T/aar/$n" ] && [ ! -d "$T/aar-x/test-$n" ]; then
    mkdir -p "$T/aar-x/test-$n" && unzip -qo "$a" -d "$T/aar-x/test-$n"
    (cd "$T/test-classes" && unzip -qo "$T/aar-x/test-$n/classes.jar" -x 'META-INF/*')
  fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" $RES -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.priletor.android.yjq
P
