#!/bin/bash
# Build step (pom.xml, generate-sources): unpacks the AARs that Maven copied into target/aars and
# target/test-aars, lets Debian's aapt make R.java and the resource package (app resources, library
# resources, assets), and writes the config through which Robolectric loads that package.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/native $t/tmp

res=()
pkgs=()
unpack() { # unpack <aar> <class dir>
    local d=$t/aar/$(basename "$1" .aar)
    mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
    if [ -d "$d/res" ] && [ "$2" = $t/classes ]; then
        # aapt 10 reads neither <id name=...> nor a format on android: attrs, nor @id/ before its +id
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi \
            -e 's/<id name=/<item type="id" name=/g;' \
            -e 's/<attr format="[^"]*" (name="android:)/<attr $1/g; s/(<attr name="android:[^"]*") format="[^"]*"/$1/g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
        res+=(-S "$d/res")
        if [ -s "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    fi
}
for a in $t/aars/*.aar; do unpack "$a" $t/classes; done
for a in $t/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" $t/test-classes; done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    -J $t/generated-sources/r \
    -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.selvirix.happynewyeargifapp
EOF
