#!/bin/bash
# Unzips the AARs that maven-dependency-plugin copied to target/aars, rewrites two spellings of
# their res that Debian's aapt (Android 10) cannot read, then makes R for the app and every
# library, and target/resources.ap_ for Robolectric, in one aapt run.
set -e
cd "$(dirname "$0")/.."
T=target
for a in $T/aars/*.aar; do n=$(basename $a .aar); mkdir -p $T/aar/$n; unzip -qo $a -d $T/aar/$n; done
mkdir -p $T/generated-sources/r $T/res-aar
S=""; P=""
for d in $T/aar/*/; do
  n=$(basename $d)
  [ -d $d/res ] || continue
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  rm -rf $T/res-aar/$n; cp -r $d/res $T/res-aar/$n
  f=$T/res-aar/$n/values/values.xml
  [ -f $f ] && sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#' $f
  S="$S -S $T/res-aar/$n"; P="$P:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages ${P#:} -F $T/resources.ap_
