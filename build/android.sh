#!/bin/sh
# Run by pom.xml in generate-sources. Unpacks the AARs that Maven copied to target/aars, puts their
# classes where javac (main) and surefire (test) find them, then runs Debian's aapt to write R for
# the app, for every AAR's package and for com.wang.avi, and the resource apk Robolectric reads.
set -e
cd "$(dirname "$0")/.."
res="" pkgs="com.wang.avi"
mkdir -p target/aar
for scope in main test; do
  classes=target/classes; [ $scope = test ] && classes=target/test-classes
  mkdir -p $classes
  for aar in target/aars/$scope/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M src/main/AndroidManifest.xml \
  -S src/main/res $res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.apk
