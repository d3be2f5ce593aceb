#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class path,
# pins the ids of the first commit's R.java, links the resources with Debian's aapt and writes
# the R classes of the libraries, cn.drabevex.android and com.dalviria.easyandroid.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
pinned=$target/pinned-res/values
mkdir -p "$target"
exec 9>"$target/android-resources.lock"
flock 9
# Nothing to do when no input changed since the last run
inputs=$(cd "$base" && find src/main/res src/main/assets src/main/AndroidManifest.xml \
    src/main/java/cn/drabevex/wifi/recovery/R.java "$target/aar" -type f 2>/dev/null | sort || true)
stamp=$(cd "$base" && echo "$inputs" | xargs md5sum | md5sum)
if [ -f "$target/resources.ap_" ] && [ "$stamp" = "$(cat "$target/android-resources.stamp" 2>/dev/null)" ]; then
    exit 0
fi
rm -f "$target/android-resources.stamp"
rm -rf "$unpacked" "$gen" "$pinned"
mkdir -p "$unpacked" "$gen" "$pinned" "$target/classes" "$target/test-classes"

resdirs=()
packages=(cn.drabevex.android com.dalviria.easyandroid)
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$unpacked/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        [ "$scope" = main ] && [ -d "$dir/res" ] || continue
        # aapt v1 reads neither aapt2's <id name=".."/> shorthand nor the API 31 attr android:lStar
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
        resdirs+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

# Every id of cn.drabevex.wifi.recovery.R keeps its value: pin it in public.xml
awk '
    /static final class/ { type = $5 }
    /public static int/ {
        name = $4; value = $6; sub(/;.*/, "", value)
        printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, value
        if (type == "id") printf "    <item type=\"id\" name=\"%s\"/>\n", name
    }
    BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
    END { print "</resources>" }
' "$base/src/main/java/cn/drabevex/wifi/recovery/R.java" > "$pinned/public.xml"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" -S "$target/pinned-res" "${resdirs[@]}" "${assets[@]}" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own R is the first commit's R.java
rm -f "$gen/cn/drabevex/wifi/recovery/R.java"
echo "$stamp" > "$target/android-resources.stamp"
