#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path (target/classes),
# and links their resources with the app's by Debian's aapt2, giving every app resource the id that the
# committed R.java holds. Writes the libraries' R classes to target/r-src and the Robolectric test config.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-res" "$T/test-aar-classes" "$T/test-config/com/android/tools"

packages=()
libs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
    fi
  fi
  if [ -f "$dir/res.zip" ]; then
    libs+=(-R "$dir/res.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/test-aar/*.aar; do
  unzip -qo "$aar" classes.jar -d "$T/test-aar"
  unzip -qo "$T/test-aar/classes.jar" -d "$T/test-aar-classes"
done

# R.java's decimal ids as aapt2 stable ids; R names styles with '_' where the resource has '.'.
awk '/public static final class/ { type = $5 }
     /public static final int/ { name = $5; if (type == "style") gsub("_", ".", name);
       id = $7; sub(";", "", id); printf "com.news.videomaker:%s/%s = 0x%08x\n", type, name, id }' \
  src/main/java/com/news/videomaker/R.java > "$T/stable-ids.txt"

rm -f "$T/app-res.zip"
aapt2 compile --dir src/main/res -o "$T/app-res.zip"
rm -rf "$T/r-src"
mkdir -p "$T/r-src"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${libs[@]}" -R "$T/app-res.zip" --stable-ids "$T/stable-ids.txt" \
  --java "$T/r-src" --extra-packages "$(IFS=:; echo "${packages[*]}")" -o "$T/resources.ap_"
rm -rf "$T/r-src/com/news/videomaker"

cat > "$T/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.news.videomaker
EOF
