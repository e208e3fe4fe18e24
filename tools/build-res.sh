#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars (classes into target/classes,
# androidx.test into target/test-classes), runs Debian's aapt over the app's and the AARs' resources
# to make R (app, com.qeelink.thksmart and the AAR packages) and target/resources.ap_, and writes the
# test_config.properties through which Robolectric finds them.
# Arguments: project base dir, build dir, generated-sources dir.
set -euo pipefail
base=$1 build=$2 gen=$3
cd "$build"
mkdir -p classes test-classes/com/android/tools "$gen"
res=() pkgs=com.sylarex.thinkernewview
for a in aars/*.aar; do
  d=${a%.aar}
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  case $d in
    */androidx.test*) unzip -qo "$d/classes.jar" -d test-classes; continue ;;
    # the app's Crop (stubs/) takes the place of android-crop's
    */com.soundcloud.android.android-crop) unzip -qo "$d/classes.jar" -d classes -x 'com/soundcloud/android/crop/Crop.class' 'com/soundcloud/android/crop/Crop$Extra.class' ;;
    *) unzip -qo "$d/classes.jar" -d classes ;;
  esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs=$pkgs:$p
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F resources.ap_ --extra-packages "$pkgs"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.qeelink.thksmart\n' \
  "$base/src/main/AndroidManifest.xml" "$build/resources.ap_" > test-classes/com/android/tools/test_config.properties
