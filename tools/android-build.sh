#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars on the class path (their classes.jar and
# libs/*.jar unpacked into target/classes, the test ones into target/test-classes), then runs
# Debian's aapt over the app's resources and each AAR's res/: R sources under
# target/generated-sources/r, the resources apk target/app.ap_ and the test_config.properties that
# Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
pkg=ru.midadex.secretcardsplus.free
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
res=() packages=()
for scope in main test; do
    classes=$t/classes
    [ $scope = test ] && classes=$t/test-classes
    for aar in "$t"/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        d=$t/aar/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        if [ $scope = main ] && [ -n "$(find "$d/res" -type f 2>/dev/null | head -n 1)" ]; then
            res+=(-S "$d/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=$pkg
PROPS
