#!/usr/bin/env bash
# Run by Maven (pom.xml) before compiling: unpacks the AARs that it copied into target/aar, puts
# their classes.jar on the class paths (main AARs into target/classes, test-only ones into
# target/test-classes) and compiles the app's and the AARs' resources with Debian's aapt into R.java
# and the resource APK that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/target"
out=android
rm -rf "$out"
mkdir -p "$out/r" classes test-classes
res=(-S ../src/main/res)
extra=()
for aar in aar/main/*.aar aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    classes=classes
    if [[ $aar == aar/test/* ]]; then
        [ -e "aar/main/$name.aar" ] && continue
        classes=test-classes
    fi
    dir="$PWD/$out/aar/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
    [ $classes = classes ] || continue
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name="x"/> in values
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        extra+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" -J "$out/r" -F "$out/resources.ap_"
