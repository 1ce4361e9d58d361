#!/bin/sh
# Unpacks every AAR the build lists (target/aars.txt) and links the app's res/ with their res/ using Debian's aapt:
# writes every R class, the resource package Robolectric reads, and puts the AARs' classes on the class path.
set -e
target=target
gen=$target/generated-sources/r
classes=$target/classes
mkdir -p "$gen" "$classes/com/android/tools"
here=$(pwd)
res="-S src/main/res"
pkgs=""
for file in $(tr ':' ' ' < "$target/aars.txt"); do
  aar=$target/aar/$(basename "$file" .aar)
  [ -d "$aar" ] || (mkdir -p "$aar" && cd "$aar" && jar xf "$file")
  [ -f "$aar/classes.jar" ] && (cd "$classes" && jar xf "$here/$aar/classes.jar")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res="$res -S $aar/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs${pkgs:+:}$pkg"
  fi
done
rm -rf "$classes/META-INF"
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F "$target/resources.ap_"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$target/resources.ap_
android_custom_package=com.zaldarix.safety
PROPS
