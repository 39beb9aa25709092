#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aar (their classes into target/classes, androidx.test's into target/test-classes), then
# Debian's aapt makes R for the app and each library package, and the resource apk that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
    echo "android-build.sh needs Debian's aapt and android-framework-res (see README)" >&2
    exit 1
fi
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
for aar in $(find $T/aar -name '*.aar' | sort); do
    d=$T/aar-x/${aar#$T/aar/}
    d=${d%.aar}
    mkdir -p $d
    unzip -qo $aar -d $d
    dest=$T/classes
    case $aar in */androidx/test/*) dest=$T/test-classes ;; esac
    for j in $d/classes.jar $d/libs/*.jar; do
        if [ -f $j ]; then unzip -qo $j -d $dest; fi
    done
    if [ -d $d/res ]; then res+=(-S $d/res); fi
    if [ -s $d/R.txt ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $FW --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/bleoximeter2.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/bleoximeter2.ap_
android_custom_package=com.coder.magic.bleoximeter2
PROPS
