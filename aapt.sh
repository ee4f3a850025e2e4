#!/bin/sh
# Compiles res (with the AARs' res), assets and the manifest into target/resources.ap_ and writes R for the app and each library package.
set -e
rm -rf target/aar-res && mkdir -p target/aar-res target/generated-sources/r
S=""; P=""
for a in target/aar/*.aar; do n=$(basename $a .aar); d=target/aar-res/$n; mkdir -p $d; unzip -q -o $a 'res/*' AndroidManifest.xml -d $d 2>/dev/null || true
  if [ -d $d/res ]; then S="$S -S $d/res"; pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); P="$P:$pk"; fi; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r --extra-packages ${P#:} -F target/resources.ap_
