#!/usr/bin/env bash
# Does the Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that the dependency plugin copied, puts their classes on the class paths,
# links the libraries' and the app's resources with Debian's aapt2 into target/app.ap_ (the
# resources package Robolectric loads), writes the R classes, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/res-compiled" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/res-compiled" "$T/generated-sources/r" "$T/classes" \
    "$T/test-classes/com/android/tools"

links=() packages=()
for aar in "$T"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    # AARs that only the tests bring (through Robolectric) go on the test class path alone.
    out=$T/classes
    [ -e "$T/aars/main/$name.aar" ] || out=$T/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && (cd "$out" && jar xf "$jar")
    done
    rm -rf "$out/META-INF"
    if [ -e "$T/aars/main/$name.aar" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/res-compiled/$name.zip"
        links+=(-R "$T/res-compiled/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt2 compile --dir src/main/res -o "$T/res-compiled/app.zip"

# The committed androidx.cardview.R keeps its numbers: hand them to aapt2 as stable ids.
APP=com.raldevel.snackyvideos.app2021
awk -v app="$APP" '
    /static final class/ { type = $5 }
    /public static final int [a-zA-Z_]+ = [0-9]+;/ && type != "styleable" {
        name = $5; gsub(/_/, ".", name); if (type != "style") name = $5
        printf "%s:%s/%s = 0x%08x\n", app, type, name, $7
    }' src/main/java/androidx/cardview/R.java > "$T/stable-ids.txt"

aapt2 link -o "$T/app.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay --stable-ids "$T/stable-ids.txt" --java "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -A src/main/assets \
    "${links[@]}" -R "$T/res-compiled/app.zip"
# The committed androidx.cardview.R stays the only one.
rm -f "$T/generated-sources/r/androidx/cardview/R.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$APP
PROPS
